/*
 * Handles each gift value for the banner row, calling back into LiveShowActivity.addGiftAnim with
 * the sender name and image URL. A new instance is made for every delivered value, so it holds no
 * state between gifts.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class LiveShowGiftBannerObserver(private val routerViewModel: RouterViewModel, private val liveShowActivity: LiveShowActivity) : ((LPLiveRewardConfigModel?) -> Unit) {
    override fun invoke(model: LPLiveRewardConfigModel?) {
        //是否启用特效
        if (routerViewModel.showSpecialEffects && model != null) {
            //是否是banner礼物动画
            if (model.isFloat) {
                // Only gifts flagged as float add the banner animation. The full-screen effect is
                // handled by a separate observer.
                liveShowActivity.addGiftAnim(model.sendUserName, model.imgUrl)
            }
        }
    }
}
