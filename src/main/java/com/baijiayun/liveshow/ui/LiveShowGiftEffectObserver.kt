/*
 * Chooses, for each gift value, between the activity's SVGA player and its static image, reading
 * the effects switch from RouterViewModel and the memory check from LiveShowActivity.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class LiveShowGiftEffectObserver(private val routerViewModel: RouterViewModel, private val liveShowActivity: LiveShowActivity) : ((LPLiveRewardConfigModel?) -> Unit) {
    override fun invoke(model: LPLiveRewardConfigModel?) {
        //是否启用特效
        if (routerViewModel.showSpecialEffects && model != null) {
            // Anything that isn't an .svga gift, or a device without enough memory, falls back to
            // the static image. A blank imgUrl shows nothing.
            if (model.giftUrl.isNullOrBlank() || model.giftUrl.endsWith("svga") != true || !liveShowActivity.hasEnoughMemory()) {
                if (!model.imgUrl.isNullOrBlank()) {
                    liveShowActivity.showStaticGift(model.imgUrl)
                }
            } else {
                // The suffix test is case-sensitive: gift.svga on a device not low on memory
                // plays, while gift.png or gift.SVGA falls back to imgUrl.
                liveShowActivity.showSVGAGift(model.giftUrl, model.imgUrl)
            }
        }
    }

}
