/*
 * Exposes postMessage to page JavaScript and passes each message, null included, unchanged to the
 * callback.
 */
package com.baijiayun.liveuibase.widgets

import android.webkit.JavascriptInterface

/**
 * The object a room web page calls: each message the page posts (a JSON string) goes to the
 * callback.
 */
class JSObj(private val callback: (String?) -> Unit) {
    @JavascriptInterface
    fun postMessage(message: String?) {
        callback(message)
    }
}
