/*
 * When the room is entered, onRoomEntered sets router flags, commits the panel fragments and
 * subscribes to router actions and room streams, all handled on the main thread. The toolbox layer
 * shows a toolbox window or the courseware manager under a shared shadow, whose tap closes both.
 * showToolboxLayerWindow and closeToolboxLayerWindow keep toolboxLayerWindow and rollCallWindow in
 * step. Roll call state lives here, not in its window, so closing and reopening the window keeps
 * the count and the result. Choosing a branch room restarts this activity with a new enter model.
 */
package com.baijiayun.liveuiee

import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livebase.models.LPSignEnterRoomModel
import com.baijiayun.livebase.utils.ScreenshotService
import com.baijiayun.livebase.utils.ScreenshotUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.liveshow.shop.ShopContainerFragment
import com.baijiayun.liveuibase.liveshow.shop.ShopExplainFragment
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment
import com.baijiayun.liveuibase.toolbox.ToolboxWindow
import com.baijiayun.liveuibase.toolbox.pk.PKWindow
import com.baijiayun.liveuibase.toolbox.rollcall.AdminRollCallWindow
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import com.baijiayun.liveuibase.utils.openFileInSystem
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.utils.rollCallStatus
import com.baijiayun.liveuibase.widgets.dialog.CDNSwitchDialog
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuiee.databinding.BjyEeActivityLiveRoomBinding
import com.baijiayun.liveuiee.menu.pptmanage.PPTNavigationFragment
import com.baijiayun.liveuiee.spealist.LiveEESpeakFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * The EE template's room: speakers, main video, tool bar, interaction tabs, branch hall, shop and
 * the toolbox layer (toolbox, roll call, PK) in the containers of bjy_ee_activity_live_room.
 */
class LiveEERoomActivity : LiveRoomBaseActivity(), RouterListener {

