/*
 * Gives the window a focusable, themed FrameLayout with a generated id, and fills it on demand.
 * showPK adds the PK layout, which PKWindowLayoutInitializer builds once, on first use.
 */
package com.baijiayun.liveuibase.toolbox.pk

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.base.BaseWindow

/**
 * The PK window: the two sides' vote buttons, whose focus and back key lead back to this window.
 */
class PKWindow(context: Context) : BaseWindow(context) {

    private val pkLayout: View by lazy(PKWindowLayoutInitializer(context, this))

    override fun onCreateView(context: Context): View {
        allowTouch = true
        return FrameLayout(context).apply {
            // The vote buttons name this view as their next focus, so it needs an id.
            id = View.generateViewId()
            isFocusable = true
            background = ThemeDataUtil.getCommonWindowBg(context)
        }
    }

    /** Adds the vote layout to the window's view, once. */
    fun showPK() {
        // Assumes the window's view is the FrameLayout returned by onCreateView.
        val container = view as FrameLayout
        // Once the layout is attached, repeated calls add nothing.
        if (pkLayout.parent == null) {
            container.addView(pkLayout)
        }
    }
}
