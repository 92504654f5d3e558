/*
 * Runs the speaker video strip of the EE pad layout: it picks the host container, sizes each
 * speaker view, caps how many views the container holds, and refills the container from
 * positionHelper's cached items when one is removed. The open and close buttons detach or reattach
 * the container under speakContainer and record the choice in showVideo, which the
 * interactiveIndex observer reads when the interactive tab changes. Under template 2,
 * changeLayoutParams moves a lone speaker into a fixed 200x112 dp frame and back, tracked by
 * isInMax. speakListCount is published on removal, and its observer, registered in initSuccess,
 * resets or resizes the strip.
 */
package com.baijiayun.liveuiee.spealist

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.panel.BaseSpeakFragment
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.SpeakItem
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.isLiveEETemplate2
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuiee.R
import com.baijiayun.liveuiee.databinding.BjyEeFragmentPadSpeakersBinding

class LiveEESpeakFragment : BaseSpeakFragment() {
    private var _binding: BjyEeFragmentPadSpeakersBinding? = null
    /**
     * Throws if read before init binds the view or after onDestroyView clears _binding.
     */
    private val binding get() = _binding!!
    /**
     * True while a lone speaker sits in the 200x112 dp frame; changeLayoutParams sets and clears
     * it, and the close handler clears it.
     */
    private var isInMax = false
    /**
     * Resolved once on first use, so the discussion mode check in getSpeakContainer happens only
     * then; a later mode change does not switch the container.
     */
    private val container by lazy {
        getSpeakContainer()
    }

    /**
     * Width is 30% of the screen width and height keeps 16:9, e.g. a 1920 px wide screen gives 576
     * x 324 px.
     */
    private val speakParams by lazy {
        (DisplayUtils.getScreenWidthPixels(contextReference) * 0.3).toInt().let {
            ViewGroup.LayoutParams(it, (it / (16 / 9f)).toInt())
        }
    }
    /**
     * The user's last open or close choice, kept so tab changes can restore the strip without
     * overriding it.
     */
    private var showVideo = true

    override fun getLayoutId(): Int = R.layout.bjy_ee_fragment_pad_speakers

    override fun getSpeakContainer(): ViewGroup {
        return if (isInDiscussMode(routerViewModel)) {
            binding.videoGridLayer
        } else {
            binding.fragmentSpeakersContainer
        }
    }

