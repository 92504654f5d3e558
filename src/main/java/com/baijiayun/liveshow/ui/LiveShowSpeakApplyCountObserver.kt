/*
 * Writes the pending speak-application count onto the activity's speak_apply_number_tv badge,
 * looking the view up by id for each value. A new instance handles every value, so nothing is kept
 * between counts.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.TextView

import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class LiveShowSpeakApplyCountObserver(private val routerViewModel: RouterViewModel, private val liveShowActivity: LiveShowActivity) : ((Int?) -> Unit) {
    /**
     * routerViewModel and liveShowActivity.routerViewModel are the same object here, since the
     * activity passes its own router in.
     */
    override fun invoke(count: Int?) {
        // Only teachers or assistants see the badge, and only when sell-live student speaking is
        // enabled.
        if (routerViewModel.liveRoom.isTeacherOrAssistant && liveShowActivity.routerViewModel.liveRoom.partnerConfig.enableSellLiveStudentSpeak) {
            // A count of zero hides the badge. A null value falls through to the else branch and
            // fails at count!!.
            if (count != null && count == 0) {
                liveShowActivity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.GONE
            } else {
                liveShowActivity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.VISIBLE
                // For example, 5 shows 5, 99 shows 99, and 150 shows 99+.
                liveShowActivity.findViewById<TextView>(R.id.speak_apply_number_tv).text = if (count!! > 99) { //数字过大时显示特殊字符串
                    "99+"
                } else {
                    count.toString()
                }
            }
        }
    }

}
