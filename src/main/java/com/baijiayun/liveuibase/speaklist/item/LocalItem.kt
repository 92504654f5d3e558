/*
 * Shows and controls the local user's own camera and microphone tile in the speaker list, driving
 * the shared LPRecorder to publish, attach and detach audio and video. Recorder observables for
 * camera, mic and screen-share state update the tile's video area, placeholder and screen-share
 * overlay. Those subscriptions and a recorder loading listener are set up in init and on every
 * view attach, and torn down in onRemove, which also runs on every detach. Lifecycle callbacks
 * pair up: doStop detaches media and records what to restore in the attach*OnResume flags, and
 * onResume reads those flags back. A long-press style option dialog builds a menu from room
 * settings and dispatches on the chosen label text.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.launch.LPAwardConfig
import com.baijiayun.livecore.wrapper.LPRecorder
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.livecore.wrapper.listener.LPRecorderListener
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutItemVideoBinding
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem
import com.baijiayun.liveuibase.speaklist.Playable
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.hasParentView
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.isLiveEETemplate2
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.AwardPopupWindow
import com.baijiayun.liveuibase.widgets.dialog.QRcodeDialog
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

/**
 * Playable lets the speak list ask this item to refresh or stop its streams;
 * DefaultLifecycleObserver delivers onResume/onStop once the item is registered with a lifecycle
 * owner.
 */
class LocalItem(rootView:ViewGroup,routerViewModel: RouterViewModel):BaseSwitchItem(routerViewModel),Playable,DefaultLifecycleObserver{
    /**
     * The root view must carry an Activity context, otherwise this cast fails on first access,
     * which already happens inside init.
     */
    private  val context:Activity by lazy {
        rootView.context as Activity
    }

    private val liveRoom:LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    /**
     * Every publish, attach, detach and preview call in this class goes through this one recorder
     * instance.
     */
    private val recorder:LPRecorder by lazy {
        liveRoom.recorder
    }

    private val screenShareStub:ViewStub by lazy {
        binding.screenShareStub
    }
    /**
     * Set by doStop or by background remote media control, read in onResume, and cleared when the
     * camera observable reports the camera turned on.
     */
    private var attachVideoOnResume = false
    /**
     * Same role as attachVideoOnResume for audio; cleared when the mic observable reports the mic
     * on.
     */
    private var attachAudioOnResume = false
    private var loadingListener:LoadingListener?=null
    /**
     * Lives only between doStop and the next onResume or onRemove, both of which dispose it.
     */
    private var disposableOfMediaRemoteControl: Disposable? = null
    /**
     * Last camera state reported by the recorder, or forced through setShouldStreamVideo; hasVideo
     * and refreshPlayable decide from this rather than from the recorder's attach state.
     */
    private var shouldStreamVideo = false
    /**
     * The placeholder views are looked up lazily and are nullable, so every use goes through a
     * safe call and does nothing if the layout lacks them.
     */
    private val videoStatusContainer: View? by lazy{
        container.findViewById(R.id.item_status_placeholder_ll)
    }

    private val videoStatusIv: ImageView? by lazy{
        container.findViewById(R.id.item_status_placeholder_iv)
    }

    private val videoStatusTv: TextView? by lazy{
        container.findViewById(R.id.item_status_placeholder_tv)
    }
    private  var forceKeepAlive = false
    private lateinit var qrCodeDialog: QRcodeDialog
    private lateinit var dialog: Dialog
    /**
     * Second name label added to the container in init; showUserName swaps it with speaker_name in
     * discuss mode.
     */
    private val tvUserName: TextView by lazy { TextView(context) }

    /**
     * Mirrors the last value passed to setZOrderMediaOverlay, even when no camera view exists yet.
     */
    internal var isMediaOverlay = false

    private lateinit var container:ViewGroup
    private lateinit var binding:BjyBaseLayoutItemVideoBinding
    /**
     * Created on the first streamVideoInternal call and reused afterwards, so the recorder keeps
     * previewing into the same view.
     */
    internal var cameraView: LPCameraView? = null
    private var disposableOfMicOn: Disposable? = null
    private var disposableOfScreenShare: Disposable? = null
    private var disposableOfCameraOn: Disposable? = null
    /**
     * True between doStop and onResume; both refreshPlayable overloads skip video attach/detach
     * while it is set.
     */
    private var isInBackgroundStatus = false
    /**
     * The same observer instance must be passed to observeForever and removeObserver; the lazy
     * delegate guarantees there is only one.
     */
    private val switch2FullScreenObserver: Observer<Pair<Boolean, Switchable>> by lazy(LocalItemFullScreenObserverInitializer(routerViewModel, this))

