/*
 * Shows one tile per active media stream in the video layer. At init it draws every user already
 * in the speak queue's active list, then keeps the tiles in step with each media-publish event on
 * the main thread. Each event replaces that media's tile, or removes it when both video and audio
 * are off.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowMainVideoBinding
import com.baijiayun.liveuibase.base.BasePadFragment
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The sell room's video area: one tile a user who publishes; an admin taps a student's tile for
 * the student's media menu.
 */
class LiveShowMainVideoFragment : BasePadFragment() {
    private lateinit var binding: BjyShowMainVideoBinding
    /** The tiles shown, by media id. */
    private val tiles = LinkedHashMap<String, TextView>()

    override fun getLayoutId(): Int = R.layout.bjy_show_main_video

    override fun init(view: View) {
        binding = BjyShowMainVideoBinding.bind(view)
        routerViewModel.liveRoom.speakQueueVM.activeUserList.forEach { show(it) }
    }

    override fun observeActions() {
        compositeDisposable.add(routerViewModel.liveRoom.speakQueueVM.observableOfMediaPublish
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show(it) })
    }

    private fun show(media: IMediaModel) {
        // Removing any old tile first makes a repeat event for the same media id replace its tile
        // rather than add a second one.
        tiles.remove(media.mediaId)?.let { binding.videoLayer.removeView(it) }
        if (!media.isVideoOn && !media.isAudioOn) {
            return
        }
        val tile = TextView(contextReference).apply {
            text = media.user.name
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(contextReference, R.color.bjy_show_text))
            setOnClickListener {
                // The role check runs on each click, not when the tile is made, so it follows the
                // room's state at click time.
                if (routerViewModel.liveRoom.isTeacherOrAssistant && media.user.type == LPConstants.LPUserType.Student) {
                    showDialogFragment(StudentVideoMenuDialogFragment(routerViewModel, media))
                }
            }
        }
        tiles[media.mediaId] = tile
        binding.videoLayer.addView(tile)
    }
}
