/*
 * Applies OutlineListFragment to PPT outline entries: each row shows the formatted start time
 * followed by P and the page number, and a tap reports that start time.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import com.baijiayun.bjyutils.kt.getFormatterTime
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.videoplayer.util.VideoPlayerUtils

/** The PPT pages of the class, by the time they were shown. */
class PPTPointsFragment : OutlineListFragment<RoomOutlineBean>() {
    override fun label(item: RoomOutlineBean) = "${getFormatterTime(timestamp(item))}  P${item.page}"

    /**
     * offsetTimeStampMs is widened to Long for formatDuration, the same conversion marks go
     * through.
     */
    override fun timestamp(item: RoomOutlineBean) = VideoPlayerUtils.formatDuration(item.offsetTimeStampMs.toLong())

    companion object {
        fun newInstance(points: List<RoomOutlineBean>) = OutlineListFragment.withItems(PPTPointsFragment(), points)
    }
}
