/*
 * Places every item in a fixed cell computed from its position and keeps one horizontal offset,
 * offsetX, as its only scroll state. onLayoutChildren and scrollHorizontallyBy clamp that offset
 * and call fill, which lays out just the items whose cells meet the visible page. PageScrollHelper
 * and PageIndicator read pageCount, pageStep and currentOffset to snap pages and draw dots.
 */
package com.baijiayun.liveshow.ui.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Lays items out in pages of rows x columns, filled row by row, with the pages side by side;
 * scrolls horizontally over the pages.
 */
class HorizontalPageLayoutManager(private val rows: Int, private val columns: Int) :
    RecyclerView.LayoutManager() {
    private var offsetX = 0
    private val pageSize get() = rows * columns
    private val pageWidth get() = width - paddingLeft - paddingRight

    val pageCount: Int
        get() = pageCountOf(itemCount)

    /**
     * Ceiling division: with 2 rows by 4 columns, 9 items give (9+7)/8 = 2 pages, and 0 items give
     * 0.
     */
    fun pageCountOf(count: Int): Int = (count + pageSize - 1) / pageSize

    val currentOffset: Int get() = offsetX

    /** Width of one page, the step PageScrollHelper snaps to. */
    val pageStep: Int get() = pageWidth

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    override fun canScrollHorizontally(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            offsetX = 0
            return
        }
        // Clamps the offset when the item count or width shrinks, so a removal on the last page
        // does not leave the view scrolled past the end.
        offsetX = min(offsetX, maxOffset())
        fill(recycler)
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Clamps to [0, maxOffset]. The return value is the distance actually moved, which tells
        // RecyclerView when an edge is reached.
        val target = max(0, min(maxOffset(), offsetX + dx))
        val consumed = target - offsetX
        offsetX = target
        fill(recycler)
        return consumed
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int = offsetX
    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int = pageCount * pageWidth
    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int = pageWidth

    private fun maxOffset(): Int = max(0, (pageCount - 1) * pageWidth)

    private fun itemRect(position: Int): Rect {
        // Integer division: a page 1000 px wide with 3 columns gives 333 px cells, leaving 1 px
        // unused at the right of each page.
        val itemWidth = pageWidth / columns
        val itemHeight = (height - paddingTop - paddingBottom) / rows
        val page = position / pageSize
        val index = position % pageSize
        val left = paddingLeft + page * pageWidth + (index % columns) * itemWidth
        val top = paddingTop + (index / columns) * itemHeight
        return Rect(left, top, left + itemWidth, top + itemHeight)
    }

    /** Lays out only the items of the pages in view. */
    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val visible = Rect(paddingLeft + offsetX, 0, paddingLeft + offsetX + pageWidth, height)
        for (position in 0 until itemCount) {
            val rect = itemRect(position)
            if (!Rect.intersects(rect, visible)) continue
            val child: View = recycler.getViewForPosition(position)
            addView(child)
            // The width used is the page minus one cell, which leaves the child at most one cell
            // wide.
            measureChildWithMargins(child, pageWidth - rect.width(), height - rect.height())
            layoutDecorated(child, rect.left - offsetX, rect.top, rect.right - offsetX, rect.bottom)
        }
    }
}
