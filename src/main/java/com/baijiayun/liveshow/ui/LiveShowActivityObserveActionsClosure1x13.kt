package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.TextView

import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class LiveShowActivityObserveActionsClosure1x13(private val routerViewModel: RouterViewModel, private val liveShowActivity: LiveShowActivity) : ((Int?) -> Unit) {
    override fun invoke(integer: Int?) {
        // Only teachers or assistants see the badge, and only when sell-live student speaking is
        // enabled.
        if (routerViewModel.liveRoom.isTeacherOrAssistant && liveShowActivity.routerViewModel.liveRoom.partnerConfig.enableSellLiveStudentSpeak) {
            // A count of zero hides the badge. A null value falls through to the else branch and
            // fails at integer!!.
            if (integer != null && integer == 0) {
                liveShowActivity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.GONE
            } else {
                liveShowActivity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.VISIBLE
                liveShowActivity.findViewById<TextView>(R.id.speak_apply_number_tv).text = if (integer!! > 99) { //数字过大时显示特殊字符串
                    "99+"
                } else {
                    integer.toString()
                }
            }
        }
    }

}
