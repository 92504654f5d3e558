/*
 * Clips its image to a rectangle whose top corners take the set radii and whose bottom corners
 * stay square, rebuilding the path from the current size on every draw.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to rounded top corners.
 */
class RadiusImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private var leftTopRadius = 0f
    private var rightTopRadius = 0f
    private val path = Path()

    /**
     * The new radius is used from the next draw; the setter does not request one.
     */
    fun setLeftTopRadius(radius: Int) {
        leftTopRadius = radius.toFloat()
    }

    fun setRightTopRadius(radius: Int) {
        rightTopRadius = radius.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()),
            floatArrayOf(leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, 0f, 0f, 0f, 0f), Path.Direction.CW)
        // save and restore keep the clip from outlasting this view's own drawing.
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