    private lateinit var videoContainer:ViewGroup
    private lateinit var speaker_name:TextView
    private lateinit var loading_container:ViewGroup
    private lateinit var loading_imageview_view: ImageView
    private var loadingViewAnimation: Animation? = null
    /**
     * Decided by initAward; when false, taps on the award area do nothing.
     */
    private var availablePopupWindow: Boolean = false
    private var awardPopupWindow: AwardPopupWindow? = null
    /**
     * Filled from the checkbox in endScannerCamera and consumed once on the next camera-off event.
     */
    private var enableLocalCamera = false
    private lateinit var screenShareContainer: View
    private lateinit var screenShareIv: ImageView

    /**
     * Cached phone-camera QR URL; an empty value means it must be fetched again, and several paths
     * clear it when the phone camera role ends.
     */
    private var qrCodeUrl: String? = ""
    private lateinit var scannerDialog: Dialog
    private var disposableOfQRCode: Disposable? = null

    init {
        // The item starts in the speak list and is a Presenter item only when the current user is
        // the room's presenter.
        status = SwitchableStatus.SpeakList
        itemType = if(liveRoom.currentUser.userId == liveRoom.speakQueueVM.presenter) {
            SpeakItemType.Presenter
        } else {
            SpeakItemType.Record
        }
        // Inflated with attachToRoot false; the caller places the returned container, which
        // getView hands out.
        container =  LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_item_video, rootView,false) as ViewGroup
        binding = BjyBaseLayoutItemVideoBinding.bind(container)
        videoContainer = binding.itemLocalSpeakerAvatarContainer
        speaker_name = binding.itemLocalSpeakerName
        binding.itemSpeakSpeakerLoadingTip.text = context.getText(R.string.live_local_loading)
        loading_container = binding.itemSpeakSpeakerLoadingContainer
        loading_imageview_view = binding.itemSpeakSpeakerLoadingImg
        // In LiveEE rooms only the spinner is shown while loading, without the tip text.
        if(routerViewModel.isLiveEE){
            binding.itemSpeakSpeakerLoadingTip.visibility = View.GONE
        }
        refreshNameTable()
        registerClickEvent(container)
        initObserver()
        // Must run before the click listener is used, since it sets availablePopupWindow.
        initAward()
        // The popup is created on the first tap and reused, and each later tap toggles it between
        // shown and dismissed.
        binding.itemAwardContainer.setOnClickListener { view:View ->
            if (availablePopupWindow) {
                if (awardPopupWindow == null) awardPopupWindow =AwardPopupWindow(context,
                    routerListener!!.getLiveRoom().getCurrentUser(),null)
                if (awardPopupWindow!!.isShowing) awardPopupWindow!!.dismiss()
                else awardPopupWindow!!.show(view)
            }

        }
        // On attach the old subscriptions are disposed before initObserver runs again, so repeated
        // attach/detach cycles never stack duplicate subscribers; the ones made in init are
        // replaced on the first attach.
        container.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                RxUtils.dispose(disposableOfCameraOn)
                RxUtils.dispose(disposableOfMicOn)
                RxUtils.dispose(disposableOfScreenShare)
                initObserver()
                // The recorder listener is added once per attach and removed in onRemove, which
                // the detach callback calls.
                if (loadingListener == null) {
                    loadingListener = LoadingListener(this@LocalItem)
                    recorder.addRecorderListener(loadingListener)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                onRemove()
            }

        })
        // A 24dp-high label pinned to the parent's start and bottom; these constraint params only
        // take effect if the inflated root is a ConstraintLayout.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, getDp(24))
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        container.addView(tvUserName, params)
        tvUserName.apply {
            setPadding(getDp(6), 0, getDp(6), 0)
            gravity = Gravity.START.or(Gravity.CENTER_VERTICAL)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The dark background is rounded only at the top-right corner (12dp), so the label
            // reads as a tab in the bottom-left corner.
            background = DrawableBuilder().solidColor(ContextCompat.getColor(tvUserName.context, R.color.bjy_base_live_show_item_bg_color))
                .topRightRadius(getDp(12)).build()
            setTextColor(
                ResourcesCompat.getColor(
                    tvUserName.context.resources,
                    R.color.base_white,
                    null
                )
            )
            minWidth = getDp(40)
        }
        // Stays hidden until showUserName(true) is called in discuss mode.
        tvUserName.visibility = View.GONE

    }
    private fun getString(res:Int):String {
        return context.getString(res)
    }
    /**
     * Counts enabled award configs: exactly one enabled shows the like icon and disables the
     * popup, e.g. [A on, B off] gives enable=1. Two or more enabled, or none (enableAward null),
     * shows the default icon and enables the popup. A null config list returns early and leaves
     * the icon unchanged with the popup off.
     */
    private fun initAward(){
        val configs = routerListener!!.getLiveRoom().getToolBoxVM().getAwardConfigs()?:return
        var enable = 0
        var enableAward: LPAwardConfig? = null
        for (lpAwardConfig in configs) {
            if (lpAwardConfig.isEnable==1) {
                enable++
                enableAward = lpAwardConfig
            }
        }
        if ((enable <= 1) && enableAward != null) {
            binding.itemAwardIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.base_ic_award_like))
            availablePopupWindow = false
        } else {
            binding.itemAwardIcon.setImageResource(R.drawable.base_ic_video_award_default)
            availablePopupWindow = true
        }
    }


    private fun initObserver(){
        // The filter has a side effect: any camera-on event clears attachVideoOnResume. Events
        // pass only while enableAttachPhoneCamera() is true; otherwise camera changes never reach
        // the subscriber.
        val flowOfVideoStatus = recorder.observableOfCameraOn
                .filter {
                    if(it){
                        attachVideoOnResume = false
                    }
                    liveRoom.speakQueueVM.enableAttachPhoneCamera()
                }.observeOn(AndroidSchedulers.mainThread())

        // Runs on the main thread because it changes views.
        disposableOfCameraOn = flowOfVideoStatus.subscribe { video:Boolean->
            shouldStreamVideo = video
            if(video){
                showVideoOpen()
            }else{
                showVideoClose()
                // After the phone camera is ended with the "open main camera" checkbox ticked, the
                // next camera-off event asks the router to reattach local video, and only once.
                if (enableLocalCamera) {
                    enableLocalCamera = false
                    routerListener!!.actionAttachLocalVideo.value = true
                }
                // A non-presenter item that still holds a QR URL and is in a parent view requests
                // local video detach and drops the cached URL.
                if (!isPresenterVideo() && !TextUtils.isEmpty(qrCodeUrl) && hasParentView(this)) {
                    routerListener!!.actionAttachLocalVideo.value = false
                    qrCodeUrl = ""
                }
            }
            // Any camera state change closes open dialogs, because their menu entries were built
            // from the previous state.
            if (::qrCodeDialog.isInitialized && qrCodeDialog.isAdded) qrCodeDialog.dismissAllowingStateLoss()
            if (::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
        }

        // Not moved to the main thread, since it only flips a flag and touches no views.
        disposableOfMicOn = recorder.observableOfMicOn.subscribe {
            if(it){
                attachAudioOnResume = false
            }
        }

        // A ViewStub can be inflated only once, so the overlay is inflated on the first share
        // event and kept in screenShareContainer after that.
        disposableOfScreenShare = recorder.observableOfScreenShareState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if ( !::screenShareContainer.isInitialized){
                screenShareContainer = screenShareStub.inflate()
                screenShareIv = screenShareContainer.findViewById(R.id.iv)
            }
            when(it){
                LPConstants.LPScreenShareState.START ->{
                    // The icon takes the full size of the tile's longer side and half of the
                    // shorter side: a 320x180 tile gives width 100% and height 50%, a 180x320 tile
                    // gives width 50% and height 100%.
                    val ivLayoutParams = screenShareIv.layoutParams as ConstraintLayout.LayoutParams
                    if(getView().width > getView().height){
                        ivLayoutParams.matchConstraintPercentWidth = 1.0f
                        ivLayoutParams.matchConstraintPercentHeight = 0.5f
                    }else{
                        ivLayoutParams.matchConstraintPercentWidth = 0.5f
                        ivLayoutParams.matchConstraintPercentHeight = 1.0f
                    }
                    screenShareContainer.visibility = View.VISIBLE
                }
                LPConstants.LPScreenShareState.ERROR,
                LPConstants.LPScreenShareState.STOP->{
                    screenShareContainer.visibility = View.GONE
                }
                else -> {}
            }
        }

        // observeForever is not tied to any lifecycle, so onRemove must remove this observer
        // explicitly.
        routerListener!!.getSwitch2FullScreen().observeForever(switch2FullScreenObserver)
    }

    /**
     * Call this when the presenter changes; losing the presenter role also drops the cached QR
     * URL, so the next phone-camera start fetches a fresh one.
     */
    fun refreshItemType(){
        itemType = if(liveRoom.currentUser.userId == liveRoom.speakQueueVM.presenter) {
            SpeakItemType.Presenter
        } else {
            SpeakItemType.Record
        }

        if (itemType != SpeakItemType.Presenter && !TextUtils.isEmpty(qrCodeUrl)) {
           qrCodeUrl = ""
        }
    }

    /**
     * Builds the name with a role suffix. A teacher gets the custom teacher label in parentheses,
     * e.g. name + "(Coach)", or the default teacher hint when that label is empty. An assistant
     * works the same way, but the presenter hint replaces the suffix when the assistant is the
     * presenter. Other users show just the name. Both labels always get the same text.
     */
    fun refreshNameTable(){
        val currentUser = liveRoom.currentUser
        when (currentUser.getType()) {
            LPConstants.LPUserType.Teacher -> {
                val customizeTeacherLabelEmpty = TextUtils.isEmpty(liveRoom!!.getCustomizeTeacherLabel())
                val teacherLabelSuffix =
                    if (customizeTeacherLabelEmpty) context.getString(R.string.live_teacher_hint) else "(" + liveRoom!!.getCustomizeTeacherLabel() + ")"
                speaker_name.text = liveRoom!!.getCurrentUser().getName() + teacherLabelSuffix
                tvUserName.text = liveRoom!!.getCurrentUser().getName() + teacherLabelSuffix
            }
            LPConstants.LPUserType.Assistant -> {
                val customizeAssistantLabelEmpty =TextUtils.isEmpty(liveRoom!!.getCustomizeAssistantLabel())
                var assistantLabelSuffix =
                    if (customizeAssistantLabelEmpty) getString(R.string.live_assistant_hint) else "(" + liveRoom!!.getCustomizeAssistantLabel() + ")"
                if ((liveRoom!!.getPresenterUser() != null) &&
                    (liveRoom!!.getPresenterUser().getUserId() == currentUser.getUserId())
                ) assistantLabelSuffix = getString(R.string.live_presenter_hint)
                speaker_name.setText(liveRoom!!.getCurrentUser().getName() + assistantLabelSuffix)
                tvUserName.text = liveRoom!!.getCurrentUser().getName() + assistantLabelSuffix
            }
            else -> {
                speaker_name.text = liveRoom!!.getCurrentUser().getName()
                tvUserName.text = liveRoom!!.getCurrentUser().getName()
            }
        }
    }

    /**
     * When the room syncs PPT and video, the class has started, the user is an admin and this is
     * the presenter's video, the user is asked whether to switch for everyone; otherwise only the
     * local layout switches.
     */
    override fun switchPPTVideoSync() {
        if (liveRoom.isSyncPPTVideo() && liveRoom.isClassStarted() && isAdmin(liveRoom) && isPresenterVideo()) {
            showSwitchDialog()
            return
        }
        switch2MaxScreenLocal()
    }

    override fun getView(): ViewGroup {
        return container
    }


    /**
     * Audio is restored first, then the background remote-control subscription is dropped, and
     * video is restored only while the phone camera is not standing in for this user.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        isInBackgroundStatus = false
        if(attachAudioOnResume){
            streamAudio()
        }
        RxUtils.dispose(disposableOfMediaRemoteControl)
        if (!liveRoom.speakQueueVM.isReplacedUser) {
            if(attachVideoOnResume){
                streamVideo()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        doStop()
    }
    /**
     * Does nothing when pre-class video preview is enabled or the activity is finishing, and skips
     * all media handling during screen sharing so the share keeps publishing. It notes which
     * tracks were attached before detaching them so onResume can restore them, then listens for
     * remote media control while in the background.
     */
    private fun doStop() {
        if (!enableVideoPreviewBeforeClass(routerListener) && !context.isFinishing) {
            isInBackgroundStatus = true
            if (!recorder.isScreenSharing && !routerListener.doOnStartScreenShare) {
                if (!liveRoom.speakQueueVM.isReplacedUser()) {
                    if (isAudioStreaming()) {
                        attachAudioOnResume = true
                    }
                    if (isVideoStreaming()) {
                        attachVideoOnResume = true
                    }
                    recorder.detachAVideo()
                    stopStreaming()
                }
                subscribeBackgroundMediaRemoteControl()
            }
        }
    }

    /**
     * Forces video to be restored on the next onResume even if it was not attached when stopping,
     * then refreshes the online user media state.
     */
    fun resetOnStopState() {
        doStop()
        attachVideoOnResume = true
        routerListener.getLiveRoom().onlineUserVM.updateMediaState()
    }


    /**
     * Releases every subscription, the open dialogs, the recorder listener and the full-screen
     * observer. It runs on each detach, and the next attach rebuilds the subscriptions and the
     * listener.
     */
    fun onRemove(){
        RxUtils.dispose(disposableOfMediaRemoteControl)
        RxUtils.dispose(disposableOfQRCode)
        RxUtils.dispose(disposableOfCameraOn)
        RxUtils.dispose(disposableOfMicOn)
        RxUtils.dispose(disposableOfScreenShare)
        if (::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
        if (::scannerDialog.isInitialized && scannerDialog.isShowing) scannerDialog.dismiss()
        if (::qrCodeDialog.isInitialized && qrCodeDialog.isAdded) qrCodeDialog.dismissAllowingStateLoss()
        if(loadingListener != null){
            recorder.removeRecorderListener(loadingListener)
            loadingListener = null
        }
        routerListener!!.getSwitch2FullScreen().removeObserver(switch2FullScreenObserver)
    }

    /**
     * The presenter's video counts as the main item; everything else counts as a speak-list item.
     */
    override fun getSwitchableType(): SwitchableType {
        return if (isPresenterVideo()) SwitchableType.MainItem else SwitchableType.SpeakItem
    }

    /**
     * An identity of "-1" is treated as the presenter; with no presenter in the room the answer is
     * false.
     */
    private fun isPresenterVideo(): Boolean {
        if (getIdentity() == "-1") return true
        if (routerListener.getLiveRoom().getPresenterUser() == null) return false
        return getIdentity() == routerListener.getLiveRoom().getPresenterUser().getUserId()
    }

    private fun switch2MaxScreenLocal() {
        super.switchPPTVideoSync()
        setZOrderMediaOverlay(false)
    }

    /**
     * Asks the router to switch PPT and video for the whole room, then performs the same switch
     * locally.
     */
    private fun switch2MaxScreenSync() {
        routerListener.requestPPTVideoSwitch(isPresenterVideo())
        switch2MaxScreenLocal()
    }

    /**
     * hide=true always hides the name. hide=false shows it, except in discuss mode where it is
     * shown only when the speak list count is exactly 1; with a count of 3 it stays hidden.
     */
    private fun hideNickName(hide: Boolean) {
        var hidden = true
        if (!hide) {
            // 讨论模式下仅剩一个发言者时才显示昵称
            hidden = if (isInDiscussMode(routerListener)) routerListener.speakListCount.value != 1 else false
        }
        speaker_name.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * Only acts in discuss mode, where the overlay label and speaker_name are shown one at a time.
     */
    fun showUserName(show: Boolean) {
        if (isInDiscussMode(routerListener)) {
            if (show) {
                speaker_name.visibility = View.GONE
                tvUserName.visibility = View.VISIBLE
                return
            }
            speaker_name.visibility = View.VISIBLE
            tvUserName.visibility = View.GONE
        }
    }

    private fun showSwitchDialog() {
        // The dialog is shown only for a LiveRoomBaseActivity that is neither finishing nor
        // destroyed.
        if (context is LiveRoomBaseActivity && !context.isFinishing && !context.isDestroyed) {
            ThemeMaterialDialogBuilder(context)
                .title(getString(R.string.live_exit_hint_title))
                .content(getString(R.string.live_pad_sync_video_ppt))
                .positiveText(R.string.live_pad_switch_sync)
                .negativeText(R.string.live_pad_switch_local)
                .negativeColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_dialog_negative_text_color
                    )
                )
                .onPositive { _: MaterialDialog, _: DialogAction -> switch2MaxScreenSync() }
                .onNegative { _: MaterialDialog, _: DialogAction -> switch2MaxScreenLocal() }
                .show()
        }
    }


    /**
     * Removing the camera view along with showing the placeholder keeps a stale frame from sitting
     * behind it.
     */
    private fun showVideoClose(){
        videoContainer.removeAllViews()
        videoStatusContainer?.visibility = View.VISIBLE
        videoStatusTv?.text = getString(R.string.pad_camera_closed)
        videoStatusIv?.setImageResource(R.drawable.base_ic_video_camera_mute)
    }

    /**
     * removeAllViews comes first so the camera view is never added twice; with no camera view the
     * placeholder is still hidden.
     */
    private fun showVideoOpen(){
        cameraView?.let {
            videoContainer.removeAllViews()
            videoContainer.addView(it)
        }
        videoStatusContainer?.visibility = View.GONE
    }

    /**
     * Only positive counts update the badge; zero or negative leaves its visibility and text as
     * they were.
     */
    override fun notifyAwardChange(count: Int) {
        if (count > 0) {
            binding.itemAwardContainer.visibility = View.VISIBLE
            binding.itemAwardCount.text = count.toString()
        }
    }


    /**
     * Menu entries depend on room config and the item's state, and the whole dialog is off in
     * discuss mode. The selection is dispatched by comparing the chosen text with string
     * resources, so every label here must be unique.
     */
    override fun showOptionDialog() {
        if(!isInDiscussMode(routerListener)) {
            val items: MutableList<String> = ArrayList()
            if (!isLiveEETemplate2(routerListener)) {
                if (isInFullScreen()) {
                    items.add(getString(R.string.live_full_screen_exit))
                } else if (getSwitchableType() != SwitchableType.SpeakItem) {
                    items.add(getString(R.string.bjy_base_full_screen))
                }
            }
            // Offered only when the item is neither full screen nor already at max screen.
            if (canSwitchPPTAndMainVideo()) {
                if (!isInFullScreen() && status != SwitchableStatus.MaxScreen) {
                    items.add(getString(R.string.live_max_screen))
                }
            }

            if((liveRoom.partnerConfig.isEnableSwitchPresenter ==1) && (!liveRoom.speakQueueVM.isPresenterUser(liveRoom.currentUser)) && liveRoom.isTeacher()) {
                items.add(getString(R.string.live_set_to_presenter))
            }
            // Start appears only for the main item while no phone camera user exists; end appears
            // while this user is being replaced by one.
            if (liveRoom.speakQueueVM.enableAttachPhoneCamera()) {
                if (getSwitchableType() == SwitchableType.MainItem && !liveRoom.speakQueueVM.hasAsCameraUser()) {
                    items.add(getString(R.string.base_live_scanner_camera_start))
                }
                if (liveRoom.speakQueueVM.isReplacedUser) {
                    items.add(getString(R.string.base_live_scanner_camera_end))
                }
            }
            if ((liveRoom.partnerConfig.enableSwitchMirrorMode) && liveRoom.isTeacherOrAssistant()) {
                items.add(getString(R.string.bjy_live_horizon_mirror))
                items.add(getString(R.string.bjy_live_vertical_mirror))
            }
            // One toggle entry whose label follows the recorder's current video attach state.
            if (!liveRoom.partnerConfig.hideFunctionDoushen && liveRoom.isClassStarted()) {
                if (recorder.isVideoAttached()) {
                    items.add(getString(R.string.live_close_video))
                } else {
                    items.add(getString(R.string.live_open_video))
                }
            }

            // With nothing to offer, no dialog is built at all.
            if (context.isFinishing || items.isEmpty()) {
                return
            }
            // Only one option dialog is kept open; a previous one is dismissed before the new one
            // is stored in the field.
            if (::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
            dialog = ThemeMaterialDialogBuilder(context).items(items)
                .itemsCallback { dialog, _, _, text ->
                    if (context.isFinishing || context.isDestroyed) return@itemsCallback
                    if (getString(R.string.live_close_video) == text.toString()) {
                        routerListener!!.actionAttachLocalVideo.setValue(false)
                    } else if (getString(R.string.live_open_video) == text.toString()) {
                        routerListener!!.actionAttachLocalVideo.setValue(true)
                    } else if (getString(R.string.live_max_screen) == text.toString()) {
                        if (!canSwitchPPTAndMainVideo()) return@itemsCallback
                        switchPPTVideoSync()
                    } else if (getString(R.string.live_set_to_presenter) == text.toString()) {
                        liveRoom.speakQueueVM.requestSwitchPresenter(liveRoom.currentUser.userId)
                    } else if (getString(R.string.live_recorder_switch_camera) == text.toString()) {
                        recorder.switchCamera()
                    } else if (getString(R.string.bjy_base_full_screen) == text.toString()) {
                        switchToFullScreen(true)
                    } else if (getString(R.string.live_full_screen_exit) == text.toString()) {
                        switchToFullScreen(false)
                    } else if (getString(R.string.base_live_scanner_camera_start) == text.toString()) {
                        startScannerCamera()
                    } else if (getString(R.string.base_live_scanner_camera_end) == text.toString()) {
                        endScannerCamera()
                    } else if (getString(R.string.bjy_live_horizon_mirror) == text.toString()) {
                        // Flips only the horizontal flag and sends the current vertical flag
                        // unchanged. For example, a user listed only in the horizontal set sends
                        // (false, false).
                        var isHorizonSwitch =
                            liveRoom.speakQueueVM.horizontalMirrorModeSet!!.contains(
                                liveRoom.getCurrentUser().number
                            )
                        val isVerticalSwitch =
                            liveRoom.speakQueueVM.verticalMirrorModeSet!!.contains(
                                liveRoom.getCurrentUser().number
                            )
                        isHorizonSwitch = !isHorizonSwitch

                        liveRoom.speakQueueVM.requestMirrorModeSwitch(
                            liveRoom.getCurrentUser().number,
                            liveRoom.getCurrentUser().userId,
                            isHorizonSwitch,
                            isVerticalSwitch
                        )
                    } else if (getString(R.string.bjy_live_vertical_mirror) == text.toString()) {
                        // Mirror image of the horizontal case: the vertical flag is flipped and
                        // the horizontal one is kept.
                        var isHorizonSwitch =
                            liveRoom.speakQueueVM.horizontalMirrorModeSet!!.contains(
                                liveRoom.getCurrentUser().number
                            )
                        var isVerticalSwitch =
                            liveRoom.speakQueueVM.verticalMirrorModeSet!!.contains(
                                liveRoom.getCurrentUser().number
                            )
                        isVerticalSwitch = !isVerticalSwitch

                        liveRoom.speakQueueVM.requestMirrorModeSwitch(
                            liveRoom.getCurrentUser().number,
                            liveRoom.getCurrentUser().userId,
                            isHorizonSwitch,
                            isVerticalSwitch
                        )
                    }
                    dialog?.dismiss()
                }.show()
        }

    }

    /**
     * The URL is fetched once and cached in qrCodeUrl; later calls reuse it until some path clears
     * it. Fetch errors are only printed, so no dialog appears on failure.
     */
    fun startScannerCamera(){
        if (TextUtils.isEmpty(qrCodeUrl)) {
            disposableOfQRCode = liveRoom.speakQueueVM.getObservableOfAsCameraUrl(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                Consumer { url: String ->
                    qrCodeUrl = url
                    showQRcodeDialog(url)
                }, Consumer<Throwable> { it.printStackTrace() }
            )
        } else {
            showQRcodeDialog(qrCodeUrl )
        }
    }

    /**
     * On confirm the phone camera role is stopped and the cached URL is cleared. The checkbox
     * value is stored in enableLocalCamera and takes effect on the next camera-off event in
     * initObserver.
     */
    fun endScannerCamera() {
        scannerDialog = ThemeMaterialDialogBuilder(context)
            .title(R.string.base_live_scanner_ext_camera_end_tip)
            .positiveText(R.string.base_live_confirm)
            .negativeText(R.string.base_live_cancel)
            .widgetColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_live_product_color
                )
            )
            .positiveColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_live_product_color
                )
            )
            .negativeColor(ContextCompat.getColor(context, R.color.base_warning_color))
            .onPositive { materialDialog: MaterialDialog, _: DialogAction? ->
                enableLocalCamera = materialDialog.isPromptCheckBoxChecked()
                liveRoom.getSpeakQueueVM().stopAsCameraUser()
                qrCodeUrl = ""
                materialDialog.dismiss()
            }
            .checkBoxPromptRes(R.string.base_live_open_main_camera, false, null)
            .show()
    }


    /**
     * A new dialog is created on every call and receives the URL through the "url" argument; it is
     * shown only when the context is an AppCompatActivity.
     */
    private fun showQRcodeDialog(url: String?) {
        qrCodeDialog = QRcodeDialog()
        val bundle = Bundle()
        bundle.putString("url", if (TextUtils.isEmpty(url)) "http:www.live-room.example" else url)
        qrCodeDialog.setArguments(bundle)
        if ((context is AppCompatActivity)) {
            qrCodeDialog.show(
                (context as AppCompatActivity).getSupportFragmentManager(),
                "QRcodeDialog"
            )
        }
    }

    /**
     * Reports the intended video state, which can differ from isVideoStreaming, the recorder's
     * actual attach state.
     */
    override fun hasVideo(): Boolean {
        return shouldStreamVideo
    }

    override fun hasAudio(): Boolean {
        return recorder != null && recorder.isAudioAttached()
    }

    fun setShouldStreamVideo(shouldStreamVideo: Boolean){
        this.shouldStreamVideo = shouldStreamVideo
    }

    override fun isVideoStreaming(): Boolean {
        return recorder.isVideoAttached()
    }

    override fun isAudioStreaming(): Boolean {
        return recorder.isAudioAttached()
    }

    override fun isStreaming(): Boolean {
        return recorder.isPublishing
    }

    /**
     * Clears the spinner and shows the placeholder before stopping publishing, so the tile never
     * keeps a loading state for a stream that has ended.
     */
    override fun stopStreaming() {
        hideLoading()
        showVideoClose()
        videoContainer.removeAllViews()
        recorder.stopPublishing()
    }

   private fun streamAudio(){
       recorder.publish()
       recorder.attachAudio()
   }

    /**
     * On first use any existing local preview is stopped before the recorder moves to a new
     * LPCameraView. It publishes without attaching tracks; the callers then attach video alone or
     * audio and video together. The spinner stays until LoadingListener reports onReadyToPlay.
     */
    private fun streamVideoInternal(){
        if(cameraView == null) {
            if (recorder.getPreview() != null){
                recorder.stopLocalPreview()
            }
            cameraView = LPCameraView(context)
        }
        LPLogger.e("bjyrtc-BJYRtcEngineImpl", "streamVideoInternal:" + cameraView.hashCode())
        showLoading()
        showVideoOpen()
        // Fill or Fit follows the partner config's WebRTC aspect-ratio setting.
        cameraView?.setAspectRatio(
            if (routerListener!!.getLiveRoom().getPartnerConfig().isWebrtcStreamAspectRatioFill) LPConstants.LPAspectRatio.Fill
            else LPConstants.LPAspectRatio.Fit
        )
        recorder.setPreview(cameraView)
        recorder.publish()
    }

    private fun streamVideo(){
        streamVideoInternal()
        recorder.attachVideo()
    }
    private fun streamAVideo(){
        streamVideoInternal()
        recorder.attachAVideo()
    }



    /**
     * With neither video wanted nor audio attached, streaming stops. In the background the video
     * part is skipped, and audio is never changed here.
     */
    override fun refreshPlayable() {
        if(!shouldStreamVideo && !hasAudio()){
            stopStreaming()
            return
        }
        if(!isInBackgroundStatus) {
            if (shouldStreamVideo) {
                streamVideo()
            } else {
                recorder.detachVideo()
                showVideoClose()
            }
        }
    }

    /**
     * Both true attaches audio and video together even in the background. For video=true,
     * audio=false in the background, video is skipped but detachAudio still runs.
     */
    override fun refreshPlayable(video:Boolean,audio:Boolean) {
        if(video && audio){
            streamAVideo()
            return
        }
        if(!video && !audio){
            stopStreaming()
            return
        }
        if (!isInBackgroundStatus) {
            if (video) {
                streamVideo()
            } else {
                recorder.detachVideo()
                showVideoClose()
            }
        }
        if(audio) {
            streamAudio()
        }else{
            recorder.detachAudio()
        }
    }

    /**
     * Every layout switch except full screen puts the camera surface back to the normal Z order.
     */
    override fun switchToSpeakList() {
        super.switchToSpeakList()
        setZOrderMediaOverlay(false)
        hideNickName(false)
    }
    override fun switchToMainScreen(){
        super.switchToMainScreen()
        setZOrderMediaOverlay(false)
        hideNickName(false)
    }
    override fun switchToMaxScreen(){
        super.switchToMaxScreen()
        setZOrderMediaOverlay(false)
        hideNickName(true)
    }

    /**
     * Leaving full screen lowers the surface but leaves the nickname's visibility unchanged.
     */
    override fun switchToFullScreen(isFullScreen: Boolean) {
        super.switchToFullScreen(isFullScreen)
        setZOrderMediaOverlay(isFullScreen)
        if(isFullScreen){
            hideNickName(true)
        }
    }
    override fun getUser(): IUserModel {
        return liveRoom.currentUser
    }

    override fun getIdentity(): String {
        return liveRoom.currentUser.getUserId()
    }

    override fun getItemType(): SpeakItemType{
        return itemType
    }

    /**
     * One-on-one rooms always count as keep-alive, whatever the flag says.
     */
    fun isForceKeepAlive(): Boolean {
        return forceKeepAlive || liveRoom.roomInfo.roomType == LPConstants.LPRoomType.OneOnOne
    }

    fun setForceKeepAlive(forceKeepAlive: Boolean) {
        this.forceKeepAlive = forceKeepAlive
    }



    /**
     * With no camera view yet, only the field is updated.
     */
    internal fun setZOrderMediaOverlay(isMediaOverlay: Boolean){
        this.isMediaOverlay = isMediaOverlay
        cameraView?.setZOrderMediaOverlay(isMediaOverlay)
    }

    /**
     * Events are ignored while the recorder is publishing. Otherwise they set what onResume will
     * restore, and when both video and audio are off the user's media state is reported as Normal
     * right away.
     */
    private fun subscribeBackgroundMediaRemoteControl() {
        if (liveRoom.getRecorder() == null) return
        val flowOfMediaControl = liveRoom.speakQueueVM.observableOfMediaControl.filter { !recorder.isPublishing }
            .observeOn(AndroidSchedulers.mainThread())
        disposableOfMediaRemoteControl = flowOfMediaControl.subscribe { mediaControlModel ->
            attachVideoOnResume = mediaControlModel.isVideoOn()
            attachAudioOnResume = mediaControlModel.isAudioOn()

            if(!attachVideoOnResume && !attachAudioOnResume){
                liveRoom.onlineUserVM.updateMediaState(
                    LPConstants.MediaState.Normal,
                    LPConstants.MediaState.Normal
                )
            }
        }
    }

    /**
     * The rotation animation is loaded once and reused on later calls.
     */
    private fun showLoading() {
        loading_container.visibility = View.VISIBLE

        if ((loadingViewAnimation == null)) {
            loadingViewAnimation = AnimationUtils.loadAnimation(context, R.anim.base_video_loading)
            loadingViewAnimation?.interpolator = LinearInterpolator()
        }
        loading_imageview_view.startAnimation(loadingViewAnimation)
    }


    fun hideLoading(){
        loading_container.visibility = View.GONE
        loadingViewAnimation?.cancel()
        loading_imageview_view.clearAnimation()
    }

    fun isLiveEE():Boolean{
        return routerListener!!.isLiveEE()
    }

    /**
     * Holds the item through a weak reference so the recorder listener does not keep it alive;
     * callbacks after collection return early.
     */
    class LoadingListener(localItem: LocalItem):LPRecorderListener{

        private val localItemWeakReference:WeakReference<LocalItem> = WeakReference(localItem)

        /**
         * Hides the spinner started by streamVideoInternal once the recorder can play.
         */
        override fun onReadyToPlay() {
            val localItem = localItemWeakReference.get() ?: return
            localItem.hideLoading()
            // 全屏时 或者 LiveEE 下的发言列表项 需要把视频流显示到最上层
            if (localItem.isInFullScreen() || (localItem.getSwitchableType() == SwitchableType.SpeakItem) && localItem.isLiveEE()) {
                localItem.setZOrderMediaOverlay(true)
            }
        }
    }
}
