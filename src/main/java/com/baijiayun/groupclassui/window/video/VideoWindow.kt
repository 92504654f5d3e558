/*
 * Builds a black frame holding a centred text that stands for the video, with a translucent name
 * bar along the bottom. changeVideoState records the media model and rewrites both texts from it.
 * The aspect ratio is only held here. Instances come from newInstance.
 */
package com.baijiayun.groupclassui.window.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.base.BaseWindow

/**
 * A user's video in the professional room: the video area (the video renders nothing here; it
 * says whose video plays) and a bottom bar with the user's name.
 */
class VideoWindow private constructor(context: Context, private val router: IRouter) : BaseWindow(context) {
    var aspectRatio = LPConstants.LPAspectRatio.Fill
    private lateinit var videoArea: TextView
    private lateinit var bottomBar: TextView
    /**
     * Only changeVideoState sets it, so it is null until the first call.
     */
    var mediaModel: IMediaModel? = null
        private set

    override fun onCreateView(context: Context): View = FrameLayout(context).apply {
        setBackgroundColor(Color.BLACK)
        videoArea = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        addView(videoArea, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        bottomBar = TextView(context).apply {
            setTextColor(Color.WHITE)
            // The hex literal exceeds Int's range, so Kotlin types it as Long and toInt is needed.
            setBackgroundColor(0x80000000.toInt())
        }
        addView(bottomBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setBottomVisibility(visibility: Int) {
        // The bare view read comes before the lateinit texts are used, since only onCreateView
        // assigns them.
        view
        bottomBar.visibility = visibility
    }

    /** Shows the media's video while it is on, else that it is off. */
    fun changeVideoState(mediaModel: IMediaModel) {
        view
        this.mediaModel = mediaModel
        val name = mediaModel.user.name
        bottomBar.text = name
        // A source that is on shows like "MainCamera: name", and one that is off like "name: video
        // off".
        videoArea.text = if (mediaModel.isVideoOn) "${mediaModel.mediaSourceType}: $name" else "$name: video off"
    }

    companion object {
        /**
         * Lets Java call VideoWindow.newInstance without the Companion qualifier.
         */
        @JvmStatic
        fun newInstance(context: Context, router: IRouter) = VideoWindow(context, router)
    }
}
