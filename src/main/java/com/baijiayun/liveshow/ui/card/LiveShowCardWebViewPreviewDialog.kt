/*
 * Shows a card's link in a WebView inside a dialog, with a title, a close button and a scale
 * toggle. The card travels from newInstance through the arguments bundle and is read in onCreate.
 * isFullMode is the state shared by the toggle and generateWindowParams. The toggle swaps its icon
 * and calls setFullMode with the flipped flag. setFullMode then reapplies the window params, which
 * switches the dialog between a bottom-anchored 532 dp panel and full screen.
 */
package com.baijiayun.liveshow.ui.card

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowCardWebviewPreviewDialogBinding

/**
 * Function: 卡片详情WebView预览
 */
class LiveShowCardWebViewPreviewDialog :
    BaseDialogFragment2<BjyShowCardWebviewPreviewDialogBinding>() {

    companion object {
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardWebViewPreviewDialog {
            val dialog = LiveShowCardWebViewPreviewDialog()
            val bundle = Bundle()
            bundle.putSerializable("cardModel", cardModel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var cardModel: LPLiveCardModel
    /**
     * This starts as false, so the first window params give the bottom-anchored 532 dp layout.
     */
    private var isFullMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the arguments hold no card, so create the dialog through newInstance.
        cardModel = arguments?.getSerializable("cardModel") as LPLiveCardModel
        setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardNameTv.text = cardModel.name

        binding.cardCloseIv.setOnClickListener {
            dismiss()
        }
        binding.cardScaleIv.setOnClickListener {
            // The icon is picked from the state before the flip: while full, it shows the to-full
            // icon because the dialog is about to become half height.
            if (isFullMode) {
                binding.cardScaleIv.setImageResource(R.drawable.bjy_show_ic_scale_to_full)
            } else {
                binding.cardScaleIv.setImageResource(R.drawable.bjy_show_ic_scale_to_half)
            }
            setFullMode(!isFullMode)
        }
        // The client is set before loadUrl, so this first load already goes through
        // BJWebViewClient.
        binding.cardPreviewWebview.setWebViewClient(BJWebViewImpl.BJWebViewClient())
        binding.cardPreviewWebview.loadUrl(cardModel.link)
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BjyShowCardWebviewPreviewDialogBinding {
        return BjyShowCardWebviewPreviewDialogBinding.bind(
            inflater.inflate(
                R.layout.bjy_show_card_webview_preview_dialog,
                container
            )
        )
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        return super.generateWindowParams()?.apply {
            // Width always matches the parent; only height and gravity depend on isFullMode.
            width = WindowManager.LayoutParams.MATCH_PARENT
            if (isFullMode) {
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            } else {
                height = 532.getDp()
                gravity = Gravity.BOTTOM
            }
        }
    }

    private fun setFullMode(isFullMode: Boolean) {
        this.isFullMode = isFullMode
        // The field must be assigned first, because generateWindowParams reads this.isFullMode.
        // Assigning attributes resizes the showing window at once, and nothing happens if the
        // dialog or its window is null.
        dialog?.window?.apply { attributes = this@LiveShowCardWebViewPreviewDialog.generateWindowParams() }
    }
}
