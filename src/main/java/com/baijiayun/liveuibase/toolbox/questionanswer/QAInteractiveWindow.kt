/*
 * Shows a scrolling list of questions with an input box and a send button, in a layout inflated
 * when the object is built. setViewMode fills the list with the room's current questions,
 * subscribes to new ones and wires the send button to the room's Q&A model. Each new question adds
 * a text row, scrolls to the bottom, refreshes the empty tip and, unless the Q&A tab is open, sets
 * the router's hasNewQa. The single subscription is replaced on each setViewMode call and disposed
 * when the lifecycle owner is destroyed.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The Q&A panel: the room's questions, newest last, and a box to ask one. A question that comes
 * while the Q&A tab is not open lights the tool bar's Q&A tip (hasNewQa).
 */
class QAInteractiveWindow(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val lifecycleOwner: LifecycleOwner,
    private val showEmptyTip: Boolean
) {
    val view: View = View.inflate(context, R.layout.bjy_base_layout_message_list, null)
    private val container: LinearLayout = view.findViewById(R.id.message_container)
    private val emptyTv: TextView = view.findViewById(R.id.message_empty_tv)
    private var allowTouch = true
    private var disposable: Disposable? = null

    init {
        emptyTv.setText(R.string.base_qa_empty)
        view.findViewById<EditText>(R.id.message_input).setHint(R.string.base_qa_hint)
        view.findViewById<TextView>(R.id.message_send).setText(R.string.base_qa_send)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                disposable?.dispose()
            }
        })
    }

    /** Shows the room's questions and follows new ones. */
    fun setViewMode(routerViewModel: RouterViewModel) {
        val qaVM = routerViewModel.liveRoom.qaVM
        // Existing questions are added first and updateEmpty runs once, so the tip matches the
        // loaded history before any new question arrives.
        qaVM.messageList.forEach { addQuestion(it) }
        updateEmpty()
        disposable?.dispose()
        // The callback adds views, so it is moved to the main thread.
        disposable = qaVM.observableOfReceiveMessage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                addQuestion(it)
                updateEmpty()
                // isQaOpen is true only while the interaction tab's tag is "answer", so a question
                // seen in the open tab leaves hasNewQa alone.
                if (!routerViewModel.isQaOpen()) {
                    routerViewModel.hasNewQa.value = true
                }
            }
        val input = view.findViewById<EditText>(R.id.message_input)
        view.findViewById<View>(R.id.message_send).setOnClickListener {
            // The text is trimmed first, so input of only spaces sends nothing and stays in the
            // box.
            val content = input.text.toString().trim()
            if (content.isNotEmpty()) {
                qaVM.sendMessage(content)
                input.setText("")
            }
        }
    }

    /** Whether touches pass through to the room under the panel (when it floats over the room). */
    fun setAllowTouch(allowTouch: Boolean) {
        this.allowTouch = allowTouch
    }

    private fun addQuestion(question: LPMessageModel) {
        container.addView(TextView(context).apply {
            text = "${question.from.name}: ${question.content}"
            setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
        })
        (view.findViewById<ScrollView>(R.id.message_scroll)).post { (view.findViewById<ScrollView>(R.id.message_scroll)).fullScroll(View.FOCUS_DOWN) }
    }

    private fun updateEmpty() {
        // Example: with showEmptyTip true and no rows the tip shows, and the first question hides
        // it; with showEmptyTip false it never shows.
        emptyTv.visibility = if (showEmptyTip && container.childCount == 0) View.VISIBLE else View.GONE
    }
}
