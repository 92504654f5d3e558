/*
 * Declares the two sides of a status bar. The presenter pushes the class name, a running class
 * time and, for each direction, a loss rate and bitrates, each paired with a quality, and the view
 * shows them. The presenter's subscribe starts these feeds, and destroy stops them and asks the
 * view to reset its text.
 */
package com.baijiayun.groupclassui.window.status

import com.baijiayun.livebase.context.LPConstants

/**
 * The professional room's status bar: class name and time, and the network figures. A value of
 * -1.0 or less means there is no figure.
 */
interface StatusBarContract {
    interface View {
        fun initViewDataHashMap()
        fun showResetStatusBarText()
        fun setPresenter(presenter: Presenter)
        fun showClassName(className: String)
        fun showClassTime(classTime: String)
        fun showDownLinkLossRate(downLossRate: Double, downLinkNetStatus: LPConstants.MediaNetworkQuality)
        fun showUpLinkLossRate(upLossRate: Double, upLinkNetStatus: LPConstants.MediaNetworkQuality)
        fun showUpVideoBitrate(videoBitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality)
        fun showUpAudioBitrate(audioBitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality)
        fun showDownVideoBitrate(videoBitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality)
        fun showDownAudioBitrate(audioBitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality)
        /**
         * Either side is null when that direction has no loss-rate figure.
         */
        fun updateWorstNetworkQuality(upQuality: LPConstants.MediaNetworkQuality?, downQuality: LPConstants.MediaNetworkQuality?)
    }

    interface Presenter {
        fun subscribe()
        fun destroy()
    }
}
