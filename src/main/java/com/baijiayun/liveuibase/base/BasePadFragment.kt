/*
 * The view model comes from ViewModelProvider on requireActivity, so all panels of one Activity
 * get the same RouterViewModel, and its LiveData signals tie them together. compositeDisposable is
 * cleared, not disposed, in onDestroyView. It therefore stays usable when the fragment builds a
 * new view and observeActions subscribes again. The remaining members write those signals, gate
 * dialogs and repeated clicks, and read room settings.
 */
package com.baijiayun.liveuibase.base

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A panel of a room: it shares the room Activity's RouterViewModel, inflates getLayoutId, then
 * runs init and observeActions.
 */
abstract class BasePadFragment : Fragment() {
    protected lateinit var routerViewModel: RouterViewModel
    protected lateinit var contextReference: Context
    protected val compositeDisposable = CompositeDisposable()

    abstract fun getLayoutId(): Int

    open fun init(view: View) {
    }

    open fun observeActions() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextReference = context
        // The factory runs only when the Activity's ViewModelStore has no RouterViewModel yet;
        // later panels get the stored instance.
        routerViewModel = ViewModelProvider(requireActivity(), BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        observeActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    fun showToastMessage(message: String) {
        Toast.makeText(contextReference, message, Toast.LENGTH_SHORT).show()
    }

    fun showDialogFragment(dialogFragment: DialogFragment) {
        // Returns quietly instead of throwing. Showing a dialog after the state is saved raises
        // IllegalStateException, and a fragment that is not added has no usable child manager.
        if (!isAdded || childFragmentManager.isStateSaved) {
            return
        }
        dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
    }

    /** Asks the speak list to turn the local camera on; the speak list publishes it. */
    fun attachLocalVideo() {
        routerViewModel.notifyLocalVideoChanged.value = true
    }

    fun detachLocalVideo() {
        routerViewModel.notifyLocalVideoChanged.value = false
    }

    fun attachLocalAVideo() {
        routerViewModel.notifyLocalPlayableChanged.value = true to true
    }

    fun detachLocalAVideo() {
        routerViewModel.notifyLocalPlayableChanged.value = false to false
    }

    fun attachLocalAudio() {
        routerViewModel.notifyLocalPlayableAudioChanged.value = true
    }

    // EE tool bar: full-screen state, click pacing and the room's switches it reads
    private var lastClickTime = 0L

    /** Whether an item is shown full screen. */
    val isFullScreen: Boolean
        get() = routerViewModel.switch2FullScreen.value?.first == true

    /** Whether a video (not the courseware) is shown full screen. */
    val isVideoFullScreen: Boolean
        get() = isFullScreen && routerViewModel.switch2FullScreen.value?.second?.switchableType != SwitchableType.PPT

    /** False for a click less than a second after the last one that passed. */
    fun clickableCheck(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A lastClickTime of 0 means no click has passed yet, so the first click always passes.
        // elapsedRealtime does not jump when the wall clock is changed. Example: a click passes at
        // 5000 ms; a click at 5600 is refused and leaves the stamp at 5000; a click at 6000
        // passes.
        if (lastClickTime != 0L && now - lastClickTime < 1000) return false
        lastClickTime = now
        return true
    }

    /**
     * Only a value of exactly 1 enables the button; any other value disables it.
     */
    fun enableQaBtn(): Boolean = routerViewModel.liveRoom.partnerConfig.enableLiveQuestionAnswer == 1

    /** Students' camera button is hidden when the room says so. */
    fun liveHideStudentCamera(): Boolean =
        !isAdmin(routerViewModel.liveRoom) && routerViewModel.liveRoom.partnerConfig.liveHideStudentCamera == 1

    /** Whether the warm-up video plays (before class, when the room has one). */
    fun enableWarmingUpVideo(): Boolean =
        routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo() && !routerViewModel.liveRoom.isClassStarted

    fun isMockOrPushLive(): Boolean =
        routerViewModel.liveRoom.roomInfo.isMockLive || routerViewModel.liveRoom.roomInfo.isPushLive
}
