/*
 * createView must run first to set the content, the wrap-content size and focus.
 * showWithViewOfDirection then measures that content, finds the anchor in its window, picks a side
 * and clamps the result before showing at that absolute position. The direction mode stays as set
 * and applies to every later show.
 */
package com.baijiayun.liveuibase.widgets.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.baijiayun.groupclassui.util.atMostViewSize
import kotlin.math.abs
import kotlin.math.max

/**
 * A popup placed beside its anchor: below or above it in direction mode 1, right or left of it in
 * mode 0. A direction of magnitude 2 puts it after the anchor (below / right), 1 before it; a
 * negative one aligns it to the anchor's end instead of its start. When it doesn't fit on that
 * side it goes to the other, and it always stays inside the anchor's window.
 */
open class BaseAutoArrangePopupWindow(context: Context?) : PopupWindow(context) {
    /**
     * The nullable constructor argument is asserted here, so a null context throws at
     * construction.
     */
    protected val context: Context = context!!
    private var directionMode = 1

    fun setDirectionMode(mode: Int) {
        directionMode = mode
    }

    fun createView(view: View, focusable: Boolean) {
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = focusable
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    open fun show(anchor: View) {
        showWithViewOfDirection(anchor, 2)
    }

    fun showWithViewOfDirection(anchor: View, direction: Int) {
        // The content's width and height are needed before the popup is shown, since every
        // placement below subtracts or compares them.
        val (w, h) = atMostViewSize(contentView).let { it[0] to it[1] }
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val rootWidth = anchor.rootView.width
        val rootHeight = anchor.rootView.height
        val after = abs(direction) == 2
        var x: Int
        var y: Int
        if (directionMode == 1) {
            x = if (direction < 0) location[0] + anchor.width - w else location[0]
            y = if (after) location[1] + anchor.height else location[1] - h
            // The popup flips to the other side only when the first choice overflows. For example,
            // an anchor at y 900 with height 60 and a popup 200 tall in a 1000-high root: below
            // would end at 1160, past 1000, so y becomes 700.
            if (after && y + h > rootHeight) y = location[1] - h
            if (!after && y < 0) y = location[1] + anchor.height
        } else {
            y = if (direction < 0) location[1] + anchor.height - h else location[1]
            x = if (after) location[0] + anchor.width else location[0] - w
            if (after && x + w > rootWidth) x = location[0] - w
            if (!after && x < 0) x = location[0] + anchor.width
        }
        // This final clamp keeps the popup inside the root even if neither side fits. max(0, ...)
        // keeps the range valid when the popup is larger than the root: a 500-wide popup in a
        // 400-wide root is pinned to x 0.
        x = x.coerceIn(0, max(0, rootWidth - w))
        y = y.coerceIn(0, max(0, rootHeight - h))
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }
}
