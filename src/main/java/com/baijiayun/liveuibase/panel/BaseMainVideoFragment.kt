/*
 * Manages the pad live room's main video area, which shows either a placeholder card with the
 * presenter's status or the presenter's video or PPT view. init creates the placeholder and adds
 * it. observeActions reads that placeholder, so it depends on init having run first, and it waits
 * for actionNavigateToMain before initSuccess subscribes to presenter, class-start, reset,
 * class-end, switch and remove events from routerViewModel. addSwitchable and removeSwitchable
 * share state through routerViewModel.mainVideoItem and isMainVideoExist. Each of the five
 * observers registered with observeForever is removed again in onDestroyView.
 */
package com.baijiayun.liveuibase.panel

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.isLiveEETemplate2
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent

/**
 * MainVideo
 * 主视频区域，无主讲视频时显示占位图
 **/

open class BaseMainVideoFragment : BasePadFragment() {

    companion object {
        fun newInstance(): BaseMainVideoFragment {
            return BaseMainVideoFragment()
        }
    }

    /**
     * Makes sure attachLocalAVideo runs once per class; showClassEnd clears it so the next class
     * start can attach again.
     */
    private var hasInitLocal = false
    /**
     * Set to true when a real item is added and to false when one is removed; in the LiveEE
     * template 2 layout it stops the placeholder from taking over mainVideoItem.
     */
    private var isMainVideoExist = false
    /**
     * Resolved on first access through requireView, so it must not be read before the fragment's
     * view exists.
     */
    val videoContainer by lazy { requireView().findViewById<FrameLayout>(R.id.videoContainer) }
    protected val placeholderContainer by lazy { requireView().findViewById<FrameLayout>(R.id.placeHolderContainer) }

    private lateinit var placeholderItem: PlaceholderItem

