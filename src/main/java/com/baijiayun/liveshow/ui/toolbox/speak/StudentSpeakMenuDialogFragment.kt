/*
 * Shows a full-width menu anchored to the bottom of the screen, in which a student picks how to go
 * on mic. The video button sets both the video and audio flags on the shared RouterViewModel. The
 * audio button sets only audio. Both then set speakStatus to 1 and close the dialog. Cancel, or a
 * tap on the container, only closes the dialog and leaves the view model untouched.
 */
package com.baijiayun.liveshow.ui.toolbox.speak

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * @功能描述: 学员选择麦上类型dialog
 */
class StudentSpeakMenuDialogFragment(private val routerViewModel: RouterViewModel) :
    BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.bjy_show_speak_menu
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        // The dialog's own background is made transparent, so only what the layout draws is
        // visible.
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.base_transparent))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.speak_menu_cancel_button).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // A click on the container itself also closes the dialog. The child buttons consume their
        // own clicks, so they never reach this listener.
        view.findViewById<ConstraintLayout>(R.id.speak_menu_container).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.speak_menu_video_button).setOnClickListener {
            // The flags are written before speakStatus changes, so code that reacts to speakStatus
            // already reads the new choice. Video always brings audio with it.
            routerViewModel.videoOn = true
            routerViewModel.audioOn = true
            routerViewModel.speakStatus.value = 1
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.speak_menu_audio_button).setOnClickListener {
            routerViewModel.videoOn = false
            routerViewModel.audioOn = true
            routerViewModel.speakStatus.value = 1
            dismissAllowingStateLoss()
        }
    }

    /**
     * Full width, pinned to the bottom, with the slide style used by the send-message dialog.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }
}
