/*
 * Stacks an optional white name line above a VideoWindow's view in a vertical layout, and passes
 * destruction on to the inner window.
 */
package com.baijiayun.groupclassui.window.video

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.base.BaseWindow

/**
 * Holds a video window, with a title bar naming the user when showTitle is set.
 */
class VideoContainerWindow(context: Context, val videoWindow: VideoWindow, private val showTitle: Boolean) : BaseWindow(context) {
    private lateinit var title: TextView

    override fun onCreateView(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        title = TextView(context).apply {
            setTextColor(Color.WHITE)
            visibility = if (showTitle) View.VISIBLE else View.GONE
        }
        addView(title)
        // Zero height with weight 1 gives the video all the height the title leaves, or all of it
        // when the title is gone.
        addView(videoWindow.view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun initMediaModel(mediaModel: IMediaModel) {
        // The bare view read comes first because title is only assigned inside onCreateView.
        view
        title.text = mediaModel.user.name
    }

    override fun onDestroy() {
        videoWindow.onDestroy()
        super.onDestroy()
    }
}
