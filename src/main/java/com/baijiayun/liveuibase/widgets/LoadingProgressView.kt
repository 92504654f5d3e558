/*
 * Draws the current progress value as text centred over a horizontal ProgressBar. Callers can
 * replace the text paint's colour, and the bar's tint, with a parsed colour string.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ProgressBar

/**
 * The loading screen's progress bar, with its percentage written over it. The partner's colours
 * ("#rrggbb") replace the default ones; an empty or bad colour keeps them.
 */
class LoadingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    private val descPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setDescColor(color: String?) {
        parseColor(color)?.let {
            descPaint.color = it
            // The paint is not part of the view's state, so a redraw is requested by hand.
            invalidate()
        }
    }

    fun setProgressBarColor(color: String?) {
        parseColor(color)?.let { progressTintList = ColorStateList.valueOf(it) }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read; that becomes null,
     * so callers keep the old colour.
     */
    private fun parseColor(color: String?): Int? =
        if (color.isNullOrEmpty()) null else try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centres the text vertically. Ascent is negative, so for example a height of 40, ascent
        // -10 and descent 3 give a baseline of 20 + 3.5 = 23.5.
        val y = height / 2f - (descPaint.descent() + descPaint.ascent()) / 2
        canvas.drawText("$progress%", width / 2f, y, descPaint)
    }
}
