/*
 * Draws one stroked arc that starts at the top and sweeps clockwise through ratio of a full turn.
 * Setting ratio invalidates the view, so the next frame shows the new value.
 */
package com.baijiayun.liveuiee.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The raise-hand countdown of the tool bar: a ring whose arc shows the remaining share (ratio).
 */
class CountDownRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var ratio: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#FF1E5EFF")
        strokeWidth = 3 * resources.displayMetrics.density
    }

    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on the rect's edge, so insetting by half its width keeps the whole
        // ring inside the view's bounds.
        val inset = paint.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        // -90 degrees starts the arc at the top. For example, ratio 0.5 sweeps 180 degrees, round
        // the right side to the bottom.
        canvas.drawArc(rect, -90f, 360f * ratio, false, paint)
    }
}
