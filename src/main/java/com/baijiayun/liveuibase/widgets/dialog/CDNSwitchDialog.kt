/*
 * Shows a dialog that lists `count` radio buttons, one per row, with the button at `index` checked
 * at the start. The caller must set `count`, `index` and `itemClickListener` before the view is
 * created, because `onViewCreated` reads them once to build the list. Picking a different button
 * passes that button's zero-based tag to the listener and then dismisses the dialog. The close
 * icon dismisses the dialog without calling the listener. After layout, the scroll view's height
 * is set from the first button's measured height.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

import kotlin.math.min

class CDNSwitchDialog : BaseDialogFragment() {

    /**
     * Number of rows to build. Zero or a negative value gives an empty range, so no buttons are
     * added and the height step after layout is skipped.
     */
    var count = 0

    /**
     * Zero-based row that starts checked. A value outside 0 until count leaves every row
     * unchecked.
     */
    var index = 0

    interface ItemClickListener {
        fun onClick(index: Int)
    }

    /**
     * Gets the tag of the newly checked row. When it is null, a selection still dismisses the
     * dialog.
     */
    var itemClickListener: ItemClickListener? = null

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_cdn_switch_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismissAllowingStateLoss()
        }

        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view)

        for (i in 0 until count) {
            val radioButton = View.inflate(context, R.layout.bjy_item_radio_button, null) as RadioButton
            // The shown number is i + 1, so row 0 reads as 1. Only row 0 gets the primary label
            // and every later row gets the secondary one.
            radioButton.text = getString(R.string.bjy_live_cdn, i + 1, if (i == 0) getString(R.string.bjy_live_cdn_primary) else getString(R.string.bjy_live_cdn_secondary))
            // RadioGroup tracks the checked button by view id, and the listener below finds the
            // button by checkedId, so each button needs its own id.
            radioButton.id = View.generateViewId()
            // The zero-based position is stored as an Int tag and read back when the button is
            // checked.
            radioButton.tag = i
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = getDp(6)
            params.bottomMargin = getDp(6)
            params.marginStart = getDp(16)
            params.marginEnd = getDp(16)
            radioGroup.addView(radioButton, params)
            // This check happens before the change listener is attached below, so the preselected
            // row fires no callback and does not dismiss the dialog.
            if (index == i) {
                radioButton.isChecked = true
            }
        }
        // This fires only when the checked id changes. Tapping the row that is already checked
        // does not change the id, so it leaves the dialog open.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (itemClickListener != null) {
                val checkedView = group.findViewById<RadioButton>(checkedId)
                val tag = checkedView.tag
                // A tag that is not an Int skips the callback, but the dialog is still dismissed.
                if (tag is Int) {
                    itemClickListener!!.onClick(tag)
                }
            }
            dismissAllowingStateLoss()
        }

        // size the scroll view to fit the items, capped at 220dp
        radioGroup.post {
            // Posting defers this until after layout, so measuredHeight is filled in. The extra 12
            // covers the 6 top and 6 bottom margins of each row. For example, a 36px button gives
            // 48 per row: 3 rows give 144, while 10 rows give 480 and are cut to the cap, leaving
            // the rest to scroll.
            val childCount = radioGroup.childCount

            if (childCount > 0) {
                val radioButton = radioGroup.getChildAt(0)
                val itemHeight = radioButton.measuredHeight + getDp(12)
                val layoutParams = scrollView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = min(itemHeight * childCount, getDp(220))
                scrollView.layoutParams = layoutParams
            }
        }
    }

    override fun onStart() {
        super.onStart()
        hideTitleBar()
        // Touching outside the dialog does not cancel it, so the dialog closes through the close
        // icon or a selection.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            setBackgroundDrawable(DrawableBuilder()
                .rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this@CDNSwitchDialog.context, R.attr.base_theme_window_bg_color))
                .cornerRadius(this@CDNSwitchDialog.context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build())
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // The width is fixed and the height wraps the content, so the capped scroll view limits
        // how tall the window can grow.
        windowParams.width = getDp(240)
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }
}
