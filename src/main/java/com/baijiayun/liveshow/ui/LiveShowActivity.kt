/*
 * Runs the live show room screen. onRoomEntered adds the video, courseware and shop-explain
 * fragments, wires the bottom buttons, and registers observers before subscribe starts filling the
 * LiveData. Gift values pass to observer classes that call back into showStaticGift, showSVGAGift
 * and addGiftAnim, while speak invitations share the timeDisposes timers and a single NoteDialog.
 * Wide horizontal swipes toggle the overlay, and onDestroy disposes pending timers.
 */
package com.baijiayun.liveshow.ui

import android.app.ActivityManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.widgets.dialog.NoteDialog
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.card.LiveShowCardPicturePreviewDialog
import com.baijiayun.liveshow.ui.card.LiveShowCardWebViewPreviewDialog
import com.baijiayun.liveshow.ui.mainvideopanel.LiveShowMainVideoFragment
import com.baijiayun.liveshow.ui.ppt.LiveShowPPTFragment
import com.baijiayun.liveshow.ui.toolbox.more.LiveShowMoreDialogFragment
import com.baijiayun.liveshow.ui.toolbox.speak.StudentSpeakMenuDialogFragment
import com.baijiayun.liveshow.ui.user.LiveShowUserFragment
import com.baijiayun.liveshow.ui.view.AnnDialog
import com.baijiayun.liveshow.ui.view.CustomerGiftView
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenUtils
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment
import com.baijiayun.liveuibase.utils.initSVGAConfig
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.net.URL
import java.util.concurrent.TimeUnit
import com.baijiayun.liveuibase.liveshow.shop.ShopExplainFragment

/**
 * The sell (live show) template's room: the courseware, the gifts, the speak applications and
 * invitations, the online users, cards, announcements and the share sheet.
 */
