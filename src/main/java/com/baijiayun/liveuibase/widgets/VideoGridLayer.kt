/*
 * Measuring and layout share the same column and row counts, worked out from the child count each
 * time they are read. Adding or removing a tile therefore reshapes the grid on the next layout
 * pass. Every child gets an exact cell size, and the layer takes whatever size its parent offers.
 * Tiles fill row by row, so three tiles make a two-by-two grid with the last cell empty.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its video tiles out as an even grid: one tile fills it, more share it two to a row.
 */
class VideoGridLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    private val columns get() = if (childCount <= 1) 1 else 2
    /**
     * This is ceiling division: five tiles in two columns give (5 + 1) / 2 = 3 rows. maxOf keeps
     * one row when there are no children, so the height division never divides by zero.
     */
    private val rows get() = maxOf(1, (childCount + columns - 1) / columns)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        for (i in 0 until childCount) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY))
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = (r - l) / columns
        val h = (b - t) / rows
        for (i in 0 until childCount) {
            // The index maps row-major: tile 3 of a two-column grid lands at column 1, row 1, so x
            // = w and y = h.
            val x = i % columns * w
            val y = i / columns * h
            getChildAt(i).layout(x, y, x + w, y + h)
        }
    }
}
