/*
 * A centred text inside a frame that stays hidden until showAward fills the text, shows the frame
 * and schedules hide after 2000 ms.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.liveuibase.R

/**
 * The room's award pop-up: names the awarded user for two seconds.
 */
class AwardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private val hide = Runnable { visibility = View.GONE }

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = View.GONE
    }

    fun showAward(userName: String) {
        textView.text = context.getString(R.string.base_award_to, userName)
        visibility = View.VISIBLE
        // Cancelling the pending hide restarts the timer: awards at 0 s and 1.5 s keep the view
        // shown until 3.5 s.
        removeCallbacks(hide)
        postDelayed(hide, 2000)
    }
}