class LiveShowActivity : LiveRoomBaseActivity() {
    /**
     * Created on first access, in observeActions, and the provider returns the same instance for
     * this activity's ViewModelStore.
     */
    val liveShowRoomViewModel: LiveShowRoomViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { LiveShowRoomViewModel(routerViewModel) })[LiveShowRoomViewModel::class.java]
    }
    private lateinit var contentView: View
    /** The invitation timers, by invited user id. */
    private val timeDisposes = HashMap<String, Disposable>()
    /**
     * The open invitation dialog, held so the next invitation value can dismiss it first.
     */
    private var speakInviteDialog: NoteDialog? = null
    /**
     * The latest card, kept so the web-view preview can be opened for it later.
     */
    private var card: LPLiveCardModel? = null
    /**
     * Raw X of the last ACTION_DOWN, compared with the ACTION_UP position in dispatchTouchEvent.
     */
    private var touchDownX = 0f
    /**
     * One shared Runnable, so showStaticGift can cancel a pending hide before posting a new one.
     */
    private val hideStaticGift = Runnable { findViewById<View>(R.id.live_show_static_gift_iv).visibility = View.GONE }

    /** Starts an invitation's timeout on (userId, true) and stops it on (userId, false). */
    private val timeOutObserver by lazy {
        // Any earlier timer for the same user is disposed first, so a repeated start restarts the
        // 30-second count instead of stacking timers.
        Observer<Pair<String, Boolean>> { pair ->
            timeDisposes.remove(pair.first)?.dispose()
            if (pair.second) {
                timeDisposes[pair.first] = Observable.timer(SPEAK_INVITE_TIMEOUT_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe { LiveShowSpeakInviteTimeout(this, pair).invoke(it) }
            }
        }
    }

    override fun createContentView(): View {
        contentView = layoutInflater.inflate(R.layout.bjy_show_activity_live_show, null)
        return contentView
    }

    override fun onRoomEntered(liveRoom: LiveRoom) {
        // Runs before subscribe below, so the SVGA setup is done before any gift can arrive.
        initSVGAConfig(this)
        // Committed synchronously, so the fragments exist when the method goes on; allowing state
        // loss avoids an exception once state is saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.live_show_main_video_container, LiveShowMainVideoFragment())
            .add(R.id.live_show_ppt_container, LiveShowPPTFragment())
            .add(R.id.live_show_overlay, ShopExplainFragment.newInstance())
            .commitNowAllowingStateLoss()
        // Hides the SVGA view once its animation finishes, so it doesn't stay over the room.
        findViewById<SVGAImageView>(R.id.live_show_svga_iv).setCallback(object : SVGACallback {
            override fun onFinished() {
                findViewById<View>(R.id.live_show_svga_iv).visibility = View.GONE
            }
        })
        findViewById<View>(R.id.live_show_users_tv).setOnClickListener {
            LiveShowUserFragment.newInstance().show(supportFragmentManager, "users")
        }
        findViewById<View>(R.id.live_show_speak_tv).apply {
            visibility = if (liveRoom.isTeacherOrAssistant) View.GONE else View.VISIBLE
            setOnClickListener {
                StudentSpeakMenuDialogFragment(routerViewModel).show(supportFragmentManager, "speakMenu")
            }
        }
        findViewById<View>(R.id.live_show_shop_tv).setOnClickListener {
            ShopFragment().apply { setLiveRoom(liveRoom) }.show(supportFragmentManager, "shop")
        }
        findViewById<View>(R.id.live_show_more_tv).setOnClickListener {
            LiveShowMoreDialogFragment().show(supportFragmentManager, "more")
        }
        observeActions()
        liveShowRoomViewModel.subscribe()
    }

    private fun observeActions() {
        routerViewModel.run {
            // reward has two observers, so every gift reaches both the full-screen effect and the
            // banner, each through a new handler object per value.
            liveShowRoomViewModel.reward.observe(this@LiveShowActivity) {
                LiveShowGiftEffectObserver(this, this@LiveShowActivity).invoke(it)
            }
            liveShowRoomViewModel.reward.observe(this@LiveShowActivity) {
                LiveShowGiftBannerObserver(this, this@LiveShowActivity).invoke(it)
            }
            liveShowRoomViewModel.speakApplyCount.observe(this@LiveShowActivity) {
                LiveShowSpeakApplyCountObserver(this, this@LiveShowActivity).invoke(it)
            }
            speakStatus.observe(this@LiveShowActivity) {
                // 1: the student chose how to speak and applies.
                if (it == 1) {
                    liveRoom.speakQueueVM.requestSpeakApply()
                }
            }
            // The emitted value is ignored: the recorder's own videoOn and audioOn flags decide
            // what is attached, and publishing starts only if it isn't already running.
            settingCameraAndMicStatus.observe(this@LiveShowActivity) {
                liveRoom.recorder.apply {
                    if (videoOn) attachVideo() else detachVideo()
                    if (audioOn) attachAudio() else detachAudio()
                    if (!isPublishing) publish()
                }
            }
            // All timer start and stop signals go through the one lazy observer and its
            // timeDisposes map.
            timeOutStart.observe(this@LiveShowActivity, timeOutObserver)
            liveShowRoomViewModel.speakInviteToMe.observe(this@LiveShowActivity) {
                // Any value closes the previous dialog first, so at most one invitation dialog is
                // open; only 1 opens a new one, so 0 just closes it.
                speakInviteDialog?.dismissAllowingStateLoss()
                speakInviteDialog = null
                if (it == 1) {
                    speakInviteDialog = NoteDialog().apply {
                        mainText = this@LiveShowActivity.getString(R.string.bjy_show_speak_invite_tip)
                        positiveText = this@LiveShowActivity.getString(R.string.bjy_show_speak_invite_accept)
                        negativeText = this@LiveShowActivity.getString(R.string.bjy_show_speak_invite_refuse)
                        hideCheckBox = true
                        hideAssistantText = true
                        onPositiveClickListener = LiveShowSpeakInviteAcceptListener(this@run, this@LiveShowActivity)
                        onNegativeClickListener = LiveShowSpeakInviteRefuseListener(this@run, this@LiveShowActivity)
                    }
                    speakInviteDialog?.show(supportFragmentManager, "speakInvite")
                }
            }
            liveShowRoomViewModel.card.observe(this@LiveShowActivity) {
                // Stored before the picture preview opens, so a later web-view request finds this
                // card.
                card = it
                LiveShowCardPicturePreviewDialog.newInstance(it).show(supportFragmentManager, "card")
            }
            showCardWebViewPreviewDialog.observe(this@LiveShowActivity) { show ->
                val card = card
                if (show == true && card != null) {
                    // Reset before opening, so a true that LiveData replays to a new observer
                    // doesn't open the dialog again; the false this sends back does nothing.
                    showCardWebViewPreviewDialog.value = false
                    LiveShowCardWebViewPreviewDialog.newInstance(card).show(supportFragmentManager, "cardWeb")
                }
            }
            liveShowRoomViewModel.announcement.observe(this@LiveShowActivity) {
                AnnDialog().apply { annModel = it }.show(supportFragmentManager, "announcement")
            }
            actionShowToast.observe(this@LiveShowActivity) {
                Toast.makeText(this@LiveShowActivity, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Full-screen SVGA effects need memory; a device that reports low memory gets the static image. */
    fun hasEnoughMemory(): Boolean {
        // lowMemory is the system's own flag for memory below its threshold.
        val memoryInfo = ActivityManager.MemoryInfo()
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        return !memoryInfo.lowMemory
    }

    fun showStaticGift(imgUrl: String) {
        val imageView = findViewById<ImageView>(R.id.live_show_static_gift_iv)
        imageView.visibility = View.VISIBLE
        Glide.with(this).load(imgUrl).into(imageView)
        // Cancelling the pending hide and reposting restarts the 3-second window: a second gift 2
        // s after the first keeps the image until 5 s.
        imageView.removeCallbacks(hideStaticGift)
        imageView.postDelayed(hideStaticGift, STATIC_GIFT_MILLIS)
    }

    /** Plays the gift's SVGA animation; one that can't be had falls back to the static image. */
    fun showSVGAGift(giftUrl: String, imgUrl: String?) {
        // The URL constructor rejects a malformed giftUrl with MalformedURLException before
        // decoding starts.
        SVGAParser.shareParser().decodeFromURL(URL(giftUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.live_show_svga_iv).apply {
                    // Shown here and hidden again by the SVGACallback set in onRoomEntered.
                    visibility = View.VISIBLE
                    setVideoItem(videoItem)
                    startAnimation()
                }
            }

            override fun onError() {
                // The static fallback needs a non-blank imgUrl; without one, the failed gift shows
                // nothing.
                if (!imgUrl.isNullOrBlank()) {
                    showStaticGift(imgUrl)
                }
            }
        })
    }

    /** A banner for a floating gift: the sender's gift pops in and out, then the banner goes. */
    fun addGiftAnim(sendUserName: String?, imgUrl: String?) {
        val container = findViewById<LinearLayout>(R.id.live_show_gift_container)
        // Each gift gets its own view in the container, so quick successive gifts line up, and
        // startAnim receives the lambda that removes this view.
        val giftView = CustomerGiftView(this)
        giftView.setUserName(sendUserName ?: "")
        if (!imgUrl.isNullOrBlank()) {
            giftView.loadImage(imgUrl)
        }
        container.addView(giftView)
        giftView.startAnim { container.removeView(giftView) }
    }

    /**
     * Clear screen: a swipe to the right over a third of the screen width hides the room's overlay,
     * one to the left shows it again.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only watches: every event still goes to super, so children receive it and their result
        // is returned.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchDownX = ev.rawX
            MotionEvent.ACTION_UP -> {
                val dx = ev.rawX - touchDownX
                // At a screen width of 1080 the threshold is 360: down at 100 and up at 500 (dx
                // 400) hides the overlay, while up at 300 (dx 200) changes nothing.
                val threshold = ClearScreenUtils.getScreenWidth(this) / 3
                if (threshold > 0 && Math.abs(dx) > threshold) {
                    // live_show_overlay also holds ShopExplainFragment, so it is hidden and shown
                    // together with the rest.
                    findViewById<View>(R.id.live_show_overlay).visibility = if (dx > 0) View.GONE else View.VISIBLE
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // Disposes every pending invitation timer so none fires into a destroyed activity.
        timeDisposes.values.forEach { it.dispose() }
        timeDisposes.clear()
        super.onDestroy()
    }

    companion object {
        /** How long an invitation to speak waits for the answer. */
        const val SPEAK_INVITE_TIMEOUT_SECONDS = 30L
        private const val STATIC_GIFT_MILLIS = 3000L
    }
}
