/*
 * Links opacity to enabled state: each setEnabled passes through to TextView and then sets alpha.
 */
package com.baijiayun.livebase.widgets.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button of the room dialogs: dimmed while disabled.
 */
class StateTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Any alpha set elsewhere is overwritten on the next setEnabled call.
        alpha = if (enabled) 1f else 0.5f
    }
}
