/*
 * Turns the live room's speak-queue and recorder streams into LiveData events for the tool bar,
 * and turns the tool bar's taps into speak-queue and router requests. subscribe picks the teacher
 * or student menu, then routes speak-list, speak-response, invite, camera and mic updates onto the
 * main thread. The raise-hand countdown state is speakApplyLeft plus a main-looper Handler.
 * speakApply starts the countdown and speakApplyTick advances it; onSpeakResponse, onCleared and
 * the tick's last step stop it. enableSpeakerMode records whether the local user holds a speaking
 * seat, and it decides what the next speakApply does.
 */
package com.baijiayun.liveuiee

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.viewmodels.SpeakQueueVM
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The tool bar's state: the local user's camera and mic, raising a hand (with its countdown),
 * the raised hands an admin sees, and the teacher's answers, invitations and force-speak.
 */
class ToolsViewModel(private val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * Only the speak-list subscription in this class writes it, and it writes only false or the
     * value it already had, so a true value must come from outside this class.
     */
    val hasRead = MutableLiveData<Boolean>()
    /**
     * Starts as an empty list rather than null, so the first speak-list update counts every hand
     * in it as new.
     */
    val handsUpList = MutableLiveData<List<IUserModel>>(emptyList())
    /**
     * Carries a string resource id for the view to show, e.g.
     * R.string.live_media_speak_apply_cancel when a raised hand times out.
     */
    val showToastMessage = MutableLiveData<Int>()
    /**
     * Seconds left on a raised hand: posted once at countDownTotalTime, then after every tick down
     * to 0.
     */
    val showSpeakApplyCountDown = MutableLiveData<Int>()
    val showForceSpeakDlg = MutableLiveData<Int>()
    /**
     * Carries the invite field of an invite whose to matches the current user's id.
     */
    val showSpeakInviteDlg = MutableLiveData<Int>()
    val showVideoStatus = MutableLiveData<Boolean>()
    val showAudioStatus = MutableLiveData<Boolean>()
    /**
     * True while the local user holds a speaking seat. It is set for teachers and assistants in
     * subscribe, and on agreement, force-speak or an accepted invitation. It is cleared whenever
     * leaveSpeaker runs.
     */
    val enableSpeakerMode = MutableLiveData<Boolean>()

    /**
     * The Unit fields below are one-shot signals: only the fact that a value was set matters to
     * observers.
     */
    val showTeacherMenu = MutableLiveData<Unit>()
    val showStudentMenu = MutableLiveData<Unit>()
    val showSpeakApplyCanceled = MutableLiveData<Unit>()
    val showAutoSpeak = MutableLiveData<Unit>()
    val setAudition = MutableLiveData<Unit>()
    val showForceSpeakDenyByServer = MutableLiveData<Unit>()
    val showSpeakClosedByServer = MutableLiveData<Unit>()
    val showSpeakApplyAgreed = MutableLiveData<Unit>()
    val showSpeakApplyDisagreed = MutableLiveData<Unit>()
    val showForceSpeak = MutableLiveData<Unit>()
    val showSpeakClosedByTeacher = MutableLiveData<Unit>()

    /** Seconds a raised hand waits for the teacher before it is taken back. */
    val countDownTotalTime = 30

    /**
     * Runs the ticks on the main thread, the same thread as the LiveData writes, which use value
     * rather than postValue.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 0 means no raised hand is pending. A positive value is the seconds left, and it makes the
     * next speakApply cancel instead of raise.
     */
    private var speakApplyLeft = 0
    /**
     * Read through routerViewModel on every access rather than captured once at construction.
     */
    private val liveRoom get() = routerViewModel.liveRoom

    override fun subscribe() {
        if (liveRoom.isTeacherOrAssistant) {
            showTeacherMenu.value = Unit
            enableSpeakerMode.value = true
        } else {
            showStudentMenu.value = Unit
            if (liveRoom.isAudition) {
                setAudition.value = Unit
            }
        }
        val speakQueueVM = liveRoom.speakQueueVM
        compositeDisposable.add(speakQueueVM.observableOfSpeakApplyList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A new raised hand is unread until the admin opens the list.
                val grew = it.size > (handsUpList.value?.size ?: 0)
                // The old size must be read before handsUpList is replaced. For example, 2 hands
                // becoming 3 sets hasRead to false, while 3 becoming 2 keeps whatever hasRead was,
                // or false if it was never set.
                handsUpList.value = it
                hasRead.value = if (grew) false else hasRead.value ?: false
            })
        compositeDisposable.add(speakQueueVM.observableOfSpeakResponse
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSpeakResponse(it) })
        // Invites arrive for every user on the stream; only those addressed to the current user's
        // id reach the dialog.
        compositeDisposable.add(speakQueueVM.observableOfSpeakInvite
            .filter { it.to == liveRoom.currentUser.userId }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showSpeakInviteDlg.value = it.invite })
        compositeDisposable.add(liveRoom.recorder.observableOfCameraOn
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showVideoStatus.value = it })
        compositeDisposable.add(liveRoom.recorder.observableOfMicOn
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showAudioStatus.value = it })
    }

    private fun onSpeakResponse(response: SpeakQueueVM.SpeakResponse) {
        // Every answer first ends a pending countdown, so a later tick cannot cancel a request the
        // teacher already answered.
        stopSpeakApplyCountDown()
        when (response) {
            SpeakQueueVM.SpeakResponse.AGREED -> {
                showSpeakApplyAgreed.value = Unit
                becomeSpeaker()
            }
            SpeakQueueVM.SpeakResponse.DISAGREED -> showSpeakApplyDisagreed.value = Unit
            SpeakQueueVM.SpeakResponse.FORCE_SPEAK -> {
                showForceSpeak.value = Unit
                showForceSpeakDlg.value = R.string.live_force_speak_tip
                becomeSpeaker()
            }
            SpeakQueueVM.SpeakResponse.FORCE_SPEAK_DENIED_BY_SERVER -> showForceSpeakDenyByServer.value = Unit
            SpeakQueueVM.SpeakResponse.CLOSED_BY_TEACHER -> {
                showSpeakClosedByTeacher.value = Unit
                showToastMessage.value = R.string.live_media_speak_closed_by_teacher
                leaveSpeaker()
            }
            SpeakQueueVM.SpeakResponse.CLOSED_BY_SERVER -> {
                showSpeakClosedByServer.value = Unit
                leaveSpeaker()
            }
        }
    }

    private fun becomeSpeaker() {
        // Adds the local user to the router's active users and sets speaker mode, which turns the
        // next speakApply into a stop rather than a raise.
        routerViewModel.setActiveUserAdd(true)
        enableSpeakerMode.value = true
    }

    private fun leaveSpeaker() {
        // Releases the seat locally: asks the router to detach local audio and video and clears
        // speaker mode.
        routerViewModel.actionAttachLocalAVideo.value = false
        enableSpeakerMode.value = false
    }

    /** Asks the speak list to turn the local camera over; the recorder then reports it. */
    fun changeVideo() {
        // Requests the opposite of the recorder's current video-attached state. showVideoStatus
        // changes only when observableOfCameraOn later reports the result.
        routerViewModel.actionAttachLocalVideo.value = !liveRoom.recorder.isVideoAttached
    }

    fun changeAudio() {
        // Attached audio is reported off through notifyLocalPlayableAudioChanged, while detached
        // audio is requested on through actionAttachLocalAudio. showAudioStatus follows
        // observableOfMicOn either way.
        if (liveRoom.recorder.isAudioAttached) {
            routerViewModel.notifyLocalPlayableAudioChanged.value = false
        } else {
            routerViewModel.actionAttachLocalAudio.value = true
        }
    }

    /**
     * Raises the hand, or takes back a raised one; a speaking student leaves the seat. A raised
     * hand counts down countDownTotalTime seconds and is taken back when nobody answers.
     */
    fun speakApply() {
        val speakQueueVM = liveRoom.speakQueueVM
        // Order of the branches matters: a user in speaker mode always stops speaking, a pending
        // hand is cancelled, and only a user with neither raises a new hand.
        when {
            enableSpeakerMode.value == true -> {
                speakQueueVM.stopSpeak()
                leaveSpeaker()
                showSpeakClosedByTeacher.value = Unit
            }
            speakApplyLeft > 0 -> {
                speakQueueVM.cancelSpeakApply()
                stopSpeakApplyCountDown()
                showSpeakApplyCanceled.value = Unit
            }
            else -> {
                speakQueueVM.requestSpeakApply()
                // With countDownTotalTime 30, the view gets 30 now, 29 one second later, and so on
                // until the thirtieth tick reaches 0.
                speakApplyLeft = countDownTotalTime
                showSpeakApplyCountDown.value = speakApplyLeft
                handler.postDelayed(speakApplyTick, 1000)
            }
        }
    }

    /** Counts a raised hand down once a second; at 0 the hand is taken back. */
    private val speakApplyTick: Runnable = object : Runnable {
        override fun run() {
            // The tick that turns 1 into 0 takes the else branch: it withdraws the request, ends
            // the countdown and posts the timeout toast.
            speakApplyLeft--
            showSpeakApplyCountDown.value = speakApplyLeft
            if (speakApplyLeft > 0) {
                handler.postDelayed(this, 1000)
            } else {
                liveRoom.speakQueueVM.cancelSpeakApply()
                stopSpeakApplyCountDown()
                showSpeakApplyCanceled.value = Unit
                showToastMessage.value = R.string.live_media_speak_apply_cancel
            }
        }
    }

    private fun stopSpeakApplyCountDown() {
        // removeCallbacks drops a tick that is already queued, so a cancelled or answered hand
        // stops counting. Setting speakApplyLeft to 0 marks that no hand is pending.
        handler.removeCallbacks(speakApplyTick)
        speakApplyLeft = 0
    }

    override fun onCleared() {
        super.onCleared()
        // Removes any queued tick so none runs after the view model has been cleared.
        stopSpeakApplyCountDown()
    }

    /** Answers the teacher's invitation: 1 accepts (and goes on stage), 0 declines. */
    fun onSpeakInvite(accept: Int) {
        // The accept value goes to the server as given. Only 1 takes a seat locally; any other
        // value leaves local state unchanged.
        liveRoom.speakQueueVM.sendSpeakInvite(accept)
        if (accept == 1) {
            becomeSpeaker()
        }
    }
}
