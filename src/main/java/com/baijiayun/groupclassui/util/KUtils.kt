/*
 * Helpers for turning a second count into an h:m:s string and for measuring a view's natural size.
 */
package com.baijiayun.groupclassui.util

import android.view.View

/**
 * 3725 gives 01:02:05; hours never wrap, so 90000 gives 25:00:00.
 */
fun convertTime(seconds: Long): String {
    val h = String.format("%02d", seconds / 3600)
    val m = String.format("%02d", seconds / 60 % 60)
    val s = String.format("%02d", seconds % 60)
    return "$h:$m:$s"
}

/**
 * 获取view 最大的视图宽高
 */
fun atMostViewSize(view: View): IntArray {
    view.measure(
        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST)
    )
    return intArrayOf(view.measuredWidth, view.measuredHeight)
}
