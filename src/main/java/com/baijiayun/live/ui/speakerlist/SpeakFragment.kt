/*
 * Supplies BaseSpeakFragment with its layout, the container for tiles and each tile's size: full
 * width, with the height of the base main video dimension.
 */
package com.baijiayun.live.ui.speakerlist

import android.view.ViewGroup
import android.widget.LinearLayout
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.panel.BaseSpeakFragment

/**
 * The triple template's speaker list: a column of tiles as wide as the main video, under it.
 */
class SpeakFragment : BaseSpeakFragment() {

    override fun getLayoutId(): Int = R.layout.bjy_fragment_triple_speakers

    /**
     * requireView throws if asked before the view exists or after it is destroyed.
     */
    override fun getSpeakContainer(): ViewGroup = requireView().findViewById(R.id.triple_speakers_container)

    override fun getSpeakLayoutParams(): ViewGroup.LayoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.bjy_base_main_video_height))

    companion object {
        fun newInstance() = SpeakFragment()
    }
}
