/*
 * Shows the branch halls of a room as tabs of labelled groups and a row of cards for the selected
 * group's halls. The caller fills branchHallInfoList and sets the click listener; newInstance puts
 * the current room id in the arguments. onViewCreated builds one radio tab per group that has
 * halls and checks the group that holds the current room. It then fills the cards, and rebuilds
 * them whenever another tab is checked. The current room's card is outlined and ignores clicks,
 * while other cards hand their hall to the listener. A text button collapses or expands the tabs
 * and cards.
 */
package com.baijiayun.liveuiee

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPBranchHallInfo
import com.baijiayun.livecore.models.LPBranchHallListInfo
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuiee.databinding.BjyEeFragmentBranchHallBinding
import com.baijiayun.liveuiee.databinding.BjyEeItemBranchHallBinding

class BranchHallFragment : BasePadFragment() {
    /**
     * Null when the fragment has no arguments; then no hall matches the current room.
     */
    private val roomId by lazy {
        arguments?.getString(ROOM_ID, "")
    }

    /**
     * Read only in onViewCreated and the tab listener, so it must be filled before the view is
     * created.
     */
    var branchHallInfoList: ArrayList<LPBranchHallListInfo> = ArrayList()

    private var _binding: BjyEeFragmentBranchHallBinding? = null

    /**
     * Valid only between onViewCreated and onDestroyView.
     */
    private val binding
        get() = _binding!!

    private var itemClickListener: ((LPBranchHallInfo) -> Unit)? = null

    /**
     * Index into branchHallInfoList, not into the radio group's children; stays 0 when the current
     * room is in no group.
     */
    private var selectIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.bjy_ee_fragment_branch_hall
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyEeFragmentBranchHallBinding.bind(view)
        //如果 只有一个 且没label 则不展示tab
        if (branchHallInfoList.size != 1 || !TextUtils.isEmpty(branchHallInfoList[0].labelName)) {
            // The two state arrays map to the two colors in order: unchecked tabs get the
            // assistant text color, checked ones the theme color. An empty list also takes this
            // branch, because the size check short-circuits before index 0 is read, and then adds
            // no tabs.
            val colorStateList = ColorStateList(
                //状态
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
                ),
                //状态对应颜色值（按状态顺序对应）
                intArrayOf(ContextCompat.getColor(context!!, R.color.base_assistant_text_color), ContextCompat.getColor(context!!, R.color.base_theme_live_product))
            )

            // Groups with a null or empty hall list get no tab, but the tag keeps the list index:
            // for groups A(2 halls), B(empty), C(1), the tabs are A with tag 0 and C with tag 2.
            branchHallInfoList.forEachIndexed { index, lpBranchHallListInfo ->
                if (!lpBranchHallListInfo.list.isNullOrEmpty()) {
                    RadioButton(context).apply {
                        setTextColor(colorStateList)
                        text = lpBranchHallListInfo.labelName
                        id = View.generateViewId()
                        setButtonDrawable(null)
                        tag = index
                        setPadding(0, getDp(2), 0, getDp(2))
                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The 12dp spacing is added before every tab whose group index is not 0.
                        if (index != 0) {
                            layoutParams.leftMargin = getDp(12)
                        }
                        binding.radioGroup.addView(this, layoutParams)
                        // The tab is checked when its group holds the current room; if several
                        // groups do, the last one wins. This runs before the change listener is
                        // attached, so it triggers no rebuild.
                        lpBranchHallListInfo.list.forEach {
                            if (TextUtils.equals(roomId, it.branchRoomId)) {
                                selectIndex = index
                                this.isChecked = true
                            }
                        }

                    }
                }
            }
        } else {
            binding.tabScrollView.visibility = View.GONE
        }
        // Skipped for an empty list; otherwise builds the cards for the preselected group, or
        // group 0.
        if (selectIndex < branchHallInfoList.size) {
            createScrollView(view, branchHallInfoList[selectIndex].list.orEmpty())
        }
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            // Re-checking the current group does nothing; the container is cleared first because
            // createScrollView only appends.
            if (radioButton.tag is Int && radioButton.tag != selectIndex) {
                selectIndex = radioButton.tag as Int
                binding.itemContainer.removeAllViews()
                createScrollView(view, branchHallInfoList[selectIndex].list)
            }
        }

        // isSelected marks the collapsed state: selected means hidden.
        binding.expandTv.setOnClickListener {
            if (binding.expandTv.isSelected) {
                // 折叠状态
                binding.scrollView.visibility = View.VISIBLE
                binding.tabScrollView.visibility = View.VISIBLE
                binding.expandTv.text = getString(R.string.bjy_ee_close)
                binding.expandTv.isSelected = false
            } else {
                binding.scrollView.visibility = View.GONE
                binding.tabScrollView.visibility = View.GONE
                binding.expandTv.text = getString(R.string.bjy_ee_expand)
                binding.expandTv.isSelected = true
            }
        }

        // The panel always starts expanded.
        binding.expandTv.text = getString(R.string.bjy_ee_close)
        binding.expandTv.isSelected = false
        binding.scrollView.visibility = View.VISIBLE

    }

    /**
     * Appends one card per hall to itemContainer without clearing it.
     */
    private fun createScrollView(view: View, list: List<LPBranchHallInfo>) {
        list.forEach {
            val itemBinding = BjyEeItemBranchHallBinding.inflate(layoutInflater)
            DisplayUtils.setRoundCorner(itemBinding.root, view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            Glide.with(view.context).load(it.backgroundImg).into(itemBinding.bgIv)
            itemBinding.titleTv.text = it.branchTitle
            // The main-branch label shows only for displayOrder 0.
            itemBinding.mainBranchTv.visibility = if (it.displayOrder == 0) View.VISIBLE else View.GONE
            if (TextUtils.equals(roomId, it.branchRoomId)) {
                itemBinding.root.background =
                    DrawableBuilder()
                        .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.context, R.attr.base_theme_live_product_color))
                        .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                        .strokeWidth(getDp(1f).toInt())
                        .build()
            }
            // The listener is read at click time, so one set after the cards are built still
            // receives clicks.
            itemBinding.root.setOnClickListener { _ ->
                if (!TextUtils.equals(roomId, it.branchRoomId)) {
                    itemClickListener?.invoke(it)
                }
            }
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Cards have a fixed 108×64dp size with a 6dp end margin.
            layoutParams.width = getDp(108f).toInt()
            layoutParams.height = getDp(64f).toInt()
            layoutParams.marginEnd = getDp(6f).toInt()
            binding.itemContainer.addView(itemBinding.root, layoutParams)
        }
    }

    /**
     * Passing null stops cards from reporting clicks.
     */
    fun setItemClickListener(listener: ((LPBranchHallInfo) -> Unit)?) {
        this.itemClickListener = listener

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val ROOM_ID = "room_id"
        fun newInstance(roomId: String): BranchHallFragment {
            val args = Bundle()
            args.putString(ROOM_ID, roomId)
            val fragment = BranchHallFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
