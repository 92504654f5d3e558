/*
 * Base of the room windows: a subclass supplies onCreateView, and the view property builds the
 * view once from context and caches it. context and routerListener are held until onDestroy clears
 * both; after that, getString and any first build of the view fail on context!!.
 */
package com.baijiayun.liveuibase.base

import android.content.Context
import android.view.View
import androidx.annotation.StringRes

/**
 * A window shown inside a room layer. Its view is made by onCreateView on first read.
 */
abstract class BaseWindow(context: Context) {
    @JvmField
    var context: Context? = context
    @JvmField
    var routerListener: RouterListener? = null
    /** Whether touches reach the room under the window. */
    var allowTouch = false
    /** Whether the room is dimmed behind the window. */
    var needShowShadow = false
        private set

    private var createdView: View? = null

    /** Made on first read; reading it after onDestroy throws. */
    val view: View
        get() = createdView ?: onCreateView(context!!).also { createdView = it }

    abstract fun onCreateView(context: Context): View

    fun setNeedShowShadow(needShowShadow: Boolean) {
        this.needShowShadow = needShowShadow
    }

    fun getString(@StringRes res: Int, vararg formatArgs: Any): String =
        context!!.getString(res, *formatArgs)

    open fun onDestroy() {
        routerListener = null
        context = null
    }
}