    /**
     * Set in createContentView and read by every other method, so it must not be touched before
     * the base activity asks for the content view.
     */
    lateinit var binding: BjyEeActivityLiveRoomBinding
        private set
    /**
     * Holds the room stream subscriptions made in onRoomEntered; they are disposed together in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()
    /** The window shown in the toolbox layer, if any. */
    private var toolboxLayerWindow: BaseWindow? = null
    /**
     * The roll call window while it is shown, so countdown ticks and results can reach it.
     * closeToolboxLayerWindow clears it.
     */
    private var rollCallWindow: AdminRollCallWindow? = null
    /**
     * The last roll call result, kept so a window opened after the result arrives still shows it.
     */
    private var rollCallResult: LPRoomRollCallResultModel? = null
    /**
     * Seconds left in the running roll call; a window opened mid-count starts from this value.
     */
    private var rollCallRemaining = 0
    /**
     * Bound to the main looper, so ticks run on the UI thread with the views they update.
     */
    private val handler = Handler(Looper.getMainLooper())
    /** Counts the roll call's seconds down on the window, once a second. */
    private val rollCallTick: Runnable = object : Runnable {
        override fun run() {
            // The tick stops rescheduling itself at zero. For example, a start of 3 posts ticks
            // that show 2, 1 and 0, then a fourth tick ends the chain.
            if (rollCallRemaining > 0) {
                rollCallRemaining--
                rollCallWindow?.setRollCallCountDown(rollCallRemaining)
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun createContentView(): View {
        binding = BjyEeActivityLiveRoomBinding.inflate(layoutInflater)
        // A tap on the shadow closes whatever the layer holds, a toolbox window or the courseware
        // manager; closing something absent does nothing.
        binding.liveToolboxShadowContainer.setOnClickListener {
            closeToolboxLayerWindow()
            closeCoursewareManager()
        }
        return binding.root
    }

    override fun onRoomEntered(liveRoom: LiveRoom) {
        routerViewModel.isLiveEE = true
        routerViewModel.isSupportLiveShow = liveRoom.roomInfo.supportLiveShow
        binding.roomTitleTv.text = liveRoom.roomInfo.title
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.speak_container, LiveEESpeakFragment.newInstance())
            .replace(R.id.main_video_fragment_container, BaseMainVideoFragment.newInstance())
            .replace(R.id.tools_fragment_container, LiveEEToolsFragment.newInstance())
            .replace(R.id.interaction_fragment_container, LiveEEInteractiveFragment.newInstance())
        if (routerViewModel.isSupportLiveShow) {
            // the shop: its menu opens the product panel, and the "now explaining" card shows by itself
            transaction.replace(R.id.activity_live_room_pad_shop_explain_container, ShopExplainFragment.newInstance())
            binding.shopMenuIv.visibility = View.VISIBLE
            // Each tap replaces the shop container's fragment with a fresh panel.
            binding.shopMenuIv.setOnClickListener {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.activity_live_room_pad_shop_container, ShopContainerFragment())
                    .commitNowAllowingStateLoss()
            }
            // Closing removes whatever fragment is in the shop container; with none there, nothing
            // happens.
            routerViewModel.actionCloseShopFragment.observe(this) {
                supportFragmentManager.findFragmentById(R.id.activity_live_room_pad_shop_container)?.let { shop ->
                    supportFragmentManager.beginTransaction().remove(shop).commitNowAllowingStateLoss()
                }
            }
        }
        // commitNow runs synchronously, so the panels are attached before the observers below are
        // registered.
        transaction.commitNow()
        // An item in full screen covers the room; leaving puts it back through its own status.
        routerViewModel.switch2FullScreen.observe(this) {
            // Entering removes the item from its parent first, since a view can have only one
            // parent. When first is false nothing is removed here; the container is only hidden.
            if (it.first) {
                it.second.removeSwitchableFromParent()
                binding.fullscreenContainer.addView(it.second.view)
            }
            binding.fullscreenContainer.visibility = if (it.first) View.VISIBLE else View.GONE
        }
        observeToolBarActions(liveRoom)
        // Each branch hall list replaces the fragment with a new one, built from a copy of the
        // list.
        disposables.add(liveRoom.liveEEVM.observableOfBranchHall
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                val fragment = BranchHallFragment.newInstance(liveRoom.roomId.toString())
                fragment.branchHallInfoList = ArrayList(list)
                // Choosing a branch leaves this room for that branch through switchRoom.
                fragment.setItemClickListener { switchRoom(it.branchRoomId) }
                supportFragmentManager.beginTransaction()
                    .replace(R.id.branch_hall_fragment_container, fragment)
                    .commitNowAllowingStateLoss()
            })
        disposables.add(liveRoom.observableOfClassStart
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only a change from started to not started counts as the end of class. For
                // example, a false while isClassStarted is still null only sets the flag and
                // reports no end.
                if (it == false && routerViewModel.isClassStarted.value == true) {
                    routerViewModel.classEnd.value = Unit
                }
                // Updated after the end check, which needs the previous value.
                routerViewModel.isClassStarted.value = it
            })
        // an award the speaker list lets the room show names the awarded user over the room
        routerViewModel.action2Award.observe(this) { binding.awardView.showAward(it.first) }
        disposables.add(liveRoom.toolBoxVM.observableOfRollCallStart
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRollCallStart(it) })
        disposables.add(liveRoom.toolBoxVM.observableOfRollCallResult
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRollCallResult(it) })
    }

    /** What the tool bar asks of the room: the more menu, a screenshot, the send box, stopping a screen share. */
    private fun observeToolBarActions(liveRoom: LiveRoom) {
        routerViewModel.action2MenuDialog.observe(this) {
            // The item order fixes the positions: 0 is CDN switching, shown to everyone, and 1 is
            // the courseware manager, added only for teachers and assistants.
            val items = mutableListOf(getString(com.baijiayun.liveuibase.R.string.bjy_live_cdn_title))
            if (liveRoom.isTeacherOrAssistant) {
                items.add(getString(com.baijiayun.liveuibase.R.string.base_tab_ppt))
            }
            ThemeMaterialDialogBuilder(this)
                .items(items)
                .itemsCallback { dialog, _, position, _ ->
                    dialog.dismiss()
                    // Any position other than 1 falls through to the CDN dialog.
                    if (position == 1) {
                        showCoursewareManager()
                        return@itemsCallback
                    }
                    CDNSwitchDialog().apply {
                        // The dialog starts from the player's CDN count and current index; a click
                        // switches the player to the chosen index.
                        count = liveRoom.player.cdnCount
                        index = liveRoom.player.cdnIndex
                        itemClickListener = object : CDNSwitchDialog.ItemClickListener {
                            override fun onClick(index: Int) = liveRoom.player.switchCDN(index)
                        }
                    }.show(supportFragmentManager, "cdn")
                }
                .show()
        }
        routerViewModel.actionScreenShot.observe(this) {
            val projection = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // Asks for screen capture consent; the answer returns to onActivityResult under this
            // request code.
            startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE)
        }
        routerViewModel.actionShowSendMessageFragment.observe(this) { text ->
            val input = EditText(this).apply {
                setText(text)
                setHint(com.baijiayun.liveuibase.R.string.live_input_chat)
            }
            AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(com.baijiayun.liveuibase.R.string.base_chat_send) { _, _ ->
                    input.text.toString().trim().takeIf { it.isNotEmpty() }?.let { liveRoom.chatVM.sendMessage(it) }
                }
                .show()
        }
        routerViewModel.actionCloseScreenShare.observe(this) {
            // The screen share stops only on confirm; cancel leaves it running.
            ThemeMaterialDialogBuilder(this)
                .content(getString(R.string.bjy_ee_stop_screen_share))
                .positiveText(getString(com.baijiayun.liveuibase.R.string.base_confirm))
                .onPositive { _, _ -> liveRoom.recorder.stopScreenCapture() }
                .negativeText(getString(com.baijiayun.liveuibase.R.string.base_cancel))
                .show()
        }
    }

    /** The courseware manager: its navigation over the toolbox layer; each entry lists those files, a chosen one opens. */
    private fun showCoursewareManager() {
        val liveRoom = routerViewModel.liveRoom
        // Each file entry closes the navigation and opens a file list. Back from a list reopens
        // the navigation through toNavigation.
        val manager = object : PPTNavigationFragment.Navigation2ManagerFragmentListener {
            override fun toClassFile() = showFiles(R.string.bjy_ee_ppt_class_files, "class")
            override fun toCloudDisk() = showFiles(R.string.bjy_ee_ppt_cloud_files, "cloud")
            override fun toHomework() = showFiles(R.string.bjy_ee_ppt_homework, "homework")
            override fun toNavigation() = showCoursewareManager()

            private fun showFiles(title: Int, kind: String) {
                closeCoursewareManager()
                // The kind key selects the list, and "homework" also decides below how a chosen
                // file opens.
                val files = liveRoom.docListVM.getFiles(kind)
                ThemeMaterialDialogBuilder(this@LiveEERoomActivity)
                    .title(title)
                    .items(files.map { it.name })
                    .itemsCallback { dialog, _, position, _ ->
                        dialog.dismiss()
                        // homework opens in a viewer app through HomeworkProvider; documents open for the room
                        if (kind == "homework") {
                            // For homework, the file's id serves as the path of the file that is
                            // opened.
                            openFileInSystem(this@LiveEERoomActivity, File(files[position].id))
                        } else {
                            liveRoom.docListVM.requestOpenDoc(files[position])
                        }
                    }
                    .negativeText(getString(com.baijiayun.liveuibase.R.string.bjy_base_back))
                    .onNegative { dialog, _ ->
                        dialog.dismiss()
                        toNavigation()
                    }
                    .show()
            }
        }
        // The navigation replaces any fragment in the toolbox layer, and the shadow is shown so a
        // tap outside closes it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.live_toolbox_layer, PPTNavigationFragment(liveRoom, manager))
            .commitNowAllowingStateLoss()
        binding.liveToolboxShadowContainer.visibility = View.VISIBLE
    }

    private fun closeCoursewareManager() {
        // With no fragment in the layer nothing changes, so the shadow of an open toolbox window
        // is left as it is.
        supportFragmentManager.findFragmentById(R.id.live_toolbox_layer)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            binding.liveToolboxShadowContainer.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The consent is handed to the screenshot service before it starts, as it reads it there.
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE && resultCode == RESULT_OK) {
            ScreenshotService.data = data
            ScreenshotService.resultCode = resultCode
            ScreenshotUtil.startService(this)
        }
    }

    /** Opens the toolbox in the toolbox layer. */
    fun showToolboxWindow() {
        val window = ToolboxWindow(this, routerViewModel.liveRoom, routerViewModel.isLiveEE)
        // Roll call and PK replace the toolbox, since showToolboxLayerWindow closes the current
        // window first; other tools do nothing here.
        window.onToolClick = { tool ->
            when (tool) {
                ToolboxWindow.TOOL_ROLL_CALL -> showRollCallWindow()
                // showToolboxLayerWindow returns the window with its own type, so showPK can be
                // chained on it.
                ToolboxWindow.TOOL_PK -> showToolboxLayerWindow(PKWindow(this).also { it.routerListener = this }).showPK()
            }
        }
        showToolboxLayerWindow(window)
    }

    private fun showRollCallWindow() {
        val window = AdminRollCallWindow(this)
        window.setRouterListener(this)
        // The window is seeded from the activity's state, so opening it during or after a roll
        // call shows the current count or the last result.
        window.setRollCallResultModel(rollCallResult)
        window.duration = rollCallRemaining
        rollCallWindow = window
        showToolboxLayerWindow(window)
        // init runs last, after the result, the duration and the layer placement are all set.
        window.init()
    }

    private fun <T : BaseWindow> showToolboxLayerWindow(window: T): T {
        // Only one window is shown at a time: the previous one is removed and destroyed first.
        closeToolboxLayerWindow()
        toolboxLayerWindow = window
        binding.liveToolboxLayer.addView(window.view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        binding.liveToolboxShadowContainer.visibility = if (window.needShowShadow) View.VISIBLE else View.GONE
        return window
    }

    private fun closeToolboxLayerWindow() {
        val window = toolboxLayerWindow ?: return
        toolboxLayerWindow = null
        // The roll call reference is dropped too, so ticks and results stop reaching a closed
        // window while the count itself keeps running.
        if (window === rollCallWindow) {
            rollCallWindow = null
        }
        binding.liveToolboxLayer.removeView(window.view)
        binding.liveToolboxShadowContainer.visibility = View.GONE
        window.onDestroy()
    }

    private fun onRollCallStart(seconds: Int) {
        rollCallStatus = RollCallStatus.Going
        // Clears the previous result so a window opened during this roll call does not show it.
        rollCallResult = null
        rollCallRemaining = seconds
        routerViewModel.showRollCall.value = Pair(seconds, null)
        rollCallWindow?.showRollCallState(RollCallStatus.Going, seconds)
        // Removing the pending tick first keeps a single tick chain. A new start during a running
        // count restarts it rather than adding a second countdown: start 30 then start 10 counts
        // down from 10, once a second.
        handler.removeCallbacks(rollCallTick)
        handler.postDelayed(rollCallTick, 1000)
    }

    private fun onRollCallResult(result: LPRoomRollCallResultModel) {
        // A result stops the countdown at once, even with seconds left.
        handler.removeCallbacks(rollCallTick)
        rollCallRemaining = 0
        rollCallStatus = RollCallStatus.End
        rollCallResult = result
        routerViewModel.dismissRollCall.value = false
        rollCallWindow?.apply {
            setRollCallResultModel(result)
            showRollCallState(RollCallStatus.End)
        }
    }

    /** Enters the chosen branch room in place of this one, with the same code or sign. */
    private fun switchRoom(branchRoomId: String) {
        // Rebuilds the enter model for the branch room from the one this activity was started
        // with. Any other model, or none, leaves the user in this room.
        val model = when (val current = intent.getSerializableExtra(EXTRA_ENTER_MODEL)) {
            is LPJoinCodeEnterRoomModel -> LPJoinCodeEnterRoomModel(branchRoomId, current.joinCode)
            is LPSignEnterRoomModel -> LPSignEnterRoomModel(branchRoomId.toLong(), current.user, current.sign)
            else -> return
        }
        start(this, LiveEERoomActivity::class.java, model)
        // Finishing after the start makes the branch room take this one's place in the back stack.
        finish()
    }

    override fun getLiveRoom(): LiveRoom = routerViewModel.liveRoom

    override fun onDismissRollCall(dismiss: Boolean) {
        // Closes only when the roll call window is the one on show; the dismiss argument is not
        // read.
        if (rollCallWindow != null && rollCallWindow === toolboxLayerWindow) {
            closeToolboxLayerWindow()
        }
    }

    override fun onDestroy() {
        // The pending tick is removed and the subscriptions disposed before super, so neither the
        // countdown nor the room streams call into the activity after it is gone.
        handler.removeCallbacks(rollCallTick)
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the reply to the capture consent request.
         */
        private const val REQUEST_CODE_SCREEN_CAPTURE = 1
    }
}
