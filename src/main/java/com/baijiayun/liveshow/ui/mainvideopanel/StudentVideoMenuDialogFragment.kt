/*
 * A bottom sheet for one student's video shows that user's name and offers a close action, a
 * publish button and a cancel button. onViewCreated wires every control, and each handler ends by
 * dismissing with state loss allowed. In mixed-stream classes the publish button and its divider
 * are hidden. The close button asks the room's speak queue to act on the user before dismissing.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class StudentVideoMenuDialogFragment(private val routerViewModel: RouterViewModel, private val mediaModel: IMediaModel) : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.bjy_show_student_video_menu_fragment
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        // A transparent content background leaves the layout's own drawing as the only visible
        // background.
        this.contentBackgroundColor(ContextCompat.getColor(this.contextReference, R.color.base_transparent))


    }

    /**
     * The window spans the full width and is anchored to the bottom edge, with the shared slide-in
     * animation style.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (routerViewModel.liveRoom.speakQueueVM.isMixStreamClass) {
            requireView().findViewById<Button>(R.id.student_video_menu_publish_button).visibility = View.GONE
            requireView().findViewById<View>(R.id.student_video_menu_divider_line_3).visibility = View.GONE
        }

        (requireView().findViewById<TextView>(R.id.student_video_menu_user_name_tv)).text = mediaModel.user.name
        requireView().findViewById<Button>(R.id.student_video_menu_publish_button).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The close button calls controlRemoteUser on the speak queue for this user's id, with
        // both boolean flags false. The dialog is dismissed only after that call returns.
        requireView().findViewById<Button>(R.id.student_video_menu_close_button).setOnClickListener {
            routerViewModel.liveRoom.speakQueueVM.controlRemoteUser(mediaModel.user.userId, false, false)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<Button>(R.id.student_video_menu_cancel_button).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // A tap on the container outside the buttons also dismisses the sheet, like cancel.
        requireView().findViewById<ConstraintLayout>(R.id.student_video_menu_container).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
