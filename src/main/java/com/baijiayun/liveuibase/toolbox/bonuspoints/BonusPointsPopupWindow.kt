/*
 * Formats addCount into the bonus string on a themed TextView and sizes the popup to it; show
 * places the popup above an anchor view.
 */
package com.baijiayun.liveuibase.toolbox.bonuspoints

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * The "+N points" popup shown above a tool-bar button when the local user is given bonus points.
 */
class BonusPointsPopupWindow(context: Context, addCount: Int) : PopupWindow(
    TextView(context).apply {
        text = context.getString(R.string.bjy_ee_bonus_points_add, addCount)
        gravity = Gravity.CENTER
        setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
        setPadding(getDp(12), getDp(6), getDp(12), getDp(6))
        background = ThemeDataUtil.getCommonWindowBg(context)
    },
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {
    init {
        isOutsideTouchable = true
    }

    /** Shows the popup just above the anchor. */
    fun show(anchor: View) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Measured first because showAsDropDown puts the popup below the anchor. Moving it up by
        // the anchor's and the popup's heights puts its bottom at the anchor's top; for example,
        // an anchor of 40 and a popup of 30 give a y offset of -70.
        showAsDropDown(anchor, 0, -anchor.height - contentView.measuredHeight)
    }
}