    /**
     * Discussion mode fills the grid cell; an enlarged lone speaker whose apply status is not 2
     * gets the fixed 200x112 dp size; every other case shares the lazily built speakParams.
     */
    override fun getSpeakLayoutParams(): ViewGroup.LayoutParams {
        if (isInDiscussMode(routerViewModel)) {
            return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        return if (isInMax && routerViewModel.speakApplyStatusValue != 2) {
            ViewGroup.LayoutParams(200.getDp(), 112.getDp())
        } else {
            speakParams
        }
    }

    /**
     * Cap used by addView and by the refill in removeSwitchable; initSuccess lowers it to 4 in
     * discussion mode.
     */
    private var maxSize = MAX_SIZE


    companion object {
        fun newInstance() = LiveEESpeakFragment()
        const val MAX_SIZE = 6
    }

    override fun init(view: View) {
        super.init(view)
        _binding = BjyEeFragmentPadSpeakersBinding.bind(view)
//        初始 0
        routerViewModel.speakListCount.value = 0
        // Close detaches the container entirely, not just hides it, and clears isInMax so a later
        // changeLayoutParams call can re-enter the enlarged state.
        binding.speaksSwitchIvClose.setOnClickListener {
            it.isSelected = false
            showVideo = false
            container.visibility = View.GONE
            container.removeViewFromParent()
            binding.speaksSwitchIvOpen.apply {
                visibility = View.VISIBLE
                isSelected = true
            }
            it.visibility = View.GONE
            isInMax = false
        }
        binding.speaksSwitchIvOpen.setOnClickListener {
            it.isSelected = true
            showVideo = true
            // Under template 2 with a single speaker who may be enlarged (apply status not 2),
            // reattaching goes through changeLayoutParams instead of plain WRAP_CONTENT placement;
            // the close handler has cleared the enlarged state, so that call reattaches.
            if (isLiveEETemplate2(routerViewModel) && container.childCount == 1 && routerViewModel.speakApplyStatusValue != 2) {
                changeLayoutParams()
            } else {
                // Anchors the container to the parent's top and end with an 8 dp top margin;
                // resetSwitchStatus and changeLayoutParams use the same placement.
                val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topToTop = 0
                lp.endToEnd = 0
                lp.topMargin = 8.getDp()
                container.removeViewFromParent()
                binding.speakContainer.addView(container, lp)
            }
            container.visibility = View.VISIBLE
            it.visibility = View.GONE
            binding.speaksSwitchIvClose.visibility = View.VISIBLE
        }
    }

    /**
     * Forces the shown state even if the user had closed the strip; the speakListCount observer
     * calls it when the count drops to 0 outside discussion mode.
     */
    private fun resetSwitchStatus() {
        binding.speaksSwitchIvOpen.isSelected = true
        showVideo = true
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topToTop = 0
        lp.endToEnd = 0
        lp.topMargin = 8.getDp()
        container.removeViewFromParent()
        binding.speakContainer.addView(container, lp)
        container.visibility = View.VISIBLE
        binding.speaksSwitchIvOpen.visibility = View.GONE
        binding.speaksSwitchIvClose.visibility = View.VISIBLE
    }

    private fun changeLayoutParams() {
        if (isLiveEETemplate2(routerViewModel)) {
            // Enters the enlarged state only from the normal state, with exactly one child and
            // apply status not 2; the else branch leaves it once either condition no longer holds,
            // so repeated calls do nothing.
            if (!isInMax && container.childCount == 1 && routerViewModel.speakApplyStatusValue != 2) {
                isInMax = true
                val lp = ConstraintLayout.LayoutParams(200.getDp(), 112.getDp())
                lp.topToTop = 0
                lp.endToEnd = 0
                container.removeViewFromParent()
                lp.topMargin = 8.getDp()
                binding.speakContainer.addView(container, lp)
                val view = container.getChildAt(0)
                // The single child is re-added with -1, -1 (MATCH_PARENT), so it fills the 200x112
                // dp frame.
                view?.let { v ->
                    v.removeViewFromParent()
                    container.addView(v, ConstraintLayout.LayoutParams(-1, -1))
                    v.requestLayout()
                }
            } else if (isInMax && (container.childCount != 1 || routerViewModel.speakApplyStatusValue == 2)) {
                isInMax = false
                val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topToTop = 0
                lp.endToEnd = 0
                lp.topMargin = 8.getDp()
                container.removeViewFromParent()
                binding.speakContainer.addView(container, lp)
            }
        }
    }

    override fun initSuccess() {
        super.initSuccess()
        if (isInDiscussMode(routerViewModel)) {
            // Runs after super.initSuccess, so views added during the base setup were capped at
            // MAX_SIZE.
            maxSize = 4
        }
        // A count of 0 outside discussion mode reopens the strip; any other count lets template 2
        // re-check the enlarged state.
        routerViewModel.speakListCount.observe(this) {
            it?.let {
                if (it == 0 && !isInDiscussMode(routerViewModel)) {
                    resetSwitchStatus()
                } else {
                    if (isLiveEETemplate2(routerViewModel)){
                        changeLayoutParams()
                    }
                }
            }
        }
//        根据互动区当前页签切换视频显示
        routerViewModel.interactiveIndex.observe(this) {
            // Template 2 keys on the tab name in second and shows video only on "chat"; other
            // templates show it only when first is 0.
            if (it != null && !isInDiscussMode(routerViewModel)) {
                if (isLiveEETemplate2(routerViewModel)) {
                    if (it.second == "chat") {
                        if (showVideo) {
                            container.visibility = View.VISIBLE
                        } else {
                            // If the user closed the strip, only the open button comes back, so
                            // the container stays hidden until they reopen it.
                            binding.speaksSwitchIvOpen.visibility = View.VISIBLE
                        }
                    } else {
                        container.visibility = View.GONE
                        binding.speaksSwitchIvOpen.visibility = View.GONE
                    }
                } else {
                    if (it.first == 0) {
                        if (showVideo) {
                            container.visibility = View.VISIBLE
                        } else {
                            binding.speaksSwitchIvOpen.visibility = View.VISIBLE
                        }
                    } else {
                        container.visibility = View.GONE
                        binding.speaksSwitchIvOpen.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun supportExtMedia(): Boolean = false

    /**
     * A null isAudioOn falls back to whether the recorder has audio attached, so an item is
     * created when either video or audio is on.
     */
    override fun notifyLocalPlayableChange(isVideoOn: Boolean, isAudioOn: Boolean?) {
        var speakItem: SpeakItem? = positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        val audioOn = isAudioOn ?: routerViewModel.liveRoom.recorder.isAudioAttached
        if (speakItem == null && (isVideoOn || audioOn)) {
            // Runs before the local item is created, so the enlarged check sees the container's
            // child count as it was before this user joined.
            changeLayoutParams()
            speakItem = createLocalPlayableItem()
        }
        if (speakItem is LocalItem) {
            speakItem.setShouldStreamVideo(isVideoOn)
            val actions = positionHelper.processItemActions(speakItem)
            takeItemActions(actions)
            // Without an explicit audio flag the item refreshes from its own state rather than
            // from the passed values.
            if (isAudioOn == null) {
                speakItem.refreshPlayable()
            } else {
                speakItem.refreshPlayable(isVideoOn, isAudioOn)
            }
        }
    }

    override fun addView(child: View, index: Int, switchable: Switchable) {
        LPLogger.d(TAG, "addView speakContainer:${switchable.switchableType}---${switchable.switchableStatus}---${switchable.identity}")
        //限制说话容器中的最大数量
        if (container.childCount >= maxSize) {
            LPLogger.e(TAG, "error, most 6 children")
            return
        }
        if (index == -1) {
            container.addView(child, getSpeakLayoutParams())
        } else {
            // An index past the end is clamped to the end, e.g. childCount 2 with index 5 inserts
            // at 2.
            val i = if (container.childCount < index) container.childCount else index
            container.addView(child, i, getSpeakLayoutParams())
        }
        checkShowUserName()
    }

    /**
     * Names are shown on every local and remote item only when the container has more than one
     * child, and hidden when it has one or none.
     */
    private fun checkShowUserName() {
        val leCount = container.childCount
        if (leCount > 1) {
            positionHelper.speakItems.forEach {
                if (it is LocalItem) {
                    it.showUserName(true)
                }
                if (it is RemoteItem) {
                    it.showUserName(true)
                }
            }
        } else {
            positionHelper.speakItems.forEach {
                if (it is LocalItem) {
                    it.showUserName(false)
                }
                if (it is RemoteItem) {
                    it.showUserName(false)
                }
            }
        }
    }

    override fun removeSwitchable(switchable: Switchable) {
        LPLogger.d(TAG, "removeSwitchable:${switchable.identity}--type:${switchable.switchableType}")
        // A switchable outside the strip is detached, and removeMainVideo is set so the main video
        // area can drop it.
        if (container.indexOfChild(switchable.view) == -1) {
            // switchable 不在说话容器中：从其父容器移除，并通知移除主视频区中的视图
            switchable.removeSwitchableFromParent()
            routerViewModel.removeMainVideo.value = switchable
        } else {
            // 移除某一个说话item
            container.removeView(switchable.view)
            // 如果还有剩余的item在容器中 且 缓存的说话item个数 大于最大值，就从缓存中取view
            if (container.childCount != 0 && positionHelper.speakItems.size > maxSize) {
                container.removeAllViews()
                positionHelper.speakItems.forEach {
                    // 以下item不放入说话容器
                    if (it.itemType == SpeakItemType.Presenter && routerViewModel.mainVideoItem == it) return@forEach
                    if (container.childCount >= maxSize) return@forEach
                    if (it is PadPPTView) return@forEach
                    val item = it as Switchable
                    item.removeSwitchableFromParent()
                    container.addView(item.view, getSpeakLayoutParams())
                    checkShowUserName()
                }
            }
        }
        // Published on both paths so the speakListCount observer can reset or resize the strip.
        routerViewModel.speakListCount.value = container.childCount
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the binding getter, which throws once this is null.
        _binding = null
    }
}
