/*
 * Rewrites a page label each time a page is selected.
 */
package com.baijiayun.livebase.widgets.dialog.preview

import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * The picture viewer's page label: "n/m" for the page shown.
 */
internal class PictureWatcherPageLabelListener(
    private val tvPage: TextView,
    private val pictureWatcherFragment: PictureWatcherFragment
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // position is zero-based, so the first of five pages reads 1/5, and a missing pager or
        // adapter shows a total of 0.
        tvPage.text = "${position + 1}/${pictureWatcherFragment.viewPager?.adapter?.count ?: 0}"
    }
}
