/*
 * Relays the room's speak-queue and toolbox streams into RouterViewModel's LiveData on the main
 * thread, keeping every subscription in compositeDisposable. subscribe reads
 * routerViewModel.liveRoom, so the room must be set before it runs.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Hands the room's speakers to the speak list: the media already published, each later publish,
 * the presenter (with the presenter's camera media when there is one) once there is one, and the
 * room's awards.
 */
class SpeakViewModel(private val routerViewModel: RouterViewModel) : BaseViewModel() {

    override fun subscribe() {
        val speakQueueVM = routerViewModel.liveRoom.speakQueueVM
        // A list becomes one post per item, and setValue delivers each one synchronously, so
        // observers see every media, not just the last.
        compositeDisposable.add(speakQueueVM.observableOfActiveUsers.observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            list.forEach { routerViewModel.notifyRemotePlayableChanged.value = it }
        })
        // startWith sends the current presenter first, and skipWhile drops only leading empty ids.
        // For example, "", "u1", "" delivers "u1" and then "".
        compositeDisposable.add(speakQueueVM.observableOfPresenterChange.startWith(speakQueueVM.presenter)
            .skipWhile { it.isEmpty() }.observeOn(AndroidSchedulers.mainThread()).subscribe { userId ->
                routerViewModel.notifyPresenterChange.value = userId to speakQueueVM.activeUserList.firstOrNull {
                    it.user.userId == userId && it.mediaSourceType == LPConstants.MediaSourceType.MainCamera
                }
            })
        compositeDisposable.add(routerViewModel.liveRoom.toolBoxVM.observableOfAward.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The records are merged before the post, so observers of notifyAward read an
            // up-to-date awardRecord.
            routerViewModel.awardRecord.putAll(it.value.recordAward)
            routerViewModel.notifyAward.value = it
        })
        compositeDisposable.add(speakQueueVM.observableOfMediaPublish.observeOn(AndroidSchedulers.mainThread()).subscribe {
            routerViewModel.notifyRemotePlayableChanged.value = it
        })
    }
}
