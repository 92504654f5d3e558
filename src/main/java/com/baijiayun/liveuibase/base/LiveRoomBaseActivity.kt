/*
 * Enters the live room named by the intent's enter model, then swaps the loading screen for the
 * room screen once the core SDK reports success. onCreate builds the content view, an optional
 * watermark and the loading window, and the loading window's device check then starts enterRoom.
 * The SDK reports back through the LPLaunchListener methods, which pass progress on to the loading
 * window. RouterViewModel carries the room and the PPT view to the rest of the UI, and onDestroy
 * quits any room stored there.
 */
package com.baijiayun.liveuibase.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.models.LPDataModel
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livebase.models.LPSignEnterRoomModel
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPLaunchListener
import com.baijiayun.livecore.models.launch.LPEnterRoomNative
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.loading.ILoadingWindow
import com.baijiayun.liveuibase.loading.LoadingWindow2
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The base of the room Activities: it enters the room given in its intent through the core SDK
 * while the loading window shows the progress, then shows the room (onRoomEntered).
 */
abstract class LiveRoomBaseActivity : AppCompatActivity(), LPLaunchListener {
    /**
     * Scoped to this Activity through ViewModelProvider, so the factory runs only when this
     * Activity has no RouterViewModel yet.
     */
    val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
    }
    protected lateinit var loadingWindow: ILoadingWindow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before createContentView runs, so a template's content view can read
        // routerViewModel.ppt.
        routerViewModel.ppt = PadPPTView(this, routerViewModel)
        setContentView(createContentView())
        if (LiveSDK.enableScreenRecording == false) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        LiveSDK.waterMark?.let { showWaterMark(it) }
        loadingWindow = LoadingWindow2(this)
        // Added after the content view and the watermark, so the loading screen covers both until
        // onLaunchSuccess removes it.
        addContentView(loadingWindow.getView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // enterRoom runs only when checkDevice invokes this callback; the room is not entered
        // before that.
        loadingWindow.checkDevice { enterRoom() }
    }

    /** The watermark over the room, in corner pos: 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    private fun showWaterMark(waterMark: LPEnterRoomNative.LPWaterMark) {
        // For pos 3, 3 <= 2 is false, which gives BOTTOM, and 3 % 2 == 1 gives START, so the mark
        // sits bottom left; pos 2 gives TOP and END.
        val vertical = if (waterMark.pos <= 2) Gravity.TOP else Gravity.BOTTOM
        val horizontal = if (waterMark.pos % 2 == 1) Gravity.START else Gravity.END
        val image = ImageView(this).apply { id = R.id.live_room_water_mark }
        addContentView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, vertical or horizontal))
        Glide.with(this).load(waterMark.url).into(image)
    }

    /** The room screen under the loading window; the templates give theirs. */
    protected open fun createContentView(): View = FrameLayout(this)

    /** Called once the room is entered and the loading window is gone. */
    protected open fun onRoomEntered(liveRoom: LiveRoom) {
    }

    private fun enterRoom() {
        // The model is read back as a Serializable. Any other type, or no extra at all, leaves
        // room null, so no room is entered and the loading window stays.
        val room = when (val model = intent.getSerializableExtra(EXTRA_ENTER_MODEL)) {
            is LPJoinCodeEnterRoomModel -> LiveSDK.enterRoom(this, model, this)
            is LPSignEnterRoomModel -> LiveSDK.enterRoom(this, model, this)
            else -> null
        }
        if (room != null) {
            // Stored at once so that onDestroy can quit the room even if the launch never
            // succeeds.
            routerViewModel.liveRoom = room
        }
    }

    override fun onLaunchSteps(step: Int, totalStep: Int) {
        loadingWindow.onLaunchSteps(step, totalStep)
    }

    override fun onLaunchError(error: LPError) {
        loadingWindow.onLaunchError(error)
        Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
        // Ending the Activity runs onDestroy, which quits the room that enterRoom stored.
        finish()
    }

    override fun onLaunchSuccess(liveRoom: LiveRoom) {
        routerViewModel.liveRoom = liveRoom
        loadingWindow.onLaunchSuccess(liveRoom)
        (loadingWindow.getView().parent as? ViewGroup)?.removeView(loadingWindow.getView())
        CallbackManager.getInstance().shareListener?.roomInfoCallback(liveRoom.roomId, liveRoom.currentUser.group)
        // The room is already in routerViewModel here, so both onRoomEntered and the observers of
        // actionNavigateToMain see it.
        onRoomEntered(liveRoom)
        routerViewModel.actionNavigateToMain.value = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips quitRoom when no room was ever stored, for example when the intent had no
        // supported enter model.
        if (routerViewModel.isLiveRoomInitialized) {
            routerViewModel.liveRoom.quitRoom()
        }
    }

    companion object {
        const val EXTRA_ENTER_MODEL = "enterRoomModel"

        /** Opens a room Activity that enters the room of the given enter model. */
        @JvmStatic
        fun start(context: Context, roomActivity: Class<out LiveRoomBaseActivity>, enterModel: LPDataModel) {
            val intent = Intent(context, roomActivity).putExtra(EXTRA_ENTER_MODEL, enterModel)
            // Starting an Activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
