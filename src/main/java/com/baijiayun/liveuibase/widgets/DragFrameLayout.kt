/*
 * Moves itself by changing its translation while the user drags. The intercept hands the gesture
 * to this layout once the finger moves, and onTouchEvent adds each raw-coordinate step, clamped to
 * the parent.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A container (the room's timer) that the user drags within its parent.
 */
class DragFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var lastX = 0f
    private var lastY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // The position is recorded here because a child that takes the DOWN keeps it from
            // onTouchEvent, and the first MOVE then still starts from the right point.
            lastX = ev.rawX
            lastY = ev.rawY
        }
        return ev.actionMasked == MotionEvent.ACTION_MOVE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val parent = parent as? View ?: return true
                // The view stays inside its parent's bounds.
                translationX = (translationX + event.rawX - lastX).coerceIn(-left.toFloat(), (parent.width - right).toFloat())
                translationY = (translationY + event.rawY - lastY).coerceIn(-top.toFloat(), (parent.height - bottom).toFloat())
                // Raw screen coordinates are used because view-relative ones shift as the view
                // itself moves.
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }
}
