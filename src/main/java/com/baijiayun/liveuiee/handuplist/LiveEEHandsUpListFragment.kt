/*
 * Shows a dialog of the users whose hands are up, one row each with the name and two buttons that
 * allow or deny them through the live room's speak queue. onCreateView builds the whole layout in
 * code: a title, an empty-state text, and a scroll view around the row container, whose height is
 * listHeight when positive and wraps its rows otherwise. onViewCreated takes the activity-scoped
 * RouterViewModel and ToolsViewModel and observes ToolsViewModel's handsUpList with the view's
 * lifecycle. Each change rebuilds every row through showUsers, which uses the two view fields, so
 * the view must be created before the first update arrives.
 */
package com.baijiayun.liveuiee.handuplist

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuiee.R
import com.baijiayun.liveuiee.ToolsViewModel

/**
 * The raised hands, for the teacher and assistants: each student with allow and deny; the list
 * follows the tool bar's handsUpList.
 */
class LiveEEHandsUpListFragment(private val listHeight: Int = 0) : DialogFragment() {

    /**
     * Holds the rows; showUsers empties and refills it on every change of the list.
     */
    private lateinit var listContainer: LinearLayout
    /**
     * Visible only while the observed list is empty, and gone as soon as it holds a user.
     */
    private lateinit var emptyTv: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        listContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        emptyTv = TextView(context).apply {
            setText(R.string.bjy_ee_hands_up_empty)
            gravity = Gravity.CENTER
            setPadding(0, getDp(12), 0, getDp(12))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = ThemeDataUtil.getCommonWindowBg(context)
            setPadding(getDp(12), getDp(12), getDp(12), getDp(12))
            addView(TextView(context).apply { setText(R.string.bjy_ee_hands_up_list) })
            addView(emptyTv)
            // The scroll area is listHeight pixels tall when above zero, so 600 gives a 600 px
            // window that scrolls. The default 0, or any negative value, lets it wrap its rows.
            addView(ScrollView(context).apply { addView(listContainer) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (listHeight > 0) listHeight else ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Both view models come from the activity's store, so this dialog shares them with the
        // rest of the room. Router comes first because ToolsViewModel's factory is given it.
        val routerViewModel = ViewModelProvider(activity, BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
        val toolsViewModel = ViewModelProvider(activity, BaseViewModelFactory { ToolsViewModel(routerViewModel) })[ToolsViewModel::class.java]
        // Observed with viewLifecycleOwner so updates stop once the view is destroyed; a null
        // value is shown as an empty list.
        toolsViewModel.handsUpList.observe(viewLifecycleOwner) { showUsers(it ?: emptyList(), routerViewModel) }
    }

    private fun showUsers(users: List<IUserModel>, routerViewModel: RouterViewModel) {
        // A full rebuild: the old rows go before the new ones are added, so a user who has left
        // the list disappears and no row repeats.
        listContainer.removeAllViews()
        emptyTv.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
        // Read once per rebuild; every row's click listeners capture it together with that row's
        // user.
        val speakQueueVM = routerViewModel.liveRoom.speakQueueVM
        users.forEach { user ->
            listContainer.addView(LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // Zero width with weight 1 lets the name take whatever space the two buttons
                // leave.
                addView(TextView(context).apply { text = user.name }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply {
                    setText(R.string.bjy_ee_hands_up_agree)
                    setPadding(getDp(8), getDp(6), getDp(8), getDp(6))
                    // Sends only the user's id; the row stays until the observed list changes and
                    // showUsers runs again.
                    setOnClickListener { speakQueueVM.agreeSpeakApply(user.userId) }
                })
                addView(TextView(context).apply {
                    setText(R.string.bjy_ee_hands_up_disagree)
                    setPadding(getDp(8), getDp(6), getDp(8), getDp(6))
                    setOnClickListener { speakQueueVM.disagreeSpeakApply(user.userId) }
                })
            })
        }
    }
}
