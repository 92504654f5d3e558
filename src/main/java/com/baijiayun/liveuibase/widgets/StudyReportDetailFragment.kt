/*
 * Shows a study report page in a web view, optionally under a toolbar with a back arrow, and
 * passes the page's request to view the blackboard image on to a listener. newInstance stores the
 * URL and report number as arguments, and init reads them, sets up the toolbar and web view, and
 * loads the URL with extra query fields. setIsShowToolbar and setIsPad only take effect if called
 * before init, since they are read only there. updateReportUrl swaps in another report in place,
 * and canGoBack/goBack let the host route back presses into the page's history.
 */
package com.baijiayun.liveuibase.widgets

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings

import com.baijiayun.livecore.utils.LPJsonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentLayoutWhiteStudyReportDetailBinding
import com.google.gson.JsonElement
import com.tencent.smtt.sdk.WebViewClient

class StudyReportDetailFragment : BasePadFragment() {
    companion object {
        private const val REPORT_URL = "report_url"
        private const val REPORT_NO = "report_no"

        /**
         * Either value may be null; with a null URL, getAppendAppFieldUrl returns null and nothing
         * is appended.
         */
        fun newInstance(reportUrl: String?, reportNumber: String?): StudyReportDetailFragment {
            val bundle = Bundle()
            bundle.putString(REPORT_URL, reportUrl)
            bundle.putString(REPORT_NO, reportNumber)
            return StudyReportDetailFragment().apply {
                arguments = bundle
            }
        }
    }

    interface ShowBlackboardImageListener {
        fun requestImageAndShow(reportNumber: String?)
    }

    /**
     * Name passed along with the JSObj bridge to enableJavaScript.
     */
    private val WINDOW_NAME = "bjlapp"

    private var binding: FragmentLayoutWhiteStudyReportDetailBinding? = null

    private var isPad: Boolean = false
    private var isShowToolBar: Boolean = false

    fun setIsShowToolbar(isShowToolBar: Boolean) {
        this.isShowToolBar = isShowToolBar
    }

    private var reportUrl: String? = null

    private var reportNumber: String? = null

    private var showBlackboardImageListener: ShowBlackboardImageListener? = null

    fun setShowImageListener(listener: ShowBlackboardImageListener) {
        this.showBlackboardImageListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_white_study_report_detail
    }

    override fun init(view: View) {
        reportUrl = arguments?.getString(REPORT_URL)
        reportNumber = arguments?.getString(REPORT_NO)
        binding = FragmentLayoutWhiteStudyReportDetailBinding.bind(view)
        binding?.apply {
            if (isShowToolBar) {
                toolbarBackIv.visibility = View.VISIBLE
                toolbarBackIv.setOnClickListener {
                    this@StudyReportDetailFragment.activity?.finish()
                }
                toolbarTitleTv.visibility = View.VISIBLE
                // On pads the title is only centred vertically, so it stays at the start; on
                // phones it is centred both ways.
                toolbarTitleTv.gravity = if (isPad) {
                    Gravity.CENTER_VERTICAL
                } else {
                    Gravity.CENTER
                }
            } else {
                toolbarBackIv.visibility = View.GONE
                toolbarTitleTv.visibility = View.GONE
            }
        }

        binding?.detailWebView?.apply {
            enableJavaScript(JSObj { arg ->
                if (arg != null) {
                    // The page sends a JSON string; only a preview_blackboard_img value of 1
                    // triggers the listener, and a missing key gives a null element and so false.
                    val asJsonObject = LPJsonUtils.toJsonObject(arg)
                    val element: JsonElement? =
                        asJsonObject.get("preview_blackboard_img")
                    val showImage: Boolean = element?.asInt == 1
                    //查看原图
                    if (showImage) {
                        // reportNumber is read when the callback fires, so after updateReportUrl
                        // the new number is sent.
                        showBlackboardImageListener?.requestImageAndShow(reportNumber)
                    }
                }
            }, WINDOW_NAME)
            enableCache()
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webViewClient = object : WebViewClient() {}
            loadUrl(getAppendAppFieldUrl())
        }
    }

    private fun getAppendAppFieldUrl(): String? {
        return reportUrl?.let {
            val accessValidApi = StringBuilder(it)
            accessValidApi.append("&is_webview=1&argType=1").toString()
        }
    }

    fun updateReportUrl(url: String, reportNumber: String) {
        reportUrl = url
        this.reportNumber = reportNumber
        binding?.detailWebView?.apply {
            // Drops the previous report's back history before loading the new one.
            clearHistory()
            loadUrl(getAppendAppFieldUrl())
        }
    }

    fun setIsPad(isPad: Boolean) {
        this.isPad = isPad
    }

    fun canGoBack(): Boolean {
        // Returns false before init has bound the view.
        return binding?.detailWebView?.canGoBack() ?: false
    }

    fun goBack() {
        binding?.detailWebView?.goBack()
    }

    override fun onDestroy() {
        // Destroys the web view before the base class tears the fragment down.
        binding?.detailWebView?.destroy()
        super.onDestroy()
    }
}
