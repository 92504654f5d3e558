/*
 * Fills the common sheet's content container with a single share row built in code. Tapping the
 * row opens ShareDialogFragment on the parent fragment manager and closes this sheet.
 */
package com.baijiayun.liveshow.ui.toolbox.more

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.more.share.ShareDialogFragment

/**
 * The room's "more" sheet: its entries open the room's other sheets (share).
 */
class LiveShowMoreDialogFragment : LiveShowCommonDialogFragment() {
    override val title: String
        get() = getString(R.string.bjy_show_more)

    override fun initContent() {
        val share = TextView(requireContext()).apply {
            id = R.id.live_show_more_share_tv
            text = getString(R.string.bjy_show_share)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(getDp(16), 0, getDp(16), 0)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.bjy_show_text))
            setOnClickListener {
                // Shown on parentFragmentManager, not this sheet's child manager, so the share
                // sheet outlives this sheet's dismissal just after.
                ShareDialogFragment().show(parentFragmentManager, "share")
                // dismissAllowingStateLoss avoids an exception if the state was already saved when
                // the tap lands.
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.common_content_container)
            .addView(share, ViewGroup.LayoutParams.MATCH_PARENT, getDp(48))
    }
}
