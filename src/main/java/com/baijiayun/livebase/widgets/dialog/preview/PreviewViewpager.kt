/*
 * Subclasses ViewPager only to contain IllegalArgumentException thrown by its intercept step.
 */
package com.baijiayun.livebase.widgets.dialog.preview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The picture viewer's pager; a touch it cannot take (a zooming gesture's pointer gone) is dropped.
 */
class PreviewViewpager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        // Returning false leaves the gesture uncaptured, so the event carries on to the child
        // view.
        false
    }
}
