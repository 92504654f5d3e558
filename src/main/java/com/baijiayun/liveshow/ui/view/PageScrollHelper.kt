/*
 * Watches the RecyclerView's scroll states. When a drag starts it records the offset; when
 * scrolling settles it picks a target page and smooth-scrolls there. The snap's own scroll also
 * ends in IDLE, so the snapping flag makes that second IDLE do nothing instead of snapping again.
 * scrollToPage has no effect until setUpRecycleView is called.
 */
package com.baijiayun.liveshow.ui.view

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Snaps a RecyclerView laid out by HorizontalPageLayoutManager to whole pages and reports the page
 * shown.
 */
class PageScrollHelper {
    private var recyclerView: RecyclerView? = null
    private var startOffset = 0
    private var snapping = false
    var currentPage = 0
        private set
    var onPageChangeListener: ((Int) -> Unit)? = null

    fun setUpRecycleView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = recyclerView.layoutManager as? HorizontalPageLayoutManager ?: return
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        startOffset = manager.currentOffset
                        snapping = false
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> if (snapping) {
                        snapping = false
                    } else {
                        snap(manager, manager.currentOffset - startOffset)
                    }
                }
            }
        })
    }

    /** Goes on to the next or previous page once a drag passes a quarter of a page. */
    private fun snap(manager: HorizontalPageLayoutManager, dragged: Int) {
        val step = manager.pageStep
        if (step <= 0 || manager.pageCount == 0) return
        // Counts from the page the drag began on, so even a long fling moves at most one page.
        var page = startOffset / step
        // With 1000 px pages, an offset change of +300 from page 0 passes 250 and goes to page 1,
        // while +200 stays on page 0.
        if (abs(dragged) > step / 4) page += if (dragged > 0) 1 else -1
        scrollToPage(max(0, min(manager.pageCount - 1, page)))
    }

    fun scrollToPage(page: Int) {
        val recyclerView = recyclerView ?: return
        val manager = recyclerView.layoutManager as? HorizontalPageLayoutManager ?: return
        val dx = page * manager.pageStep - manager.currentOffset
        if (dx != 0) {
            snapping = true
            recyclerView.smoothScrollBy(dx, 0)
        }
        // The page is reported when the scroll starts, not when it ends.
        if (page != currentPage) {
            currentPage = page
            onPageChangeListener?.invoke(page)
        }
    }
}
