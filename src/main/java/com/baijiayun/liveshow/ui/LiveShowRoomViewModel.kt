/*
 * Turns the live room's Rx streams into LiveData that LiveShowActivity observes. subscribe
 * attaches to the speak queue, live-show and announcement streams and copies each item into the
 * matching field. The activity calls it from onRoomEntered, right after registering its observers.
 * Invitations also feed two helper observers and a filtered stream of those meant for the current
 * user.
 */
package com.baijiayun.liveshow.ui

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livecore.models.LPSpeakInviteModel
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.livecore.models.imodels.IAnnouncementModel
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The sell room's own state: what the room's streams bring (gifts, speak applications and
 * invitations, cards, announcements), for LiveShowActivity to show.
 */
class LiveShowRoomViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    /** A gift sent in the room. */
    val reward = MutableLiveData<LPLiveRewardConfigModel?>()
    /** The number of pending speak applications. */
    val speakApplyCount = MutableLiveData<Int?>()
    /** An invitation to the local user (invite 1), or its withdrawal (0). */
    val speakInviteToMe = MutableLiveData<Int>()
    /** A card the host shows. */
    val card = MutableLiveData<LPLiveCardModel>()
    /** The room's announcement. */
    val announcement = MutableLiveData<IAnnouncementModel>()

    /**
     * Every stream is moved to the main thread before setting a LiveData, since setValue may only
     * be called there, and routerViewModel.liveRoom must be ready when this runs.
     */
    override fun subscribe() {
        with(routerViewModel.liveRoom) {
            // The invite and confirm streams also go to two helper observers, each given this view
            // model.
            speakQueueVM.observableOfSpeakInvite.observeOn(AndroidSchedulers.mainThread())
                .subscribe(LiveShowSpeakInviteObserver(this@LiveShowRoomViewModel))
            speakQueueVM.observableOfSpeakInviteConfirm.observeOn(AndroidSchedulers.mainThread())
                .subscribe(LiveShowSpeakInviteConfirmObserver(this@LiveShowRoomViewModel))
            // Only invitations whose to matches the current user's id pass, so invitations to
            // other students never open the dialog in LiveShowActivity.
            speakQueueVM.observableOfSpeakInvite.filter { it.to == currentUser.userId }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposingObserver<LPSpeakInviteModel>() {
                    override fun onNext(t: LPSpeakInviteModel) {
                        speakInviteToMe.value = t.invite
                    }
                })
            // Counts feed the badge observer, which hides the badge for 0 and shows 99+ for
            // anything over 99.
            speakQueueVM.observableOfSpeakApplyCount.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposingObserver<Int>() {
                    override fun onNext(t: Int) {
                        speakApplyCount.value = t
                    }
                })
            // Each gift overwrites reward, and both gift observers in the activity receive it.
            liveShowVM.observableOfReward.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposingObserver<LPLiveRewardConfigModel>() {
                    override fun onNext(t: LPLiveRewardConfigModel) {
                        reward.value = t
                    }
                })
            liveShowVM.observableOfCard.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposingObserver<LPLiveCardModel>() {
                    override fun onNext(t: LPLiveCardModel) {
                        card.value = t
                    }
                })
            // Announcements come from the room itself rather than from one of its sub-view-models.
            observableOfAnnouncementChange.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposingObserver<IAnnouncementModel>() {
                    override fun onNext(t: IAnnouncementModel) {
                        announcement.value = t
                    }
                })
        }
    }
}
