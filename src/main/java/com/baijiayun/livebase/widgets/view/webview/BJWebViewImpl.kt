/*
 * Enables JavaScript and DOM storage in each instance's settings at construction, and nests an
 * empty WebViewClient subclass that callers can extend.
 */
package com.baijiayun.livebase.widgets.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The rooms' web view: pages run their scripts and keep their links inside the view.
 */
@SuppressLint("SetJavaScriptEnabled")
class BJWebViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        // init runs after WebView's constructor, so settings is ready here.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /** Opens the links of a page in the same view. */
    open class BJWebViewClient : WebViewClient()
}