    private val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_fragment_pad_main_video
    }

    private val TAG = "LPSpeakQueueViewModel"

    /**
     * Gives the placeholder a default "teacher left" text, then waits for navigation to main
     * before wiring the rest through initSuccess.
     */
    override fun observeActions() {
        placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
            .setText(getString(R.string.base_live_leave_room_teacher))
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    /**
     * Held in a lazy property so the same instance passed to observeForever can later be passed to
     * removeObserver.
     */
    private val navigateToMainObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { b ->
            if (b == true) {
                initSuccess()

            }
        }
    }

    /**
     * The icon depends on whether the presenter left: camera-mute when isLeave is false and
     * forceLeave is not true, and the leave icon otherwise. The text depends on
     * enableShowNewTipsClassEnd and whether class has started. Example: isLeave=false with the
     * flag off gives the camera-mute icon and pad_camera_closed.
     */
    private fun showRemoteStatus(isLeave: Boolean, forceLeave: Boolean? = false) {

        if (!isLeave && forceLeave != true) {
            placeholderItem.view.findViewById<ImageView>(R.id.item_status_placeholder_iv)
                .setImageResource(R.drawable.base_ic_video_camera_mute)
            if (routerViewModel.liveRoom.partnerConfig.enableShowNewTipsClassEnd) {
                if (routerViewModel.liveRoom.isClassStarted) {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .setText(getString(R.string.base_live_leave_room_teacher_class_start))
                } else {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .setText(getString(R.string.base_live_leave_room_teacher))
                }
            } else {
                placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
                    .setText(getString(R.string.pad_camera_closed))
            }

        } else {
            placeholderItem.view.findViewById<ImageView>(R.id.item_status_placeholder_iv)
                .setImageResource(R.drawable.base_ic_video_leave)
            if (routerViewModel.liveRoom.partnerConfig.enableShowNewTipsClassEnd) {
                if (routerViewModel.liveRoom.isClassStarted) {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .setText(getString(R.string.base_live_leave_room_teacher_class_start))
                } else {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .setText(getString(R.string.base_live_leave_room_teacher))
                }
            } else {
                placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
                    .setText(getString(R.string.base_live_leave_room_teacher))
            }

        }
        // Builds the label "name" plus role. Example: a teacher named A whose
        // customizeTeacherLabel is "Lead" gets "A(Lead)". With an empty label, live_teacher_hint
        // is used, and users who are neither teacher nor assistant keep an empty role.
        val user = liveRoom.presenterUser
        var title = ""
        if (user != null) {
            //老师身份称呼
            var role: String? = ""
            if (user.type == LPConstants.LPUserType.Teacher) {
                //老师称呼
                val customTitle = liveRoom.customizeTeacherLabel
                role = if (TextUtils.isEmpty(customTitle))
                    context?.getString(R.string.live_teacher_hint) else "($customTitle)"
            }
            if (user.type == LPConstants.LPUserType.Assistant) {
                //助教称呼
                val customTitle = liveRoom.customizeAssistantLabel
                role = if (TextUtils.isEmpty(customTitle))
                    context?.getString(R.string.live_teacher_hint) else "($customTitle)"
            }
            title = "${user.name}$role"
        }
        // presenterUser is read again here, so if no presenter is set the name field becomes
        // empty.
        placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).text =
            if (liveRoom.presenterUser != null) title else ""
        placeholderItem.view.visibility = View.VISIBLE
        placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).visibility =
            View.VISIBLE
        // On leave the name is cleared and any real main video is removed through resetViews.
        if (isLeave) {
            placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).text = ""
            resetViews()
        }
    }

    /**
     * Does nothing while the placeholder is the main item. Otherwise it detaches the current item
     * and stops it from following this fragment's lifecycle.
     */
    private fun resetViews() {
        if (routerViewModel.mainVideoItem?.isPlaceholderItem == true) return
        routerViewModel.mainVideoItem?.let {
            removeSwitchable(it)
            if (it is LifecycleObserver) {
                lifecycle.removeObserver(it)
            }
        }
    }

    /**
     * Used when the current user is the presenter, so it shows the local user's name and always
     * takes the role from the teacher label.
     */
    private fun showLocalStatus() {
        placeholderItem.view.findViewById<ImageView>(R.id.item_status_placeholder_iv)
            .setImageResource(R.drawable.base_ic_video_camera_mute)
        placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv)
            .setText(getString(R.string.pad_camera_closed))
        val customTitle = liveRoom.customizeTeacherLabel
        val role = if (TextUtils.isEmpty(customTitle))
            getString(R.string.live_teacher_hint) else "($customTitle)"
        placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).text =
            "${liveRoom.currentUser.name}$role"
        placeholderItem.view.visibility = View.VISIBLE
    }

    /**
     * The placeholder is bound to placeholderContainer and goes through the placeholder path of
     * addSwitchable.
     */
    override fun init(view: View) {
        super.init(view)
        placeholderItem = PlaceholderItem(placeholderContainer, routerViewModel)
        addSwitchable(placeholderItem)
    }

    /**
     * Open so subclasses can extend it. It runs only after actionNavigateToMain emits true.
     */
    open fun initSuccess() {
        routerViewModel.notifyPresenterChange.observe(
            viewLifecycleOwner,
            { t->
                LPLogger.d(TAG, "notifyPresenterChange ${t.first},isPresenter:${isPresenter()}")
                // Local audio and video are attached only when class has started, the current user
                // is the presenter, and they have not been attached yet.
                if (routerViewModel.isClassStarted.value == true) {
                    if (isPresenter() && !hasInitLocal) {
                        hasInitLocal = true
                        attachLocalAVideo()
                    }
                }
                when {
                    isPresenter() -> {
                        showLocalStatus()
                    }
                    else -> {
                        // An empty first value in the presenter change is treated as the presenter
                        // having left.
                        showRemoteStatus(t.first.isEmpty())
                    }
                }
            }
        )
        // Repeats the attach check for the case where class start arrives after the presenter
        // change; hasInitLocal keeps the two paths from attaching twice.
        routerViewModel.isClassStarted.observe(this, Observer<Boolean> {
            if (it == null) return@Observer
            LPLogger.d(TAG, "class start:$it,isPresenter:${isPresenter()}")
            if (it) {
                if (isPresenter() && !hasInitLocal) {
                    hasInitLocal = true
                    attachLocalAVideo()
                }
            }
        })
        // Makes the placeholder the main item again. The views are re-added here explicitly
        // because addSwitchable can skip attaching the placeholder, for example when
        // videoContainer is not empty.
        routerViewModel.resetMainVideoItem.observe(this, Observer {
            if (it == null) return@Observer
            addSwitchable(placeholderItem)
            placeholderContainer.removeAllViews()
            placeholderContainer.addView(placeholderItem.view)
            routerViewModel.mainVideoItem = placeholderItem
            placeholderContainer.visibility = if (hidePlaceholder()) View.GONE else View.VISIBLE
        })

        // These observers stay active outside the view lifecycle and are removed in onDestroyView.
        routerViewModel.classEnd.observeForever(classEndObserver)
        routerViewModel.switch2MainVideo.observeForever(switch2MainVideoObserver)
        routerViewModel.removeMainVideo.observeForever(removeMainVideoObserver)
        routerViewModel.actionAutoMainVideo2FullScreen.observeForever(autoSwitch2FullScreen)
    }

    /**
     * In discuss mode the placeholder is hidden unless speakListCount is exactly 0: null gives
     * hidden, 0 gives visible, 3 gives hidden. In template 2 it is hidden unless the placeholder
     * sits in the speak list. In other layouts it is always shown.
     */
    private fun hidePlaceholder(): Boolean {
        return when {
            isInDiscussMode(routerViewModel) -> {
                routerViewModel.speakListCount.value == null || routerViewModel.speakListCount.value != 0
            }
            isLiveEETemplate2(routerViewModel) -> {
                placeholderItem.switchableStatus != SwitchableStatus.SpeakList
            }
            else -> false
        }
    }

    /**
     * With no presenter id the forced-leave status is shown; otherwise the class-end handling
     * decides.
     */
    private fun showPresenterLeave() {
        if (TextUtils.isEmpty(routerViewModel.liveRoom.speakQueueVM.presenter))
            showRemoteStatus(true, true)
        else showClassEnd()
    }

    /**
     * Acts only while class is not started. It shows the remote camera-off status, removes the
     * real main video and clears hasInitLocal.
     */
    private fun showClassEnd() {
        if (!routerViewModel.liveRoom.isClassStarted) {
            showRemoteStatus(false)
            resetViews()
            hasInitLocal = false
        }
    }

    /**
     * A placeholder only ever changes placeholderContainer or the speak list. Real items are
     * placed only when their type is MainItem or PPT; other types are ignored.
     */
    open fun addSwitchable(switchable: Switchable) {
        if (switchable.isPlaceholderItem) {
            // placeholder
            LPLogger.d(
                TAG,
                "mainVideo addView placeholderContainer ,id:${switchable.identity}--type:${switchable.switchableType}"
            )
            // In template 2 the placeholder is detached and sent to the speak list, but only when
            // no real main video exists.
            if (isLiveEETemplate2(routerViewModel)) {
                if (!isMainVideoExist) {
                    routerViewModel.mainVideoItem = switchable
                    switchable.removeSwitchableFromParent()
                    routerViewModel.switch2SpeakList.value = switchable
                }
            } else if (videoContainer.childCount == 0) {
                routerViewModel.mainVideoItem = switchable
                placeholderContainer.removeAllViews()
                placeholderContainer.addView(switchable.view)
            }

            placeholderContainer.visibility = if (hidePlaceholder()) View.GONE else View.VISIBLE
            return
        }

        LPLogger.d(TAG, "mainVideo id:${switchable.identity}--type:${switchable.switchableType}")
        if (switchable.switchableType == SwitchableType.MainItem || switchable.switchableType == SwitchableType.PPT) {
            // videoContainer is checked for a PPTView before it is cleared, so a PPT that was
            // shown there can be moved to max screen.
            var hasPptInMain = false
            videoContainer.run {
                for (it in 0 until childCount) {
                    if (getChildAt(it) is PPTView) {
                        hasPptInMain = true
                        break
                    }
                }

            }
            // main 中原有 ppt 时切换 ppt 到全屏
            videoContainer.removeAllViews()
            // The PPT is not moved while it is closing because of an external camera.
            if (hasPptInMain && !routerViewModel.ppt.isClosingByExtCamera()) {
                routerViewModel.ppt.switchToMaxScreen()
            }

            LPLogger.d(
                TAG,
                "addView mainContainer ,id:${switchable.identity}--type:${switchable.switchableType}"
            )
            // Only MainItem updates mainVideoItem; a PPT placed here leaves the previous value in
            // place.
            if (switchable.switchableType == SwitchableType.MainItem) routerViewModel.mainVideoItem =
                switchable
            // In discuss mode and in template 2 the item goes to the speak list instead of
            // videoContainer.
            if (isInDiscussMode(routerViewModel)) {
                routerViewModel.switch2SpeakList.value = switchable
            } else if (isLiveEETemplate2(routerViewModel)) {
                routerViewModel.switch2SpeakList.value = switchable
            } else {
                videoContainer.addView(
                    switchable.view,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
            isMainVideoExist = true
            // The placeholder stays visible only for a MainItem when hidePlaceholder is false;
            // adding a PPT always hides it.
            placeholderContainer.visibility =
                if (switchable.switchableType == SwitchableType.MainItem && !hidePlaceholder())
                    View.VISIBLE else View.GONE
        }
    }

    /**
     * Placeholders are never removed. Real items are detached, leave full screen, and then either
     * the placeholder or the PPT takes the main area back.
     */
    open fun removeSwitchable(switchable: Switchable) {
        if (switchable.isPlaceholderItem) {
            // Placeholder can't remove
        } else {
            switchable.removeSwitchableFromParent()
            if (switchable.isInFullScreen) {
                switchable.switchToFullScreen(false)
            }
            isMainVideoExist = false
            // The child count is read after detaching. Zero means nothing remains, so the removed
            // item's own status decides what happens; otherwise the PPT's status decides.
            val childCount = videoContainer.childCount
            val isOnlyStudent = childCount == 0
            if (isOnlyStudent) {
                when (switchable.switchableStatus) {
                    SwitchableStatus.MainVideo -> {
                        // 切换为placeholderItem
                        placeholderItem.replaceVideoSync(switchable)
                        routerViewModel.mainVideoItem = placeholderItem

                        showPresenterLeave()
                    }
                    SwitchableStatus.MaxScreen -> {
                        // 切换回主屏
                        routerViewModel.ppt.switch2MaxScreenLocal()
                    }
                    else -> {
                        LPLogger.e(TAG, "removeSwitch error")
                    }
                }
            } else {
                when (routerViewModel.ppt.pptStatus) {
                    SwitchableStatus.MainVideo -> {
                        // 切换为placeholderItem
                        placeholderItem.replaceVideoSync(switchable)
                        routerViewModel.mainVideoItem = placeholderItem

                        showPresenterLeave()
                    }
                    SwitchableStatus.SpeakList -> {
                        if (switchable.switchableStatus == SwitchableStatus.MaxScreen) {
                            // 切换回主屏
                            routerViewModel.ppt.switch2MaxScreenLocal()
                        }
                    }
                    else -> {
                        LPLogger.e(TAG, "removeSwitch error")
                    }
                }
            }
            // The status is reset on every path, error cases included, so later decisions do not
            // use the old value.
            switchable.switchableStatus = SwitchableStatus.None
        }
    }

    private val classEndObserver: Observer<Unit> by lazy {
        Observer<Unit> {
            showClassEnd()
        }
    }

    /**
     * Null emissions are ignored.
     */
    private val removeMainVideoObserver: Observer<Switchable?> by lazy {
        Observer<Switchable?> { switchable ->
            switchable?.let {
                removeSwitchable(it)
            }
        }
    }

    /**
     * The item is detached first so its view has no parent when addSwitchable attaches it.
     */
    private val switch2MainVideoObserver: Observer<Switchable?> by lazy {
        Observer<Switchable?> { switchable ->
            switchable?.let {
                it.removeSwitchableFromParent()
                addSwitchable(it)
            }
        }
    }


    /**
     * Falls back to the placeholder when there is no main item, so a full-screen request always
     * has a target.
     */
    private val autoSwitch2FullScreen: Observer<Boolean> by lazy {
        Observer<Boolean> {
            if (it) {
                (routerViewModel.mainVideoItem ?: placeholderItem).switchToFullScreen(true)
            }
        }

    }

    /**
     * Detaches each forever observer registered in observeActions and initSuccess; observers tied
     * to viewLifecycleOwner or to the fragment itself are not removed here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        placeholderItem.onRemove()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.classEnd.removeObserver(classEndObserver)
        routerViewModel.removeMainVideo.removeObserver(removeMainVideoObserver)
        routerViewModel.switch2MainVideo.removeObserver(switch2MainVideoObserver)
        routerViewModel.actionAutoMainVideo2FullScreen.removeObserver(autoSwitch2FullScreen)
    }

    /**
     * The presenter check is asked of the room's speak queue each time instead of being cached, so
     * it reflects presenter changes.
     */
    private fun isPresenter(): Boolean {
        return routerViewModel.liveRoom.speakQueueVM
            .isPresenterUser(routerViewModel.liveRoom.currentUser)
    }
}
