/*
 * This is the base for full-width dialogs as tall as the screen, sharing a title bar and a close
 * icon. Subclasses supply title and fill the body in initContent. onViewCreated sets the title
 * first, then calls initContent, then wires the close icon. Dismissal is forwarded to at most one
 * external listener.
 */
package com.baijiayun.liveshow.ui.toolbox.more

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R

abstract class LiveShowCommonDialogFragment : BaseDialogFragment() {
    /**
     * This holds the single dismiss listener; each call to setOnDismissListener replaces the
     * previous one.
     */
    private var clickListener: DialogInterface.OnDismissListener?=null
    override fun getLayoutId(): Int {
        return R.layout.bjy_show_common_layout_fragment
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()

        this.contentBackgroundColor(resources.getColor(R.color.base_transparent))
    }

    abstract val title:String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<TextView>(R.id.tv_title)).text = title
        // The content is built after the title is set and the view exists.
        initContent()
        requireView().findViewById<AppCompatImageView>(R.id.close_iv).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the base dismissal; if no listener is set, nothing extra
        // happens.
        clickListener?.onDismiss(dialog)

    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height is the full screen height in pixels, or 0 when no context is attached.
        windowParams.height =context?.let { DisplayUtils.getScreenHeightPixels(it) }?:0
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }

    /**
     * 设置当Dialog关闭监听
     *
     * @param listener DialogInterface.OnDismissListener
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        clickListener = listener
    }

    abstract fun initContent()

}
