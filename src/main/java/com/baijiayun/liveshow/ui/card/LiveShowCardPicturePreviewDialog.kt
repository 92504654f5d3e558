/*
 * Shows one live card's name, description and image in a centered 300 by 372 dp dialog, and offers
 * one action button. newInstance puts the card into the arguments bundle, onCreate reads it back,
 * and onViewCreated fills the views from it. onAttach gets the RouterViewModel scoped to the
 * hosting activity. When the card type is "0", the button saves the image to the gallery. For any
 * other type, the button closes this dialog and sets showCardWebViewPreviewDialog on that shared
 * view model.
 */
package com.baijiayun.liveshow.ui.card

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.LiveBaseUtils
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowCardPicturePreviewDialogBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

import io.reactivex.disposables.Disposable

/**
 * Function: 卡片图片预览
 */
class LiveShowCardPicturePreviewDialog : BaseDialogFragment2<BjyShowCardPicturePreviewDialogBinding>() {
    companion object {
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardPicturePreviewDialog {
            val dialog = LiveShowCardPicturePreviewDialog()
            val bundle = Bundle()
            // The key "cardModel" must match the key onCreate reads. The card is stored as
            // Serializable, so it is kept when the fragment is recreated.
            bundle.putSerializable("cardModel", cardModel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var cardModel: LPLiveCardModel
    private lateinit var routerViewModel: RouterViewModel
    private var disposableOfSavePicture: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the arguments are missing or hold no card, so build the dialog only
        // through newInstance.
        cardModel = arguments?.getSerializable("cardModel") as LPLiveCardModel
        setCanceledOnTouchOutside(false)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The provider is scoped to the activity, so this dialog and other fragments of the same
        // activity share one RouterViewModel instance. The `!!` throws if no activity is attached.
        val owner = activity!!
        // Factory used to build the shared RouterViewModel of the hosting activity
        val onAttachFunction: (() -> RouterViewModel)? = { RouterViewModel() }
        routerViewModel =
            onAttachFunction?.run { ViewModelProvider(owner, BaseViewModelFactory(this)) }
                ?.get(RouterViewModel::class.java)
                ?: ViewModelProvider(owner).get(RouterViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardNameTv.text = cardModel.name
        binding.cardDescribeTv.text = cardModel.desc
        Glide.with(binding.cardPreviewIv).load(cardModel.img).into(binding.cardPreviewIv)

        binding.cardCloseIv.setOnClickListener {
            dismiss()
        }
        // The type is compared as a string, so only exactly "0" gets the save action; null or any
        // other value takes the else branch.
        if (cardModel.type == "0") {
            binding.cardActionTv.text = getString(R.string.bjy_show_card_save_picture)
            binding.cardActionTv.setOnClickListener {
                // The disposable is kept in a field so the subscribe callback can dispose it after
                // the first emission. Each tap overwrites the field with a new subscription.
                disposableOfSavePicture =
                    LiveBaseUtils.savePictureToGallery(activity, cardModel.img)
                        .subscribe {
                            RxUtils.dispose(disposableOfSavePicture)
                        }
            }
        } else {
            //type ！= "0"的卡片将进入到 WebView 详情预览，需要把此 PictureDialog 关闭，并弹出
            binding.cardActionTv.text = getString(R.string.bjy_show_card_open_url)
            binding.cardActionTv.setOnClickListener {
                dismiss()
                // The value is set on the activity-scoped view model, so it outlives this dialog
                // even though dismiss() runs first.
                routerViewModel.showCardWebViewPreviewDialog.value = true
            }
        }
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BjyShowCardPicturePreviewDialogBinding {
        return BjyShowCardPicturePreviewDialogBinding.bind(
            inflater.inflate(
                R.layout.bjy_show_card_picture_preview_dialog,
                container
            )
        )
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        // If the base returns null, none of these settings are applied. dimAmount 0.5 half-darkens
        // the screen behind the dialog, and getDp converts the 300 by 372 dp size to pixels.
        return super.generateWindowParams()?.apply {
            dimAmount = 0.5f
            width = 300.getDp()
            height = 372.getDp()
            gravity = Gravity.CENTER
        }
    }
}
