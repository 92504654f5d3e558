/*
 * Draws one small round dot per page as child views and recolours them as the page changes.
 * attachToRecyclerView expects a list using HorizontalPageLayoutManager; it takes over the
 * helper's onPageChangeListener and builds the dots. adapterDataObserver is public and is not
 * registered here, so the caller must register it on the adapter for the dots to follow item
 * changes.
 */
package com.baijiayun.liveshow.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.kt.getDp

/**
 * One dot a page of a HorizontalPageLayoutManager list; the dot of the page shown is white.
 */
class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var recyclerView: RecyclerView? = null
    private var scrollHelper: PageScrollHelper? = null

    /** Rebuilds the dots whenever the adapter's items change. */
    val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = update()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
    }

    fun attachToRecyclerView(recyclerView: RecyclerView, scrollHelper: PageScrollHelper) {
        this.recyclerView = recyclerView
        this.scrollHelper = scrollHelper
        // Replaces any listener already set on the helper, so only the last indicator attached
        // follows it.
        scrollHelper.onPageChangeListener = { select(it) }
        update()
    }

    private fun update() {
        removeAllViews()
        val itemCount = recyclerView?.adapter?.itemCount ?: 0
        val manager = recyclerView?.layoutManager as? HorizontalPageLayoutManager
        // Without an adapter, or with another layout manager, this is 0 and the dots stay cleared.
        val pages = manager?.pageCountOf(itemCount) ?: 0
        // A single page needs no indicator.
        if (pages <= 1) return
        for (i in 0 until pages) {
            addView(View(context), LayoutParams(getDp(6), getDp(6)).apply {
                marginStart = getDp(3)
                marginEnd = getDp(3)
            })
        }
        // Restores the current page after a rebuild. If the items shrink below that page, no dot
        // is highlighted.
        select(scrollHelper?.currentPage ?: 0)
    }

    private fun select(page: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == page) Color.WHITE else Color.GRAY)
            }
            getChildAt(i).isSelected = i == page
        }
    }
}
