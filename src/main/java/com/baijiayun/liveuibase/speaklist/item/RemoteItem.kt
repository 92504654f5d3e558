/*
 * Shows one remote media stream as a speak-list tile and plays it through the room's player.
 * ItemPositionHelper reads hasVideo, hasAudio, isKeepAlive and isPresenterVideo to decide whether
 * the tile is listed and where. refreshPlayable turns the same flags into playing video in a
 * SurfaceView, playing audio behind the camera-closed placeholder, or closing the stream. A
 * user-closed flag masks the model's video, so closeVideo changes both playback and listing. The
 * constructor registers a forever observer on the router's full-screen event, and onRemove is
 * where it is removed.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutItemVideoBinding
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem
import com.baijiayun.liveuibase.speaklist.Playable
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

/**
 * Another user's tile: plays the user's media through the room's player, shows the name, the
 * camera state and awards, and lets the local user close the video.
 */
class RemoteItem(rootView: ViewGroup, private var mediaModel: IMediaModel?, routerViewModel: RouterViewModel) :
    BaseSwitchItem(routerViewModel), Playable, DefaultLifecycleObserver {

    /**
     * The root view's context must be an Activity, or this cast fails; the option dialog uses it
     * for isFinishing and the dialog builder.
     */
    private val context = rootView.context as Activity
    private val liveRoom: LiveRoom = routerViewModel.liveRoom
    /**
     * Inflated without attaching to rootView; the caller places the tile through getView, which
     * returns this container.
     */
    private val container = LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_item_video, rootView, false) as ViewGroup
    private val binding = BjyBaseLayoutItemVideoBinding.bind(container)
    private val tvUserName: TextView by lazy(RemoteItemUserNameInitializer(rootView))
    /**
     * The lazy delegate keeps one observer instance, so the object onRemove passes to
     * removeObserver is the same one init registered.
     */
    private val switch2FullScreenObserver: Observer<Pair<Boolean, Switchable>> by lazy(RemoteItemFullScreenObserverInitializer(routerViewModel, this))

    /** An item made without media stands for the presenter, who has not published yet. */
    private val presenterId = if (mediaModel == null) liveRoom.speakQueueVM.presenter else null
    private var dialog: Dialog? = null
    /**
     * Made on the first video refresh and reused afterwards. showVideoClose detaches it, and the
     * next video refresh adds it back.
     */
    internal var videoView: SurfaceView? = null
        private set
    /**
     * Holds the last value given to setZOrderMediaOverlay; the full-screen observer applies it
     * again when another tile leaves full screen.
     */
    internal var isMediaOverlay = false
    /**
     * Masks the model's video in hasVideo. Besides setVideoCloseByUser, only onRemove(true) resets
     * it.
     */
    var isVideoClosedByUser = false
        private set

    val mediaSourceType: LPConstants.MediaSourceType?
        get() = mediaModel?.mediaSourceType

    /** One-on-one rooms keep both tiles, as for the local tile. */
    val isKeepAlive: Boolean
        get() = liveRoom.roomInfo.roomType == LPConstants.LPRoomType.OneOnOne

    /**
     * True for the room's current presenter or the literal "-1" identity. getItemType and
     * getSwitchableType follow it, so the tile turns into a presenter or a speaker whenever the
     * room's presenter changes, with no call on the tile.
     */
    val isPresenterVideo: Boolean
        get() = identity == "-1" || identity == liveRoom.speakQueueVM.presenter

    /**
     * The tile starts in the speak list, with the corner name label hidden and the camera-closed
     * placeholder shown. Nothing plays until the first refreshPlayable.
     */
    init {
        status = SwitchableStatus.SpeakList
        registerClickEvent(container)
        container.addView(tvUserName, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, getDp(24)).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        tvUserName.apply {
            setPadding(getDp(6), 0, getDp(6), 0)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            maxLines = 1
            setTextColor(Color.WHITE)
            setBackgroundResource(R.color.bjy_base_live_show_item_bg_color)
            visibility = View.GONE
        }
        routerViewModel.getSwitch2FullScreen().observeForever(switch2FullScreenObserver)
        mediaModel?.user?.let { refreshUserName(it.name, it.type) }
        showVideoClose()
    }

    fun setMediaModel(mediaModel: IMediaModel) {
        // Replacing the model replays nothing, so callers follow with refreshPlayable. It also
        // moves getIdentity from the presenter id to the user's id, which changes how
        // ItemPositionHelper finds the tile.
        this.mediaModel = mediaModel
        refreshUserName(mediaModel.user.name, mediaModel.user.type)
    }

    fun setVideoCloseByUser(closed: Boolean) {
        isVideoClosedByUser = closed
    }

    override fun refreshPlayable() {
        refreshPlayable(hasVideo(), hasAudio())
    }

    override fun refreshPlayable(videoOn: Boolean, audioOn: Boolean) {
        val mediaId = mediaModel?.mediaId ?: return
        when {
            // Video wins: with both flags on, only playVideo is called.
            videoOn -> {
                val view = videoView ?: SurfaceView(context).also { videoView = it }
                // Attached only when it has no parent, since addView throws for a view that
                // already has one; the container is emptied first.
                if (view.parent == null) {
                    binding.itemLocalSpeakerAvatarContainer.removeAllViews()
                    binding.itemLocalSpeakerAvatarContainer.addView(view)
                }
                // The video sits above media overlays when the tile is in full screen, or when it
                // is a speak-list tile in a LiveEE room.
                setZOrderMediaOverlay(isInFullScreen || (switchableType == SwitchableType.SpeakItem && routerListener.isLiveEE))
                liveRoom.player.playVideo(mediaId, view)
                container.findViewById<View>(R.id.item_status_placeholder_ll).visibility = View.GONE
            }
            audioOn -> {
                liveRoom.player.playAudio(mediaId)
                showVideoClose()
            }
            else -> stopStreaming()
        }
    }

    override fun stopStreaming() {
        mediaModel?.let { liveRoom.player.playAVClose(it.mediaId) }
        showVideoClose()
    }

    private fun showVideoClose() {
        binding.itemLocalSpeakerAvatarContainer.removeAllViews()
        container.findViewById<View>(R.id.item_status_placeholder_ll).visibility = View.VISIBLE
        container.findViewById<TextView>(R.id.item_status_placeholder_tv).setText(R.string.pad_camera_closed)
    }

    override fun isStreaming(): Boolean = isVideoStreaming() || isAudioStreaming()

    /**
     * Video the local user closed counts as off even while the model still publishes it.
     */
    override fun hasVideo(): Boolean = mediaModel?.isVideoOn == true && !isVideoClosedByUser

    override fun hasAudio(): Boolean = mediaModel?.isAudioOn == true

    override fun isVideoStreaming(): Boolean = mediaModel?.let { liveRoom.player.isVideoPlaying(it.mediaId) } ?: false

    /**
     * Also requires the model's audio flag, so a muted stream never counts as playing.
     */
    override fun isAudioStreaming(): Boolean = mediaModel?.let { liveRoom.player.isAudioPlaying(it.mediaId) && it.isAudioOn } ?: false

    override fun getUser(): IUserModel = mediaModel?.user ?: LPUserModel()

    /** Ext cameras, screen shares and media files sit next to the user's own camera under "<userId>_1". */
    override fun getIdentity(): String {
        // Without a model, the identity is the presenter id read at construction, so a tile made
        // before the presenter publishes is found under the presenter's id.
        val model = mediaModel ?: return presenterId ?: ""
        // A mixed stream keeps the plain user id even when its source is an ext camera, screen
        // share or media file. For example, user 42's ExtCamera gives "42_1" and its main camera
        // gives "42".
        val ext = !model.isMixedStream && (model.mediaSourceType == LPConstants.MediaSourceType.ExtCamera ||
                model.mediaSourceType == LPConstants.MediaSourceType.ExtScreenShare || model.mediaSourceType == LPConstants.MediaSourceType.ExtMedia)
        return if (ext) model.user.userId + "_1" else model.user.userId
    }

    override fun getItemType(): SpeakItemType = if (isPresenterVideo) SpeakItemType.Presenter else SpeakItemType.Record

    override fun getSwitchableType(): SwitchableType = if (isPresenterVideo) SwitchableType.MainItem else SwitchableType.SpeakItem

    override fun getView(): ViewGroup = container

    /** The name carries the role: a custom teacher or assistant label in parentheses, or the default hint. */
    fun refreshUserName(name: String, type: LPConstants.LPUserType?) {
        // For example, a teacher with the custom label "Lecturer" shows name + "(Lecturer)", and
        // with no label gets the teacher hint. An assistant who is presenter always gets the
        // presenter hint, and any other or null type adds nothing.
        val suffix = when (type) {
            LPConstants.LPUserType.Teacher -> liveRoom.customizeTeacherLabel.let {
                if (it.isNullOrEmpty()) context.getString(R.string.live_teacher_hint) else "($it)"
            }
            LPConstants.LPUserType.Assistant -> if (isPresenterVideo) context.getString(R.string.live_presenter_hint) else liveRoom.customizeAssistantLabel.let {
                if (it.isNullOrEmpty()) context.getString(R.string.live_assistant_hint) else "($it)"
            }
            else -> ""
        }
        binding.itemLocalSpeakerName.text = name + suffix
        tvUserName.text = name + suffix
    }

    /** Only in discuss mode: swaps the in-tile name for the bottom-corner label. */
    fun showUserName(show: Boolean) {
        if (isInDiscussMode(routerListener)) {
            binding.itemLocalSpeakerName.visibility = if (show) View.GONE else View.VISIBLE
            tvUserName.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun notifyAwardChange(count: Int) {
        // A count of zero or less leaves the badge as it was; it is never hidden here.
        if (count > 0) {
            binding.itemAwardContainer.visibility = View.VISIBLE
            binding.itemAwardCount.text = count.toString()
        }
    }

    internal fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        // Stored even when there is no video view yet, so the full-screen observer can read it
        // back later.
        this.isMediaOverlay = isMediaOverlay
        videoView?.setZOrderMediaOverlay(isMediaOverlay)
    }

    override fun switchToFullScreen(isFullScreen: Boolean) {
        super.switchToFullScreen(isFullScreen)
        setZOrderMediaOverlay(isFullScreen)
    }

    /** The ext camera takes the place the PPT had. */
    fun syncPPTExtCamera(ppt: Switchable) {
        // Any other PPT status, max screen or none, sends the ext camera to the max screen.
        when (ppt.switchableStatus) {
            SwitchableStatus.MainVideo -> switchToMainScreen()
            SwitchableStatus.SpeakList -> switchToSpeakList()
            else -> switchToMaxScreen()
        }
    }

    override fun showOptionDialog() {
        if (isInDiscussMode(routerListener)) return
        val items = mutableListOf<String>()
        if (isInFullScreen) {
            items.add(context.getString(R.string.live_full_screen_exit))
        } else if (switchableType != SwitchableType.SpeakItem) {
            items.add(context.getString(R.string.bjy_base_full_screen))
        }
        if (!isInFullScreen && canSwitchPPTAndMainVideo()) items.add(context.getString(R.string.live_max_screen))
        // Open and close video are offered only while the model publishes video, whatever the
        // local flag says.
        if (mediaModel?.isVideoOn == true) {
            items.add(context.getString(if (isVideoClosedByUser) R.string.live_open_video else R.string.live_close_video))
        }
        if (context.isFinishing || items.isEmpty()) return
        dialog = ThemeMaterialDialogBuilder(context).items(items)
            .itemsCallback { materialDialog, _, _, text ->
                when (text.toString()) {
                    context.getString(R.string.live_full_screen_exit) -> switchToFullScreen(false)
                    context.getString(R.string.bjy_base_full_screen) -> switchToFullScreen(true)
                    context.getString(R.string.live_max_screen) -> switchPPTVideoSync()
                    context.getString(R.string.live_close_video) -> closeVideo(true)
                    context.getString(R.string.live_open_video) -> closeVideo(false)
                }
                materialDialog.dismiss()
            }.show()
    }

    /** Closing tells the speak list, which drops the tile unless it still plays audio or keeps its place. */
    fun closeVideo(close: Boolean) {
        // The flag is set before refreshing, so hasVideo already reads false and playback drops to
        // audio or closes. Only closing notifies the router; reopening does not.
        setVideoCloseByUser(close)
        refreshPlayable()
        if (close) routerListener.notifyCloseRemoteVideo.value = this
    }

    fun onRemove(isClear: Boolean) {
        // Unregisters the forever observer, dismisses any open dialog and closes the stream. With
        // isClear the user's close is forgotten, so the same tile shows video again if it comes
        // back.
        routerListener.getSwitch2FullScreen().removeObserver(switch2FullScreenObserver)
        dialog?.dismiss()
        stopStreaming()
        if (isClear) isVideoClosedByUser = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The stream closes and the placeholder shows when the owning lifecycle is destroyed.
        stopStreaming()
    }
}
