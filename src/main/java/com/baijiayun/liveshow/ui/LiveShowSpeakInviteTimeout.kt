/*
 * A function object whose time argument is ignored; only pair.first is used, and pair.second is
 * never read.
 */
package com.baijiayun.liveshow.ui

/**
 * Fires when the raise-hand wait runs out and withdraws the invite for the user id in pair.first.
 */
internal class LiveShowSpeakInviteTimeout(private val liveShowActivity: LiveShowActivity, private val pair: Pair<String, Boolean>) : ((Long?) -> Unit) {
    override fun invoke(time: Long?) {
        //举手超时
        liveShowActivity.routerViewModel.liveRoom.speakQueueVM.sendSpeakInviteReq(
                pair.first, false)
    }

}
