/*
 * Drives the bottom toolbar of a live classroom screen: camera, mic, hand-raise, full-screen, Q&A,
 * toolbox, screenshot and floating chat controls. Most state arrives through LiveData on the
 * shared routerViewModel, and the fragment turns it into visibility, checked states, toasts and
 * dialogs. Click handlers pass through ordered guard checks before they call ToolsViewModel or
 * post actions back to routerViewModel. ToolsViewModel only exists after actionNavigateToMain
 * emits true, and observeSuccess then wires its observers. The three observeForever observers are
 * removed in onDestroyView, before the binding is cleared.
 */
package com.baijiayun.liveuiee

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.bjyutils.keyboard.KeyboardUtils
import com.baijiayun.bjyutils.kt.canShowDialog
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPConstants.LPRoomType
import com.baijiayun.livebase.context.LPConstants.LPUserType
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.chat.floating.FloatingChatFullScreenAdapter
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.toolbox.ToolboxWindow
import com.baijiayun.liveuibase.toolbox.bonuspoints.BonusPointsPopupWindow
import com.baijiayun.liveuibase.utils.enableRollCall
import com.baijiayun.liveuibase.utils.enableStartClass
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.isLiveEETemplate2
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuiee.databinding.BjyEeFragmentToolsBinding
import com.baijiayun.liveuiee.handuplist.LiveEEHandsUpListFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LiveEEToolsFragment : BasePadFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is reset to null
     * afterwards so the fragment does not keep the destroyed view hierarchy.
     */
    private var _binding: BjyEeFragmentToolsBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so callbacks
     * that can fire outside that window must not touch it.
     */
    private val binding: BjyEeFragmentToolsBinding
        get() = _binding!!

    /**
     * Assigned only in observeSuccess; any handler that reaches toolsViewModel before
     * actionNavigateToMain emits true throws UninitializedPropertyAccessException.
     */
    private lateinit var toolsViewModel: ToolsViewModel

    /**
     * Evaluated once, on first access, so a later change of templateType is not picked up.
     */
    private val isLiveWall by lazy {
        routerViewModel.liveRoom.templateType == LPConstants.TemplateType.LIVE_WALL
    }

    /**
     * Becomes true the first time a chat tab is shown in showBottomContainerVisibility and is
     * never reset here; while true, updateWhenFullScreenChange also adjusts the containers' bottom
     * margins.
     */
    private var isFirstChatMargin = false

    //邀请发言弹窗
    private var speakInviteDlg: MaterialDialog? = null

    //老师强制上麦提示
    private var forceSpeakDlg: MaterialDialog? = null

    /**
     * Only one bonus popup exists at a time: each new bonus event dismisses the previous popup
     * before it replaces this reference.
     */
    internal var bonusPointPopupWindow: BonusPointsPopupWindow? = null
    /**
     * Auto-dismiss timer for the current bonus popup; it is disposed whenever the popup closes or
     * a new popup replaces it.
     */
    private var disposableOfBonusPointsTimer: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BjyEeFragmentToolsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cleanup order matters: the forever-observers are removed before _binding is nulled, because
     * they write to binding and would otherwise crash if they fired after that point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            // Pairs with a registration made elsewhere against the same window; without it the
            // listener outlives the view.
            KeyboardUtils.unregisterSoftInputChangedListener(it.window)
        }
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.switch2FullScreen.removeObserver(switch2FullScreenObserver)
        routerViewModel.switch2MaxScreen.removeObserver(switch2MaxScreenObserver)


        _binding = null

        // Open dialogs are closed here so they do not stay attached to a window whose fragment
        // view is gone.
        speakInviteDlg?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        forceSpeakDlg?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Sets the initial visibility from role and room type before any LiveData arrives. Later
     * observers can override these choices, for example the speak wrapper is hidden again by
     * showAutoSpeak or when industryType equals 1.
     */
    override fun init(view: View) {
        super.init(view)
        binding.apply {
            menuToolboxIv.visibility = if (routerViewModel.liveRoom.isTeacherOrAssistant()) View.VISIBLE else View.GONE
        }

        binding.apply {
            if (isLiveWall || routerViewModel.isLiveEETemplate2) {
                fullScreenIv.isGone = true
            }
            menuQaIv.isGone = !enableQaBtn()

            if (liveHideStudentCamera()) {
                tvVideo.isGone = true
            }
            // Teachers and assistants never see the student speak wrapper. Students never see the
            // hands-up list, and see the wrapper only when the room allows student raise.
            when (routerViewModel.liveRoom.currentUser.type) {
                LPUserType.Teacher, LPUserType.Assistant -> rlSpeakWrapper.isGone = true
                else -> {
                    tvHandsUpCount.isGone = true
                    ivHandsUpImg.isGone = true
                    if (!routerViewModel.liveRoom.hasStudentRaise()) {
                        rlSpeakWrapper.isGone = true
                    }
                }
            }
            // Mock and push live rooms hide the speak wrapper whatever the role, overriding the
            // branch above.
            if (routerViewModel.liveRoom.roomInfo.isMockLive || routerViewModel.liveRoom.roomInfo.isPushLive) {
                rlSpeakWrapper.isGone = true
            }
        }
        observeClicks()

        // Each bonus-points event dismisses the old popup, which through its dismiss listener also
        // disposes the old timer. It then shows a new popup anchored to the Q&A icon and starts a
        // fresh 2-second timer that closes it.
        compositeDisposable.add(
            routerViewModel.liveRoom.toolBoxVM.observableOfBonusPointsAdd
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { addCount ->
                    bonusPointPopupWindow?.dismiss()
                    bonusPointPopupWindow = BonusPointsPopupWindow(requireContext(), addCount).apply {
                        // Disposing on dismiss means a popup closed early by the user cancels its
                        // pending timer, so the timer cannot later dismiss a newer popup.
                        setOnDismissListener { RxUtils.dispose(disposableOfBonusPointsTimer) }
                        show(binding.menuQaIv)
                        RxUtils.dispose(disposableOfBonusPointsTimer)
                        disposableOfBonusPointsTimer = Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                bonusPointPopupWindow?.dismiss()
                            }
                    }
                }
        )
    }

    /**
     * Requires the view to sit in a ConstraintLayout, because the cast throws ClassCastException
     * otherwise. Reassigning layoutParams is what makes the new margin take effect.
     */
    private fun marginBottom(view: View, isFullScreen: Boolean) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = if (isFullScreen) 44.dp else 12.dp
        view.layoutParams = params
    }

    private fun observeClicks() {
        // The confirmation only appears when there is at least one active speaker; a null or empty
        // list makes the click do nothing. The dialog cannot be cancelled, so the user must
        // confirm or cancel explicitly.
        binding.downSeatIv.setOnClickListener { view ->
            routerViewModel.liveRoom.speakQueueVM.activeUserList
                ?.takeUnless { it.isEmpty() }?.let {
                    ThemeMaterialDialogBuilder(view.context)
                        .content(getString(com.baijiayun.liveuibase.R.string.bjy_base_turn_off_users))
                        .positiveText(getString(com.baijiayun.liveuibase.R.string.base_confirm))
                        .positiveColorRes(com.baijiayun.liveuibase.R.color.base_theme_live_product)
                        .onPositive { _, _ -> routerViewModel.liveRoom.speakQueueVM.closeAllSpeakers() }
                        .negativeText(getString(com.baijiayun.liveuibase.R.string.base_cancel))
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .cancelable(false)
                        .show()
                }
        }
        // Assumes the host is LiveEERoomActivity; the cast throws ClassCastException under any
        // other activity.
        binding.menuToolboxIv.setOnClickListener {
            (activity as LiveEERoomActivity).showToolboxWindow()
        }
        binding.btStartClass.setOnClickListener {
            routerViewModel.liveRoom.requestClassStart()
        }
        binding.ivHandsUpImg.setOnClickListener {
            showDialogFragment(handsUpListFragment)
            // Setting hasRead to true triggers the hasRead observer, which hides the unread count
            // badge while the list icon stays visible.
            toolsViewModel.hasRead.value = true

        }
        // Toggles full screen. Leaving it switches the item stored in switch2FullScreen back and
        // forces portrait. Entering it prefers the item in switch2MaxScreen, falls back to the
        // recorded mainVideoItem, and forces landscape.
        binding.fullScreenIv.setOnClickListener {
            if (isFullScreen) {
                routerViewModel.switch2FullScreen.value?.let { pair ->
                    pair.second?.let { item ->
                        item.switchToFullScreen(false)
                        this.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                if (routerViewModel.switch2MaxScreen.value == null) {
                    routerViewModel.mainVideoItem?.switchToFullScreen(true)
                } else {
                    routerViewModel.switch2MaxScreen.value?.switchToFullScreen(true)
                }
                this.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        binding.menuQaIv.setOnClickListener {
            routerViewModel.actionShowQAInteractiveFragment.value = Unit
            routerViewModel.hasNewQa.value = false
        }
        // throttleFirst lets only the first tap in each 1-second window through. The guards then
        // run in order: camera permission, class started, broadcast, screen share, click
        // frequency. The first guard that fails shows its toast and ends the handling.
        compositeDisposable.add(
            RxUtils.clicks(binding.tvVideo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Admins bypass the partner camera switch; other users need
                    // enableStudentCamera.
                    if (!isAdmin(routerViewModel.liveRoom) && !routerViewModel.liveRoom.partnerConfig.enableStudentCamera) {
                        showToastMessage(getString(R.string.bjy_base_camera_permission_deny_tips))
                        return@subscribe
                    }
                    if (routerViewModel.isClassStarted.value != true) {
                        showToastMessage(getString(R.string.pad_class_start_tip))
                        return@subscribe
                    }
                    if (routerViewModel.broadcastStatus.value == true) {
                        showToastMessage(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
                        return@subscribe
                    }
                    // While a screen share is running, the tap only requests that the share be
                    // closed; the camera is not toggled until a later tap.
                    if (routerViewModel.liveRoom.recorder.isScreenSharing) {
                        routerViewModel.actionCloseScreenShare.value = Unit
                        return@subscribe
                    }
                    if (!clickableCheck()) {
                        showToastMessage(getString(R.string.live_frequent_error))
                        return@subscribe
                    }
                    toolsViewModel.changeVideo()
                }
        )
        // Same guard order as the camera button, without the permission and screen-share checks.
        compositeDisposable.add(
            RxUtils.clicks(binding.tvAudio)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (routerViewModel.isClassStarted.value != true) {
                        showToastMessage(getString(R.string.pad_class_start_tip))
                        return@subscribe
                    }
                    if (routerViewModel.broadcastStatus.value == true) {
                        showToastMessage(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
                        return@subscribe
                    }
                    if (!clickableCheck()) {
                        showToastMessage(getString(R.string.live_frequent_error))
                        return@subscribe
                    }
                    // A student who was added as an active user and whose mic is still detached
                    // asks for mic permission instead of toggling it, but only when the partner
                    // enables on/off-stage tips.
                    if (routerViewModel.isActiveUserAdd() &&
                        routerViewModel.liveRoom.currentUser.type == LPUserType.Student &&
                        routerViewModel.liveRoom.partnerConfig.enableTipOnOffStageMic &&
                        !routerViewModel.liveRoom.recorder.isAudioAttached
                    ) {
                        showToastMessage(getString(R.string.bjy_base_request_open_mic_please_wait))
                        routerViewModel.liveRoom.speakQueueVM.requestMicApply()
                        return@subscribe
                    }
                    toolsViewModel.changeAudio()
                }
        )

        // Raising a hand requires a started class and no broadcast. This check reads
        // liveRoom.isBroadcasting directly, whereas the camera and mic buttons read
        // broadcastStatus.
        compositeDisposable.add(
            RxUtils.clicks(binding.tvSpeakApply)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (routerViewModel.isClassStarted.value != true) {
                        showToastMessage(getString(R.string.live_hand_up_error))
                        return@subscribe
                    }

                    if (routerViewModel.liveRoom.isBroadcasting) {
                        showToastMessage(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
                        return@subscribe
                    }
                    if (!clickableCheck()) {
                        showToastMessage(getString(R.string.live_frequent_error))
                        return@subscribe
                    }
                    toolsViewModel.speakApply()
                }
        )
        // The menu and screenshot buttons use a shorter 400 ms throttle; they only post actions on
        // routerViewModel for another component to handle.
        compositeDisposable.add(
            RxUtils.clicks(binding.menuExpandIv)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    routerViewModel.action2MenuDialog.value = true
                }
        )
        // Only the visibility depends on disableScreenshot; the click subscription is registered
        // either way.
        binding.screenShotIv.isGone = routerViewModel.disableScreenshot()
        compositeDisposable.add(
            RxUtils.clicks(binding.screenShotIv)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    routerViewModel.actionScreenShot.value = Unit
                }
        )
        binding.floatingTv.setOnClickListener {
            routerViewModel.actionShowSendMessageFragment.value = ""
        }
    }

    /**
     * observeForever is not bound to a lifecycle, which is why onDestroyView must remove each of
     * these three observers by hand.
     */
    override fun observeActions() {
        super.observeActions()
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
        routerViewModel.switch2FullScreen.observeForever(switch2FullScreenObserver)
        routerViewModel.switch2MaxScreen.observeForever(switch2MaxScreenObserver)
    }

    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            // Only a true value starts the main wiring; null or false is ignored.
            if (it == true) {
                observeSuccess()
            }
        }
    }

    /**
     * Created on first entry into full screen and then reused for every later full-screen session.
     */
    private val floatingChatFullScreenAdapter by lazy {
        FloatingChatFullScreenAdapter(contextReference, routerViewModel.liveRoom)
    }

    /**
     * In wall or template-2 rooms the full-screen button is shown only while in full screen (init
     * hides it). Once a chat tab has been shown, both containers get 0 bottom margin in full
     * screen and 60dp otherwise, for example 60.dp when leaving full screen.
     */
    private fun updateWhenFullScreenChange(isFullScreen: Boolean) {
        binding.run {
            if (isLiveWall || routerViewModel.isLiveEETemplate2) {
                fullScreenIv.isVisible = true == isFullScreen
            }
            if (isFirstChatMargin) {
                val dp60 = 60.dp
                leftContainer.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = if (isFullScreen) 0 else dp60 }
                rightContainer.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = if (isFullScreen) 0 else dp60 }
            }
        }
    }

    private val switch2FullScreenObserver by lazy {
        // The Boolean in the pair is true for entering full screen. The button's selected state
        // and the margins follow the fragment's isFullScreen rather than the pair itself.
        Observer<Pair<Boolean, Switchable>?> { pair ->
            pair?.let {
                binding.apply {
                    menuQaIv.isGone = !enableQaBtn()
                    updateAVButtonVisibility()
                    fullScreenIv.isSelected = isFullScreen
                    updateWhenFullScreenChange(isFullScreen)
                    if (it.first) {
                        //全屏模式
                        if (pair.second != null && pair.second !is PadPPTView) {
                            menuToolboxIv.isGone = true
                        }
                        // A new layout manager is set on every entry; stackFromEnd keeps the
                        // newest messages at the bottom.
                        LinearLayoutManager(context).apply {
                            stackFromEnd = true
                        }.let { floatingRecycler.layoutManager = it }
                        floatingRecycler.adapter = floatingChatFullScreenAdapter
                        if (isShowChatFloat()) {
                            // Seeds the floating list with at most the last three chat messages
                            // before it subscribes to new ones.
                            floatingChatFullScreenAdapter.subscribe(routerViewModel.liveRoom.chatVM.messageList.takeLast(3))
                        }
                    } else {
                        if (isShowChatFloat()) {
                            floatingChatFullScreenAdapter.unSubscribe()
                        }
                        if (pair.second != null && pair.second !is PadPPTView) {
                            // On exit the toolbox comes back only if at least one toolbox entry is
                            // enabled.
                            menuToolboxIv.isGone = !checkToolboxCanUse()
                        }
                    }
                    // Re-applied last so that the warm-up check can override the container
                    // visibility set above.
                    updateFloatChatVisible()
                    checkWarmingUpVideoPlaying()
                }
            }
        }
    }

    private val switch2MaxScreenObserver by lazy {
        // Remembers the main video item so the full-screen button can fall back to it when
        // switch2MaxScreen is null.
        Observer<Switchable> { se ->
            se?.let {
                if (it.switchableType == SwitchableType.MainItem) {
                    routerViewModel.mainVideoItem = it
                }
                checkWarmingUpVideoPlaying()
            }
        }
    }

    private fun updateFloatChatVisible() {
        binding.apply {
            // Floating chat needs the auto-fullscreen config and video full screen. The next check
            // overrides this with hidden when floating chat is turned off or a warm-up video is
            // active before class.
            floatingRecycler.isVisible = isShowChatFloat() && isVideoFullScreen
            floatingTv.isVisible = isShowChatFloat() && isVideoFullScreen
            //关闭了浮窗聊天，或开启预热视频且未上课时，隐藏浮窗聊天
            if (routerViewModel.showFloatChat.value == false || (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo() && !routerViewModel.liveRoom.isClassStarted)) {
                floatingRecycler.isVisible = false
                floatingTv.isVisible = false
            }
        }
    }


    private fun isShowChatFloat(): Boolean {
        return routerViewModel.liveRoom.partnerConfig.isEnableAutoVideoFullscreen
    }

    /**
     * Creates or reuses an activity-scoped ToolsViewModel; the factory runs only when none exists
     * yet, so other fragments of the same activity share the instance. subscribe runs before the
     * observers are attached.
     */
    private fun observeSuccess() {
        activity?.let {
            toolsViewModel = ViewModelProvider(it, BaseViewModelFactory {
                ToolsViewModel(routerViewModel)
            })[ToolsViewModel::class.java]
        }
        toolsViewModel.subscribe()
        observeToolsViewModel()
        observeRouterViewModel()
        binding.apply {
            // A partner industryType of 1 hides the speak controls entirely.
            if (routerViewModel.liveRoom.partnerConfig.industryType == 1) {
                rlSpeakWrapper.isGone = true
            }
            // The turn-off-all-speakers button needs both the teacher role and the partner switch.
            if (routerViewModel.liveRoom.currentUser.type == LPUserType.Teacher &&
                routerViewModel.liveRoom.partnerConfig.enableTurnOffAllActiveUsers
            ) {
                downSeatIv.visibility = View.VISIBLE
            } else {
                downSeatIv.visibility = View.GONE
            }
        }
    }

    /**
     * Its height is half of this fragment's root view height, measured on first click; later
     * resizes do not change it.
     */
    private val handsUpListFragment by lazy { LiveEEHandsUpListFragment(requireView().height / 2) }

    @SuppressLint("SetTextI18n")
    private fun observeToolsViewModel() {
        toolsViewModel.apply {
            // The observers are bound to the fragment's own lifecycle, so unlike the
            // forever-observers they need no manual removal.
            showToastMessage.observe(this@LiveEEToolsFragment) {
                this@LiveEEToolsFragment.showToastMessage(getString(it))
            }
            showTeacherMenu.observe(this@LiveEEToolsFragment) {
                showTeacherMenu()
            }
            showStudentMenu.observe(this@LiveEEToolsFragment) {
                showStudentMenu()
            }
            showSpeakApplyCanceled.observe(this@LiveEEToolsFragment) {
                showSpeakApplyCanceled()
            }
            showAutoSpeak.observe(this@LiveEEToolsFragment) {
                showAutoSpeak()
            }
            showSpeakInviteDlg.observe(this@LiveEEToolsFragment) {
                this@LiveEEToolsFragment.showSpeakInviteDlg(it)
            }
            setAudition.observe(this@LiveEEToolsFragment) {
                setAudition()
            }
            showVideoStatus.observe(this@LiveEEToolsFragment) {
                this@LiveEEToolsFragment.showVideoStatus(it)
            }
            showAudioStatus.observe(this@LiveEEToolsFragment) {
                this@LiveEEToolsFragment.showAudioStatus(it)
            }
            // When speaker mode turns off, the active-user-add flag is cleared before the buttons
            // are hidden, which also disables the mic-apply branch of the audio click.
            enableSpeakerMode.observe(this@LiveEEToolsFragment) {
                if (it) {
                    enableSpeakerMode()
                } else {
                    routerViewModel.setActiveUserAdd(false)
                    disableSpeakerMode()
                }
            }
            showForceSpeakDenyByServer.observe(this@LiveEEToolsFragment) {
                showForceSpeakDenyByServer()
            }
            showSpeakClosedByServer.observe(this@LiveEEToolsFragment) {
                showSpeakClosedByServer()
            }
            showSpeakApplyAgreed.observe(this@LiveEEToolsFragment) {
                showSpeakApplyAgreed()
            }
            showSpeakApplyDisagreed.observe(this@LiveEEToolsFragment) {
                showSpeakApplyDisagreed()
            }
            showForceSpeak.observe(this@LiveEEToolsFragment) {
                showForceSpeak()
            }
            showSpeakClosedByTeacher.observe(this@LiveEEToolsFragment) {
                showSpeakClosedByTeacher()
            }
            showSpeakApplyCountDown.observe(this@LiveEEToolsFragment) {
                // countDownTotalTime is read from the view model on every tick and serves as the
                // denominator of the ring ratio.
                this@LiveEEToolsFragment.showSpeakApplyCountDown(it, countDownTotalTime)
            }
            showForceSpeakDlg.observe(this@LiveEEToolsFragment) {
                this@LiveEEToolsFragment.showForceSpeakDlg(it)
            }
            // true hides only the count badge. false recomputes the badge from handsUpList, which
            // must be non-null here because of the !!.
            hasRead.observe(this@LiveEEToolsFragment) {
                if (it) {
                    binding.tvHandsUpCount.isGone = true
                } else {
                    when {
                        // An empty list hides both the icon and the badge.
                        toolsViewModel.handsUpList.value!!.isEmpty() -> {
                            binding.apply {
                                ivHandsUpImg.isGone = true
                                tvHandsUpCount.isGone = true
                            }
                        }
                        else -> {
                            binding.apply {
                                ivHandsUpImg.isGone = false
                                tvHandsUpCount.isGone = false
                            }
                            // Counts above 99 show "···"; for example 120 shows "···" and 5 shows
                            // "5".
                            binding.tvHandsUpCount.text =
                                if (toolsViewModel.handsUpList.value!!.size > 99) "···" else "" + toolsViewModel.handsUpList.value!!.size
                        }
                    }
                }
            }
        }
    }

    /**
     * index.first is a tab position and index.second a tab name. In template-2 rooms only the
     * "chat" tab shows the containers. Elsewhere tab position 0 shows them, and if it is also
     * "chat" the margin handling starts. For example (0,"qa") shows them and (2,"chat") hides them
     * outside template 2.
     */
    private fun showBottomContainerVisibility(index: Pair<Int, String?>) {
        binding.apply {
            if (routerViewModel.isLiveEETemplate2) {
                if (index.second == "chat") {
                    leftContainer.isVisible = true
                    rightContainer.isVisible = true
                    isFirstChatMargin = true
                    updateWhenFullScreenChange(false)
                } else {
                    leftContainer.isGone = true
                    rightContainer.isGone = true
                }
            } else {
                if (index.first == 0) {
                    leftContainer.isVisible = true
                    rightContainer.isVisible = true
                    if ("chat" == index.second) {
                        isFirstChatMargin = true
                        updateWhenFullScreenChange(false)
                    }
                } else {
                    leftContainer.isGone = true
                    rightContainer.isGone = true
                }
            }
            // Runs last so that an active warm-up video still hides the containers after a tab
            // change.
            checkWarmingUpVideoPlaying()
        }
    }

    private fun observeRouterViewModel() {

        routerViewModel.interactiveIndex.observe(this) {
            it?.let { pair -> showBottomContainerVisibility(pair) }
        }

        routerViewModel.isClassStarted.observe(this) {
            when (it) {
                true -> {
                    binding.apply { btStartClass.isGone = true }
                    when {
                        // Students in Single, SmallGroup or OneOnOne rooms who are not auditioning
                        // get no speak wrapper once class starts.
                        isAutoSpeak() && routerViewModel.liveRoom.currentUser.type == LPUserType.Student && !routerViewModel.liveRoom.isAudition -> // 小班课、大班课、一对一 直接自动上麦
                            showAutoSpeak()
                    }
                }
                else -> binding.apply {
                    // Before class the start button depends on enableStartClass; this covers both
                    // false and null values.
                    btStartClass.isVisible =
                        enableStartClass(this@LiveEEToolsFragment.routerViewModel.liveRoom)
                }
            }
        }

        routerViewModel.classEnd.observe(this) {
            it?.let {
                showToastMessage(
                    getString(
                        com.baijiayun.liveuibase.R.string.live_message_le,
                        getString(com.baijiayun.livecore.R.string.lp_override_class_end)
                    )
                )
            }
        }

        // enableQaBtn is checked once here; if it turns true later, hasNewQa is not observed by
        // this fragment.
        if (enableQaBtn()) {
            routerViewModel.hasNewQa.observe(this) {
                // The red dot shows only for new Q&A while the Q&A panel is closed.
                binding.qaTip.isVisible = true == it && !routerViewModel.isQaOpen()
            }
        }

        routerViewModel.showRollCall.observe(this) {
            it?.let {
                // A first value of -1 does not show the toolbox tip.
                if (it.first != -1 && enableRollCall(routerViewModel.liveRoom)) {
                    binding.toolboxTip.isVisible = true
                }
            }
        }

        routerViewModel.dismissRollCall.observe(this) {
            // The tip is cleared only for teachers and assistants, and only on a false value.
            if (it == false && routerViewModel.liveRoom.isTeacherOrAssistant) {
                binding.toolboxTip.isVisible = false
            }
        }

        routerViewModel.showFloatChat.observe(this) {
            // Turning floating chat on still goes through updateFloatChatVisible, so full screen
            // and warm-up rules apply; turning it off hides it directly.
            if (it) {
                updateFloatChatVisible()
            } else {
                binding.floatingRecycler.isVisible = false
                binding.floatingTv.isVisible = false
            }
        }
        routerViewModel.notifyForbidChat.observe(this) { forbidChat ->
            forbidChat?.let { showForbidChatState(it) }
        }
    }

    private fun showForbidChatState(forbidChat: Boolean) {
        // With secret-message send forbid enabled, the entry stays enabled and its text is not
        // changed by forbid events.
        if (routerViewModel.liveRoom.partnerConfig.useSecretMsgSendForbid) return
        // 发言禁言
        binding.floatingTv.isEnabled = !forbidChat
        binding.floatingTv.text =
            if (forbidChat) getString(com.baijiayun.liveuibase.R.string.live_chat_enter_forbid_tip) else chatEnterTip
    }

    private val chatEnterTip: String
        /**
         * Uses the partner's message tab title inside the hint when it is set; otherwise the
         * default hint.
         */
        private get() = if (!TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.messageTabTitle)) {
            getString(
                com.baijiayun.liveuibase.R.string.live_input_chat_1,
                routerViewModel.liveRoom.partnerConfig.messageTabTitle
            )
        } else {
            getString(com.baijiayun.liveuibase.R.string.live_input_chat)
        }

    private fun enableSpeakerMode() {
        binding.apply {
            // The camera button stays hidden when liveHideStudentCamera is 1; the mic button is
            // always shown.
            if (routerViewModel.liveRoom.partnerConfig.liveHideStudentCamera != 1) {
                tvVideo.isVisible = true
            }
            tvAudio.isVisible = true
        }
    }

    private fun disableSpeakerMode() {
        binding.apply {
            tvVideo.isVisible = false
            tvAudio.isVisible = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_ee_fragment_tools
    }

    companion object {

        fun newInstance(): LiveEEToolsFragment {
            return LiveEEToolsFragment()
        }
    }

    /**
     * 预热功能互斥
     * 如果正在播放预热视频，则底部工具栏不展示
     */
    private var isWarmingUpVideoPlaying = false
    /**
     * Warm-up video, full screen and mock/push live each hide the AV buttons. Otherwise they are
     * shown only in speaker mode, and left as they are when speaker mode is off.
     */
    private fun updateAVButtonVisibility() {
        binding.apply {
            if (!enableWarmingUpVideo() && !isFullScreen && !isMockOrPushLive()) {
                if (toolsViewModel.enableSpeakerMode.value == true) {
                    tvVideo.isVisible = true
                    tvAudio.isVisible = true
                }
            } else {
                tvVideo.isGone = true
                tvAudio.isGone = true
            }
        }
    }

    private fun showSpeakInviteDlg(invite: Int) {
        // 0 closes an open invite dialog; any other value opens one unless it is already showing,
        // so repeated invites do not stack dialogs.
        if (invite == 0) {
            speakInviteDlg?.apply {
                if (isShowing) {
                    speakInviteDlg?.dismiss()
                }
            }
        } else {
            speakInviteDlg?.apply {
                if (isShowing) return
            }
            context?.let {
                speakInviteDlg = ThemeMaterialDialogBuilder(it)
                    .content(com.baijiayun.liveuibase.R.string.live_invite_speak_tip)
                    .positiveText(getString(com.baijiayun.liveuibase.R.string.live_agree))
                    .negativeText(getString(com.baijiayun.liveuibase.R.string.live_disagree))
                    .cancelable(false)
                    .onPositive { dialog: MaterialDialog, _: DialogAction? ->
                        toolsViewModel.onSpeakInvite(1)
                        // Accepting also leaves full screen after the answer is sent.
                        dialog.dismiss()
                        routerViewModel.exitFullScreen()
                    }
                    .onNegative { dialog: MaterialDialog, _: DialogAction? ->
                        toolsViewModel.onSpeakInvite(0)
                        dialog.dismiss()
                    }
                    .build()
                // The dialog is built even when it cannot be shown, so the reference is replaced
                // but nothing appears.
                if (canShowDialog()) {
                    speakInviteDlg?.show()
                }
            }
        }
    }

    private fun setAudition() {
        binding.apply {
            tvAudio.isVisible = false
            tvVideo.isVisible = false
        }
    }

    /**
     * The checked state follows the server-reported status, not the tap, and each change produces
     * a toast.
     */
    private fun showVideoStatus(isOn: Boolean) {
        binding.tvVideo.isChecked = isOn
        showToastMessage(getString(if (isOn) R.string.live_camera_on else R.string.live_camera_off))
    }

    private fun showAudioStatus(isOn: Boolean) {
        binding.tvAudio.isChecked = isOn
        showToastMessage(getString(if (isOn) R.string.live_mic_on else R.string.live_mic_off))
    }

    /**
     * Each speak-ending path unchecks the hand-raise button and hides the countdown ring without
     * freeing its space.
     */
    private fun showForceSpeakDenyByServer() {
        showToastMessage(getString(R.string.live_force_speak_closed_by_server))
        binding.apply {
            tvSpeakApply.isChecked = false
            tvCountDown.isInvisible = true
        }
    }

    private fun showSpeakClosedByServer() {
        showToastMessage(getString(R.string.live_media_speak_closed_by_server))
        binding.apply {
            tvSpeakApply.isChecked = false
            tvCountDown.isInvisible = true
        }
    }

    /**
     * Teachers never see the hand-raise button; the toolbox shows only if some entry is enabled.
     */
    private fun showTeacherMenu() {
        binding.menuToolboxIv.isVisible = checkToolboxCanUse()
        binding.tvSpeakApply.isGone = true
    }

    private fun showStudentMenu() {
        binding.tvSpeakApply.isVisible = true
    }

    /**
     * true when at least one toolbox entry is enabled; an empty array gives false.
     */
    private fun checkToolboxCanUse(): Boolean {
        return ToolboxWindow.getEnableArray(routerViewModel.liveRoom, routerViewModel.isLiveEE())
            .toList()
            .any { it }
    }

    private fun showAutoSpeak() {
        binding.rlSpeakWrapper.isGone = true
    }

    private fun showSpeakApplyAgreed() {
        binding.apply {
            showToastMessage(getString(R.string.live_media_speak_apply_agree))
            tvSpeakApply.isChecked = true
            tvCountDown.isInvisible = true
        }
    }

    /**
     * Re-enables the button so the student can apply again after a refusal.
     */
    private fun showSpeakApplyDisagreed() {
        binding.apply {
            tvSpeakApply.isEnabled = true
            tvSpeakApply.isChecked = false
            showToastMessage(getString(R.string.live_media_speak_apply_disagree))
            tvCountDown.isInvisible = true
        }
    }

    /**
     * Leaves full screen, closes any previous force-speak dialog, then builds a new one with the
     * given tip; a tap outside it also dismisses it.
     */
    private fun showForceSpeakDlg(tipRes: Int) {
        if (canShowDialog()) {
            routerViewModel.exitFullScreen()
            forceSpeakDlg?.apply {
                if (isShowing) {
                    forceSpeakDlg?.dismiss()
                }
            }

            context?.let {
                forceSpeakDlg = ThemeMaterialDialogBuilder(it)
                    .content(tipRes)
                    .positiveText(getString(R.string.live_i_got_it))
                    .onPositive { materialDialog: MaterialDialog, _: DialogAction? -> materialDialog.dismiss() }
                    .canceledOnTouchOutside(true)
                    .build()
                if (canShowDialog()) {
                    forceSpeakDlg?.show()
                }
            }
        }
    }

    private fun showSpeakClosedByTeacher() {
        binding.apply {
            tvSpeakApply.isChecked = false
            tvCountDown.isInvisible = true
        }
    }

    private fun showSpeakApplyCanceled() {
        binding.apply {
            tvSpeakApply.isEnabled = true
            tvSpeakApply.isChecked = false
            tvCountDown.isInvisible = true
        }
    }

    private fun showForceSpeak() {
        binding.apply {
            tvSpeakApply.isChecked = true
            tvCountDown.isInvisible = true
        }
    }

    /**
     * ratio is the remaining fraction, for example 15 of 30 gives 0.5. Because this is float
     * division, a total of 0 yields Infinity or NaN instead of throwing.
     */
    internal fun showSpeakApplyCountDown(countDownTime: Int, total: Int) {
        binding.apply {
            tvCountDown.isVisible = true
            tvCountDown.ratio = countDownTime.toFloat() / total
        }
    }

    /**
     * 小班课、一对一和大班课支持自动上麦
     */
    private fun isAutoSpeak(): Boolean {
        return routerViewModel.liveRoom.roomInfo.roomType == LPRoomType.Single ||
                routerViewModel.liveRoom.roomInfo.roomType == LPRoomType.SmallGroup ||
                routerViewModel.liveRoom.roomInfo.roomType == LPRoomType.OneOnOne
    }

    /**
     * Hides the containers while warm-up is active and shows them again only on the transition out
     * of warm-up. When warm-up was never active it does nothing, so visibility set by other code
     * is kept.
     */
    private fun checkWarmingUpVideoPlaying() {
        when {
            enableWarmingUpVideo() -> {
                isWarmingUpVideoPlaying = true
                hideBottomMenu()
            }
            isWarmingUpVideoPlaying -> {
                isWarmingUpVideoPlaying = false
                showBottomMenu()
            }
            else -> {
            }
        }
    }

    private fun showBottomMenu() {
        // Both menu helpers return without effect unless the speak queue reports warm-up video
        // enabled.
        if (!routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) return
        binding.leftContainer.isVisible = true
        binding.rightContainer.isVisible = true

    }

    private fun hideBottomMenu() {
        if (!routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) return

        binding.leftContainer.isGone = true
        binding.rightContainer.isGone = true

    }
}
