/*
 * Keeps a container of local and remote audio/video items (the speak list) in step with LiveData
 * events posted on routerViewModel. Only the navigate-to-main observer is registered in
 * observeActions; when it delivers true, initSuccess registers every other observer and
 * speakViewModel subscribes. Media, presenter and award events go to the notify methods, which
 * find or create a LocalItem or RemoteItem, ask positionHelper for a list of ItemActions, and
 * apply them through takeItemActions, addSwitchable and removeSwitchable. After each add or
 * remove, speakListCount is set to the container's child count, and the observeForever
 * registrations are removed again in onDestroyView.
 */
package com.baijiayun.liveuibase.panel

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.SpeakItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.isLiveEETemplate2
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.SpeakViewModel

abstract class BaseSpeakFragment : BasePadFragment() {


    /**
     * Scoped to this fragment through ViewModelProvider, with a factory that hands routerViewModel
     * to SpeakViewModel; it is first touched when navigateToMainObserver calls subscribe().
     */
    private val speakViewModel: SpeakViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            SpeakViewModel(routerViewModel)
        }).get(SpeakViewModel::class.java)
    }
    /**
     * The lambda given to the helper returns its first argument unchanged and ignores the other
     * two.
     */
    protected val positionHelper: ItemPositionHelper by lazy {
        ItemPositionHelper { currentSize, _, _ ->
            currentSize
        }
    }

    private val liveRoom by lazy {
        routerViewModel.liveRoom
    }
    /**
     * Log tag for every LPLogger call in this class.
     */
    val TAG = "LPSpeakQueueViewModel"


    /**
     * Subclasses supply the ViewGroup that holds the items; it is read once through the lazy
     * container property, so a different group returned later is never used.
     */
    abstract fun getSpeakContainer(): ViewGroup

    override fun init(view: View) {
        // The count starts at zero before any item exists; later values come from
        // container.childCount.
        routerViewModel.speakListCount.value = 0
    }

    override fun observeActions() {
        super.observeActions()
        // Registered with observeForever, so it outlives view lifecycle states; the same lazy
        // instance is removed in onDestroyView.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }


    /**
     * Registers the remaining observers; it is called from navigateToMainObserver each time that
     * LiveData delivers true.
     */
    open fun initSuccess() {
        positionHelper.setRouterListener(routerViewModel)
        routerViewModel.notifyRemotePlayableChanged.observeForever(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.observeForever(presenterChangeObserver)


        // A true value attaches the local video and false detaches it; null is ignored.
        routerViewModel.actionAttachLocalVideo.observe(this) {
            it?.let { attach ->
                if (attach) {
                    attachLocalVideo()
                } else {
                    detachLocalVideo()
                }
            }
        }

        routerViewModel.actionAttachLocalAVideo.observe(this) {
            it?.let { attach ->
                if (attach) {
                    attachLocalAVideo()
                } else {
                    detachLocalAVideo()
                }
            }
        }
        // The pair carries the video flag first and the audio flag second.
        routerViewModel.notifyLocalPlayableChanged.observe(this) {
            it?.let {
                notifyLocalPlayableChange(it.first, it.second)
            }
        }

        routerViewModel.notifyLocalPlayableAudioChanged.observe(this) {
            it?.let {
                notifyLocalPlayableAudioChange(it)
            }
        }
        // Only the video flag is passed here, so isAudioOn stays null and the audio state is read
        // from recorder.isAudioAttached.
        routerViewModel.notifyLocalVideoChanged.observe(this) {
            it?.let {
                notifyLocalPlayableChange(it)
            }
        }

        // Any non-null value triggers the attach; its content is not read.
        routerViewModel.actionAttachLocalAudio.observe(this) {
            it?.let {
                attachLocalAudio()
            }
        }
        routerViewModel.switch2SpeakList.observeForever(switch2SpeakObserver)
        routerViewModel.switch2MaxScreen.observe(this) {
            it?.let {
                // When something other than a SpeakItem moves to max screen, the count is
                // refreshed from the container's current children.
                if (it.switchableType != SwitchableType.SpeakItem) {
                    routerViewModel.speakListCount.value = container.childCount
                }
            }
        }
        routerViewModel.notifyCloseRemoteVideo.observe(this) {
            it?.let {
                closeRemoteVideo(it)
            }
        }

        routerViewModel.notifyAward.observe(this) {
            it?.let {
                // Cached award events carry a whole record: each entry, keyed by user number,
                // updates the count on that user's item, and users without an item are skipped.
                if (it.isFromCache && it.value.recordAward != null) {
                    it.value.recordAward.forEach { (t, u) ->
                        positionHelper.getPlayableItemByUserNumber(t)?.notifyAwardChange(u.count)
                    }
                } else if (it.value.to != "-1") {
                    // A live award to a single user ("-1" is skipped) updates that user's item if
                    // one exists, and may also post a popup through action2Award.
                    val item = positionHelper.getPlayableItemByUserNumber(it.value.to)
                    val info = it.value.recordAward?.get(it.value.to)
                    if (item == null) {
                        val user = getUser(it.value.to)
                        // With no item, the user must be known unless the current user is neither
                        // teacher nor assistant, and must share the current user's group unless
                        // enableMyGroupUsersPublish() is false. For example, a teacher rewarding
                        // an offline user (user null) gets no popup, while a student in the same
                        // case gets one when group publishing is disabled, named from the award
                        // record.
                        if ((user != null || !routerViewModel.liveRoom.isTeacherOrAssistant) && (user != null && user.group == routerViewModel.liveRoom.currentUser.group || !routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish())) {
                            // The popup is shown for others only if enableShowOthersAward is set;
                            // an award to the current user is shown regardless.
                            if (routerViewModel.liveRoom.partnerConfig.enableShowOthersAward || it.value.to == routerViewModel.liveRoom.currentUser.number) {
                                routerViewModel.action2Award.value = getEncodePhoneNumber(user?.name
                                        ?: info?.name ?: "") to it
                            }
                        }
                    } else {
                        // The count comes from the award record, falling back to 0 when the record
                        // has no entry for this user.
                        item.notifyAwardChange(info?.count ?: 0)
                        val user = item.user
                        if (user != null && user.group == routerViewModel.liveRoom.currentUser.group || !routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish()) {
                            if (routerViewModel.liveRoom.partnerConfig.enableShowOthersAward || it.value.to == routerViewModel.liveRoom.currentUser.number) {
                                routerViewModel.action2Award.value = getEncodePhoneNumber(item.user.name) to it
                            }
                        }
                    }
                }
            }
        }
        routerViewModel.notifyMixModePresenterChange.observe(this) {
            // Handled only while mix mode is on; the name and type are applied to the RemoteItem
            // stored under identity "-1", if there is one.
            it?.takeIf { routerViewModel.liveRoom.speakQueueVM.isMixModeOn }?.let {
                val item = positionHelper.getSpeakItemByIdentity("-1") as? RemoteItem
                it.name?.let { name ->
                    item?.refreshUserName(name, it.type)
                }
            }
        }

        // These four observeForever registrations are undone in onDestroyView.
        routerViewModel.classEnd.observeForever(classEndObserver)
        routerViewModel.kickOut.observeForever(kickOutObserver)
        routerViewModel.screenShareEndBackstage.observeForever(screenShareEndBackstageObserver)
        routerViewModel.broadcastStatus.observeForever(broadcastStatusObserver)
    }

    private val kickOutObserver: Observer<Unit?> by lazy {
        // Detaches every tracked item that is a LifecycleObserver from the fragment lifecycle, so
        // those items get no further lifecycle callbacks after a kick-out.
        Observer<Unit?> {
            it?.let {
                positionHelper.getSpeakItems().forEach {
                    (it as? LifecycleObserver)?.let {
                        lifecycle.removeObserver(it)
                    }
                }
            }
        }
    }

    private val screenShareEndBackstageObserver: Observer<Unit?> by lazy {
        Observer<Unit?> {
            // The current user's item is looked up by userId; nothing happens unless it is a
            // LocalItem.
            it?.let {
                val item = positionHelper.getSpeakItemByIdentity(liveRoom.currentUser.userId)
                (item as? LocalItem)?.resetOnStopState()
            }
        }
    }


    open fun getUser(userNumber: String): IUserModel? {
        // The current user is matched by number without a lookup; anyone else comes from the
        // online user list, which may return null.
        return if (liveRoom.currentUser.number == userNumber) liveRoom.currentUser else liveRoom.onlineUserVM.getUserByNumber(userNumber)
    }

    open fun showClassEnd() {
        // Clears the helper's item bookkeeping as well as the views, so later events start from an
        // empty list.
        positionHelper.removeAllItem()
        container.removeAllViews()
        routerViewModel.speakListCount.value = 0
    }

    /**
     * The pair's first value is the presenter's userId, where an empty string means there is no
     * presenter; the second is that presenter's media model.
     */
    open fun notifyPresenterChange(pair: Pair<String, IMediaModel?>?) {
        pair?.let {
            var action: List<ItemPositionHelper.ItemAction>? = null
            //取消上讲台后直接无Presenter后自动关闭机位上台
            if (TextUtils.isEmpty(it.first)) {
                // With no presenter, the helper receives null, and ext-camera media is closed if
                // PPT was closed for it and an ext item with a non-empty owner id is stored.
                action = positionHelper.processPresenterChangeItemActions(null)
                if (routerViewModel.ppt.closeByExtCamera && routerViewModel.extCameraData.value?.second != null && !routerViewModel.extCameraData.value?.first.isNullOrEmpty()) {
                    closeExtMedia()
                }
            } else {
                // If an item exists it is passed to the helper; if not, a RemoteItem is built from
                // the media model for another user, or a LocalItem for the current user. Either
                // factory returns null before the live room is initialized: the remote case then
                // passes null to the helper, and the local case leaves action null, so nothing is
                // applied.
                val item = positionHelper.getSpeakItemByIdentity(it.first)
                if (item == null && routerViewModel.liveRoom.currentUser.userId != it.first) {
                    action = positionHelper.processPresenterChangeItemActions(createRemotePlayableItem(it.second))
                } else if (item == null && routerViewModel.liveRoom.currentUser.userId == it.first) {
                    createLocalPlayableItem()?.let { localItem ->
                        action = positionHelper.processUnActiveLocalPresenterItemActions(localItem)
                        //让createLocalPlayableItem里的refreshPlayable()运行,可显本地麦上图像
                        localItem.refreshPlayable()
                    }
                } else {
                    action = positionHelper.processPresenterChangeItemActions(item)
                }
            }
            // checkPresenter is true here, so addSwitchable may detach the local audio and video
            // when the old main item belonged to the current user.
            action?.let { actions ->
                takeItemActions(actions, true)
            }
        }
    }


    open fun notifyRemotePlayableChange(mediaModel: IMediaModel?) {
        mediaModel?.let {
            // The identity defaults to the userId; warm-up video is dropped entirely when video
            // preview before class is enabled.
            var identity = mediaModel.user.userId
            if (mediaModel.isWarmingUpVideo && enableVideoPreviewBeforeClass(routerViewModel)) {
                return
            }
            var extCamera = false
            if (!it.isMixedStream) {
                extCamera = it.mediaSourceType == LPConstants.MediaSourceType.ExtCamera || it.mediaSourceType == LPConstants.MediaSourceType.ExtScreenShare || it.mediaSourceType == LPConstants.MediaSourceType.ExtMedia
                // For non-mixed streams, ext sources (ExtCamera, ExtScreenShare, ExtMedia) get
                // "_1" appended so they do not collide with the user's main item; for example,
                // user "123" with an ext camera gets "123_1".
                identity = if (extCamera) {
                    mediaModel.user.userId + "_1"
                } else {
                    mediaModel.user.userId
                }
                // The ext path is used only in the DOUBLE_CAMERA template, when PPT is not shown
                // with the assist camera on, for a Teacher, and when supportExtMedia() allows it.
                val canShowExt = routerViewModel.liveRoom.templateType == LPConstants.TemplateType.DOUBLE_CAMERA &&
                        !routerViewModel.liveRoom.partnerConfig.enableShowPPTWithAssistCameraOn &&
                        mediaModel.user.type == LPConstants.LPUserType.Teacher
                val isExtCamera = supportExtMedia() && canShowExt && extCamera
                // Media-type streams with video off are handled as audio-only here.
                if (!it.isVideoOn && (it.mediaSourceType == LPConstants.MediaSourceType.ExtMedia || it.mediaSourceType == LPConstants.MediaSourceType.Media)) {
                    var audiolegal = it.isAudioOn
                    // With audio on, an ext item is refreshed (without playing) only when the
                    // stored ext item has the same identity and source type and PPT is being
                    // closed for it; otherwise a speak item with the same identity and source type
                    // is removed from the list.
                    if (audiolegal) {
                        if (isExtCamera) {
                            val item: RemoteItem? = routerViewModel.extCameraData.value?.second as? RemoteItem
                            audiolegal = item?.identity == identity && item?.mediaSourceType == mediaModel.mediaSourceType
                            if (audiolegal && routerViewModel.ppt.isClosingByExtCamera) {
                                handleExtMedia(mediaModel, false)
                            }
                        } else {
                            val remotetemp = positionHelper.getSpeakItemByIdentity(identity) as? RemoteItem
                            (remotetemp != null && remotetemp.identity == identity && remotetemp.mediaSourceType == mediaModel.mediaSourceType).takeIf { it }?.let {
                                takeItemActions(positionHelper.removeSpeakItem(remotetemp))
                            }
                        }
                        // Audio is then played directly, and its media id is remembered so a later
                        // audio-off event for the same media can close it.
                        routerViewModel.liveRoom.player.playAudio(mediaModel.mediaId)
                        audioMediaId = mediaModel.mediaId
                        return
                    } else {
                        // Audio off closes playback only for the media that was last started as
                        // audio-only; other ids fall through to the normal item handling below.
                        if (mediaModel.mediaId == audioMediaId) {
                            routerViewModel.liveRoom.player.playAVClose(mediaModel.mediaId)
                        }
                    }
                }
                // An ext-camera stream that reaches this point is shown through handleExtMedia
                // instead of the speak list.
                if (isExtCamera) {
                    handleExtMedia(mediaModel)
                    return
                }
            }
            // The existing item is reused or a new one is created (null before the live room is
            // initialized), then the media model is set and the item refreshed.
            val item = positionHelper.getSpeakItemByIdentity(identity)
            LPLogger.d(TAG, "remotePlayable identity=$identity, item is null, ${item == null}, ${mediaModel.user.name}--${mediaModel.mediaId}--${mediaModel.isVideoOn}--${mediaModel.isAudioOn}")
            (item ?: createRemotePlayableItem(mediaModel))?.let { remoteItem ->
                (remoteItem as RemoteItem).setMediaModel(mediaModel)
                remoteItem.refreshPlayable()
                // Position changes are skipped only when the user closed this video and the item
                // still has audio or video; an item with neither is still processed, so it can be
                // removed.
                if (!remoteItem.isVideoClosedByUser || !remoteItem.hasAudio() && !remoteItem.hasVideo()) {
                    val actions = positionHelper.processItemActions(remoteItem)
                    takeItemActions(actions, true)
                }
            }

        }
    }

    /**
     * Media id of the last stream started through playAudio; empty until the first one.
     */
    private var audioMediaId = ""

    /**
     * A missing local item is created only when video or audio is on, or when
     * speakApplyStatusValue is 2; a non-LocalItem found under the current userId is ignored.
     */
    open fun notifyLocalPlayableChange(isVideoOn: Boolean, isAudioOn: Boolean? = null) {
        var item = positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        val audioOn = isAudioOn ?: liveRoom.recorder.isAudioAttached
        if (item == null && (isVideoOn || audioOn || routerViewModel.speakApplyStatusValue == 2)) {
            item = createLocalPlayableItem()
        }
        item?.let {
            if (it is LocalItem) {
                it.setShouldStreamVideo(isVideoOn)
                // A null audio flag uses the item's own refresh; otherwise both flags are passed
                // explicitly.
                if (isAudioOn == null) {
                    it.refreshPlayable()
                } else {
                    it.refreshPlayable(isVideoOn, isAudioOn)
                }
                val actions = positionHelper.processItemActions(item)
                takeItemActions(actions)
            }
        }
    }

    /**
     * Creates the local item on the same terms as notifyLocalPlayableChange, then publishes before
     * attaching audio, or only detaches audio when it is turned off.
     */
    open fun notifyLocalPlayableAudioChange(isAudioOn: Boolean) {
        var item = positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        if (item == null && (isAudioOn || routerViewModel.speakApplyStatusValue == 2)) {
            item = createLocalPlayableItem()
        }
        item?.let {
            if (it is LocalItem) {
                if (isAudioOn) {
                    routerViewModel.liveRoom.recorder.publish()
                    routerViewModel.liveRoom.recorder.attachAudio()
                } else {
                    routerViewModel.liveRoom.recorder.detachAudio()
                }
                val actions = positionHelper.processItemActions(item)
                takeItemActions(actions)
            }
        }
    }

    /**
     * Subclasses may return false; ext streams then skip handleExtMedia and are listed as ordinary
     * items under their "_1" identity.
     */
    open fun supportExtMedia(): Boolean {
        return true
    }

    /**
     * extCameraData holds the ext item's owner userId and the item itself. The stored item is
     * reused for the same user; for a different user the old one is detached and a new RemoteItem
     * in MaxScreen status replaces it.
     */
    private fun handleExtMedia(mediaModel: IMediaModel, play: Boolean = true) {
        val ppt = routerViewModel.ppt
        val item = if (mediaModel.user.userId == routerViewModel.extCameraData.value?.first) routerViewModel.extCameraData.value?.second
        else {
            routerViewModel.extCameraData.value?.second?.let {
                it.removeSwitchableFromParent()
            }
            (createRemotePlayableItem(mediaModel) as RemoteItem).also {
                it.switchableStatus = SwitchableStatus.MaxScreen
                routerViewModel.extCameraData.value = mediaModel.user.userId to it
            }
        }
        val remoteItem = item as RemoteItem
        // With video on, PPT is closed for the ext camera only if it is not already closed for it;
        // the item's user-closed flag is cleared first.
        if (mediaModel.isVideoOn) {
            if (!ppt.closeByExtCamera) {
                remoteItem.setVideoCloseByUser(false)
                ppt.isClosingByExtCamera = true
                remoteItem.syncPPTExtCamera(ppt)
                ppt.closePPTbyExtCamera()
            }
        } else {
            // With video off, both PPT flags are reset, PPT is synced with the item and the item
            // is taken off screen.
            if (!ppt.closeByExtCamera) {
                ppt.closePPTbyExtCamera()
            }
            ppt.isClosingByExtCamera = false
            ppt.closeByExtCamera = false
            item.let {
                ppt.syncPPTExtCamera(it)
                it.removeSwitchableFromParent()
            }
        }
        // With play false, only the PPT state changes; the media model and playback stay as they
        // were.
        if (play) {
            remoteItem.also {
                it.setMediaModel(mediaModel)
                it.refreshPlayable()
            }
        }
    }

    private fun closeExtMedia() {
        // Does nothing when no ext item is stored; otherwise it applies the same teardown as the
        // video-off branch of handleExtMedia and stops the stream, while extCameraData itself is
        // left in place.
        routerViewModel.extCameraData.value?.second?.let {
            val ppt = routerViewModel.ppt
            if (!ppt.closeByExtCamera) {
                ppt.closePPTbyExtCamera()
            }
            ppt.isClosingByExtCamera = false
            ppt.closeByExtCamera = false
            ppt.syncPPTExtCamera(it)
            it.removeSwitchableFromParent()
            (it as? RemoteItem)?.stopStreaming()
        }
    }

    /**
     * checkPresenter用于判断是否需要关闭老讲师的流
     */
    open fun addSwitchable(switchable: Switchable, index: Int = -1, checkPresenter: Boolean = false) {
        // Main items outside discuss mode replace the current main video, and the old placeholder,
        // if any, is removed first; every other item is added to the speak container at index.
        LPLogger.d(TAG, "add id:${switchable.identity}--type:${switchable.switchableType}")
        if (switchable.switchableType == SwitchableType.MainItem && !isInDiscussMode(routerViewModel)) {
            if (routerViewModel.mainVideoItem?.isPlaceholderItem == true) {
                (routerViewModel.mainVideoItem as PlaceholderItem).onRemove()
            }
            if (checkPresenter && routerViewModel.liveRoom.partnerConfig.enableAutoCloseOldPresenterMedia) {
                if (TextUtils.equals(routerViewModel.mainVideoItem?.identity, routerViewModel.liveRoom.currentUser.userId)) {
                    detachLocalAVideo()
                }
            }
            // In LiveEE template 2, re-adding the current main item puts it in the speak
            // container; otherwise the new item takes over the old main view through
            // replaceVideoSync and becomes mainVideoItem.
            if (isLiveEETemplate2(routerViewModel) && switchable == routerViewModel.mainVideoItem) {
                addView(switchable.view, index, switchable)
            } else {
                switchable.replaceVideoSync(routerViewModel.mainVideoItem)
                routerViewModel.mainVideoItem = switchable
            }
        } else {
            addView(switchable.view, index, switchable)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    open fun addView(child: View, index: Int = -1, switchable: Switchable) {
        LPLogger.d(TAG, "addView speakContainer:${switchable.switchableType}---${switchable.switchableStatus}---${switchable.identity}")
        // An index of -1 appends; other indexes are shifted and clamped before insertion.
        if (index == -1) {
            container.addView(child, getSpeakLayoutParams())
        } else {
            var realIndex = index
            //当有PPT的时候要把PPT的空间减去
            if (routerViewModel.ppt.pptStatus == SwitchableStatus.MainVideo || routerViewModel.ppt.closeByExtCamera) {
                realIndex = index - 1
            }
            realIndex = if (container.childCount < (realIndex)) container.childCount else (realIndex)
            container.addView(child, realIndex, getSpeakLayoutParams())
        }
    }

    /**
     * Wrap-content ConstraintLayout params by default; subclasses override this to size items.
     */
    open fun getSpeakLayoutParams(): ViewGroup.LayoutParams =
        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)


    open fun removeSwitchable(switchable: Switchable) {
        LPLogger.d(TAG, "remove id:${switchable.identity}")
        // A view that is not a direct child of the container is shown elsewhere, such as the main
        // or max-screen area, so it is detached from whatever parent holds it and reported through
        // removeMainVideo.
        if (container.indexOfChild(switchable.view) == -1) {
            switchable.removeSwitchableFromParent()
            routerViewModel.removeMainVideo.value = switchable
        } else {
            container.removeView(switchable.view)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    private fun closeRemoteVideo(remoteItem: RemoteItem) {
        // Applies the actions the helper returns for the user closing this remote item.
        takeItemActions(positionHelper.processUserCloseAction(remoteItem))
    }

    open fun createLocalPlayableItem(): LocalItem? {
        LPLogger.d(TAG, "createLocalPlayableItem")
        // Returns null until the live room is initialized. The new item starts with the current
        // user's award count and the forceKeepAlive() flag, and is registered on the fragment
        // lifecycle; itemOnRemove and kickOutObserver undo that registration.
        if (routerViewModel.isLiveRoomInitialized) {
            return LocalItem(container, routerViewModel).also {
                it.notifyAwardChange(getAwardCount(liveRoom.currentUser.number))
                it.setForceKeepAlive(forceKeepAlive())
                lifecycle.addObserver(it)
            }
        }
        return null
    }


    /**
     * Returns null until the live room is initialized; the award count is looked up by the media
     * user's number, or by "" when the model or its user is null.
     */
    private fun createRemotePlayableItem(iMediaModel: IMediaModel?): RemoteItem? {
        if (routerViewModel.isLiveRoomInitialized) {
            return RemoteItem(container, iMediaModel, routerViewModel).apply {
                notifyAwardChange(getAwardCount(iMediaModel?.user?.number ?: ""))
                lifecycle.addObserver(this)
            }
        }
        return null
    }

    open fun takeItemActions(actions: List<ItemPositionHelper.ItemAction>?, checkPresenter: Boolean = false) {
        // Actions are applied in list order; a null list does nothing.
        LPLogger.d(TAG, "takeItemActions:${actions?.size}")
        actions?.let {
            for (action in actions) {
                when (action.action) {
                    ItemPositionHelper.ActionType.ADD -> {
                        val switchable = action.speakItem as Switchable
                        switchable.let {
                            // The item is detached first because a View can have only one parent,
                            // and addView throws if it still has one; the action's value is the
                            // target index.
                            it.removeSwitchableFromParent()
                            addSwitchable(it, action.value, checkPresenter)
                        }
                    }
                    ItemPositionHelper.ActionType.REMOVE -> {
                        // REMOVE and CLEAR differ only in the flag passed to RemoteItem.onRemove;
                        // LocalItem.onRemove takes no flag.
                        itemOnRemove(action, false)
                    }
                    ItemPositionHelper.ActionType.CLEAR -> {
                        itemOnRemove(action, true)
                    }
                    ItemPositionHelper.ActionType.FULLSCREEN -> {
                        (action.speakItem as Switchable).switchToMaxScreen()
                    }
                }
            }
        }
    }

    /**
     * Runs the item's own removal, unregisters it from the fragment lifecycle unless the helper
     * still tracks it, then removes its view through removeSwitchable.
     */
    private fun itemOnRemove(action: ItemPositionHelper.ItemAction, isClear: Boolean) {
        when (action.speakItem) {
            is LocalItem -> {
                (action.speakItem as LocalItem).onRemove()
            }
            is RemoteItem -> {
                (action.speakItem as RemoteItem).onRemove(isClear)
            }
        }
        if (action.speakItem is LifecycleObserver) {
            if (!positionHelper.getSpeakItems().contains(action.speakItem)) {
                lifecycle.removeObserver(action.speakItem as LifecycleObserver)
            }
        }
        removeSwitchable(action.speakItem as Switchable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each observeForever observer is removed using the same lazy instance it was registered
        // with, since removeObserver matches by instance; observers registered with observe(this)
        // are released by the lifecycle instead.
        routerViewModel.kickOut.removeObserver(kickOutObserver)
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.notifyRemotePlayableChanged.removeObserver(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.removeObserver(presenterChangeObserver)
        routerViewModel.classEnd.removeObserver(classEndObserver)
        routerViewModel.switch2SpeakList.removeObserver(switch2SpeakObserver)
        routerViewModel.screenShareEndBackstage.removeObserver(screenShareEndBackstageObserver)
        routerViewModel.broadcastStatus.removeObserver(broadcastStatusObserver)
        (view as ViewGroup).removeAllViews()
    }


    private val navigateToMainObserver: Observer<Boolean?> by lazy {
        Observer<Boolean?> {
            // Null and false are ignored; each true value runs initSuccess and subscribe again.
            if (it == true) {
                initSuccess()
                speakViewModel.subscribe()
            }
        }
    }


    /**
     * Plain forwarders kept in lazy properties so that registration and removal use the same
     * instance.
     */
    private val remotePlayableObserver: Observer<IMediaModel?> by lazy {
        Observer<IMediaModel?> {
            notifyRemotePlayableChange(it)
        }
    }

    private val presenterChangeObserver: Observer<Pair<String, IMediaModel?>?> by lazy {
        Observer<Pair<String, IMediaModel?>?> {
            notifyPresenterChange(it)
        }
    }

    private val  classEndObserver: Observer<Unit?> by lazy {
        Observer<Unit?> {showClassEnd()}
    }

    /**
     * getSpeakContainer() is called on first use only; the result is cached for the fragment's
     * lifetime.
     */
    private val container by lazy {
        getSpeakContainer()
    }

    private val switch2SpeakObserver: Observer<Switchable?> by lazy {
        Observer<Switchable?> {
            // Handles an item returning from the main or max-screen area; it is ignored while the
            // fragment has no context.
            if (it != null && context != null) {
                LPLogger.d(TAG, "switch2SpeakObserver:${it.identity},type:${it.switchableType}")
                it.removeSwitchableFromParent()
                // The helper decides where the returning item goes; it is cast to SpeakItem before
                // its type is checked.
                val index = positionHelper.getItemSwitchBackPosition(it as SpeakItem)
                // A LocalItem returns only while the recorder has video attached; a RemoteItem
                // only if it has audio or video, is kept alive, or is the presenter video; any
                // other item always returns.
                if (it is LocalItem) {
                    if (routerViewModel.liveRoom.recorder.isVideoAttached) {
                        addSwitchable(it, index)
                    }
                } else if (it is RemoteItem) {
                    if (it.hasAudio() || it.hasVideo() || it.isKeepAlive || it.isPresenterVideo) {
                        addSwitchable(it, index)
                    }
                } else {
                    addSwitchable(it, index)
                }
            }
        }
    }
    private val broadcastStatusObserver: Observer<Boolean> by lazy {
        Observer<Boolean> {
            // For a teacher or assistant, turning broadcast on saves the recorder's video and
            // audio state and switches local media off. For example, with video on and audio off,
            // (true, false) is saved, and the same pair is restored when a later event reaches the
            // else branch.
            if (it && routerViewModel.liveRoom.isTeacherOrAssistant) {
                beforeAVStatus = routerViewModel.liveRoom.recorder.isVideoAttached to routerViewModel.liveRoom.recorder.isAudioAttached
                this@BaseSpeakFragment.notifyLocalPlayableChange(false, false)
            } else {
                // Any false event, or any event for another role, restores a saved state once and
                // clears it; with nothing saved it does nothing.
                if (beforeAVStatus != null) {
                    this@BaseSpeakFragment.notifyLocalPlayableChange(beforeAVStatus!!.first, beforeAVStatus!!.second)
                    beforeAVStatus = null
                }
            }
        }
    }
    /**
     * Null means there is no saved local state to restore.
     */
    private var beforeAVStatus: Pair<Boolean, Boolean>? = null

    fun getAwardCount(number: String): Int {
        // Users absent from awardRecord count as 0.
        return routerViewModel.awardRecord[number]?.count ?: 0
    }

    /**
     * Default false; the value is copied into each LocalItem when it is created.
     */
    open fun forceKeepAlive(): Boolean {
        return false
    }
}
