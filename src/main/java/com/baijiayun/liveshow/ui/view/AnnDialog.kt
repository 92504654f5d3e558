/*
 * Shows a room announcement in a centered 300×340 dp dialog with a dimmed backdrop and one confirm
 * button that closes it. The caller assigns annModel before the view is created. onViewCreated
 * reads it only once, so a later assignment does not change the text on screen. When the model has
 * a non-empty link, the whole content is underlined and tinted, and tapping it opens the link.
 * Otherwise the content is shown as plain text.
 */
package com.baijiayun.liveshow.ui.view

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.startActivityByUrl
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livecore.models.imodels.IAnnouncementModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel
import com.baijiayun.liveshow.ui.databinding.BjyShowAnnDialogBinding

class AnnDialog: BaseDialogFragment2<BjyShowAnnDialogBinding>() {
    /**
     * The property is non-null and defaults to a fresh notice model, so the dialog can be shown
     * without the caller setting anything.
     */
    var annModel: IAnnouncementModel = LPResRoomNoticeModel()
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): BjyShowAnnDialogBinding {
        return BjyShowAnnDialogBinding.inflate(inflater,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnConfirm.background = DrawableBuilder()
                .solidColor(Color.parseColor("#1795ff"))
                .cornerRadius(getDp(20)).build()
        binding.btnConfirm.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // TextUtils.isEmpty is true for both null and "", so either one means no link.
        if (!TextUtils.isEmpty(annModel.link)) {
            binding.tvAnnouncementContent.setOnClickListener {
                startActivityByUrl(it.context,annModel.link)
            }
            // Both spans run from 0 to content.length, which covers the whole text. For example,
            // "Hi" gets spans over 0..2. The click listener is on the TextView, so a tap anywhere
            // on it opens the link.
            val string = SpannableString(annModel.content)
            string.setSpan(UnderlineSpan(),0,annModel.content.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            string.setSpan(ForegroundColorSpan(Color.parseColor("#1795ff")),0,annModel.content.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            binding.tvAnnouncementContent.text = string
        } else {
            binding.tvAnnouncementContent.text = annModel.content
        }
    }

    /**
     * Returns null if the dialog or its window does not exist yet. Otherwise it edits the window's
     * current attributes in place. FLAG_DIM_BEHIND must be set for dimAmount to take effect.
     */
    override fun generateWindowParams(): WindowManager.LayoutParams? {
        return dialog?.window?.attributes?.apply {
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            width = getDp(300)
            height = getDp(340)
            gravity = Gravity.CENTER
        }
    }
}
