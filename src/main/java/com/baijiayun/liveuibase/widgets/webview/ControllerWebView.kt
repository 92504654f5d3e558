package com.baijiayun.liveuibase.widgets.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The room's in-panel web page (product detail, study report) on the X5 web view. Back goes back
 * in the page's history; with none left it hands over to the opt listener (its host closes it).
 */
class ControllerWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var onOptListener: Runnable? = null
    private var clearHistoryOnLoad = false

    init {
        // History can only be dropped once the new page has loaded; cleared before, the page
        // shown then would stay behind it.
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                if (clearHistoryOnLoad) {
                    clearHistoryOnLoad = false
                    clearHistory()
                }
            }
        }
    }

    fun setOnOptListener(listener: Runnable) {
        onOptListener = listener
    }

    /** Loads another page, dropping the history of the one before. */
    fun resetUrl(url: String) {
        clearHistoryOnLoad = true
        loadUrl(url)
    }

    /** Lets the page call the given object's @JavascriptInterface methods under the given name. */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun enableJavaScript(jsObject: Any, name: String) {
        settings.javaScriptEnabled = true
        addJavascriptInterface(jsObject, name)
    }

    fun enableCache() {
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) goBack() else onOptListener?.run()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
