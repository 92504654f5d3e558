/*
 * Drives a StatusBarContract.View from the room that the router gives. The presenter registers
 * itself with the view on construction. setRouter must come before subscribe, which reads the room
 * once and then pushes figures on the main thread from a one-second ticker and from the room's
 * statistics. Both subscriptions sit in one CompositeDisposable that destroy clears.
 */
package com.baijiayun.groupclassui.window.status

import android.content.Context
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.util.convertTime
import com.baijiayun.livebase.context.LPConstants.MediaNetworkQuality
import com.baijiayun.livecore.models.LPMediaStatisticsModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Feeds a status bar view: the class name, the time since the bar started, and the room's network
 * statistics with their quality (from the loss rate of each direction).
 */
class StatusBarPresenter(private val view: StatusBarContract.View, private val context: Context?) : StatusBarContract.Presenter {
    private var router: IRouter? = null
    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    fun setRouter(router: IRouter) {
        this.router = router
    }

    override fun subscribe() {
        // Without a router or room, nothing is shown and nothing is subscribed.
        val liveRoom = router?.getLiveRoom() ?: return
        view.initViewDataHashMap()
        view.showClassName(liveRoom.roomInfo.title)
        // A fresh model fills the bar before the first statistics arrive.
        showStatistics(LPMediaStatisticsModel())
        // The interval emits 0 after the first second, so adding 1 makes the value the seconds
        // elapsed: the tick at 3 s passes 3.
        disposables.add(Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.showClassTime(convertTime(it + 1)) })
        disposables.add(liveRoom.observableOfStatistics
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showStatistics(it) })
    }

    private fun showStatistics(statistics: LPMediaStatisticsModel) {
        val up = quality(statistics.upLossRate)
        val down = quality(statistics.downLossRate)
        view.showUpLinkLossRate(statistics.upLossRate, up)
        view.showDownLinkLossRate(statistics.downLossRate, down)
        view.showUpVideoBitrate(statistics.upVideoBitrate, up)
        view.showUpAudioBitrate(statistics.upAudioBitrate, up)
        view.showDownVideoBitrate(statistics.downVideoBitrate, down)
        view.showDownAudioBitrate(statistics.downAudioBitrate, down)
        // A negative loss rate falls in EXCELLENT above, so null replaces it here to keep a
        // missing figure out of the worst-quality choice.
        view.updateWorstNetworkQuality(if (statistics.upLossRate < 0) null else up, if (statistics.downLossRate < 0) null else down)
    }

    /**
     * Each bound is an exclusive upper limit: 0.5 gives EXCELLENT, 3.2 GOOD, exactly 5 BAD, and 12
     * TERRIBLE.
     */
    private fun quality(lossRate: Double): MediaNetworkQuality = when {
        lossRate < 1 -> MediaNetworkQuality.EXCELLENT
        lossRate < 5 -> MediaNetworkQuality.GOOD
        lossRate < 10 -> MediaNetworkQuality.BAD
        else -> MediaNetworkQuality.TERRIBLE
    }

    override fun destroy() {
        // clear disposes both feeds but leaves the container usable, so a later subscribe can
        // start them again.
        disposables.clear()
        view.showResetStatusBarText()
    }
}
