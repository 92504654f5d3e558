/*
 * Builds a horizontal row of text buttons, one per tool the local user may use. TOOL_NAMES,
 * getEnableArray and the TOOL_ constants share one index order. A tool added to one of them must
 * be added to all three in the same place, or enables[index] reads the wrong flag or runs past the
 * end.
 */
package com.baijiayun.liveuibase.toolbox

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.utils.enableRollCall

/**
 * The toolbox: one button for each tool the local user may use in this room; a click hands the
 * tool's index (TOOL_ROLL_CALL, TOOL_PK) to onToolClick.
 */
class ToolboxWindow(context: Context, private val liveRoom: LiveRoom, private val isLiveEE: Boolean) : BaseWindow(context) {

    var onToolClick: ((Int) -> Unit)? = null

    override fun onCreateView(context: Context): View {
        setNeedShowShadow(true)
        allowTouch = true
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(getDp(12), getDp(12), getDp(12), getDp(12))
            background = ThemeDataUtil.getCommonWindowBg(context)
            // Read once when the view is built, so the buttons do not follow later role changes
            // unless onCreateView runs again.
            val enables = getEnableArray(liveRoom, isLiveEE)
            // Disabled tools get no button, but each button still reports its own TOOL_NAMES
            // index. With roll call off, the only button still reports TOOL_PK, which is 1.
            TOOL_NAMES.forEachIndexed { index, nameRes ->
                if (enables[index]) {
                    addView(TextView(context).apply {
                        setText(nameRes)
                        gravity = Gravity.CENTER
                        setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                        setPadding(getDp(12), getDp(8), getDp(12), getDp(8))
                        // With no listener set, the click does nothing.
                        setOnClickListener { onToolClick?.invoke(index) }
                    })
                }
            }
        }
    }

    companion object {
        const val TOOL_ROLL_CALL = 0
        const val TOOL_PK = 1
        private val TOOL_NAMES = intArrayOf(R.string.base_toolbox_roll_call, R.string.base_toolbox_pk)

        /**
         * Which tools (by index) the local user may use: roll call where enableRollCall allows it,
         * PK for the teacher and assistants of an EE room.
         */
        @JvmStatic
        fun getEnableArray(liveRoom: LiveRoom, isLiveEE: Boolean): BooleanArray =
            booleanArrayOf(enableRollCall(liveRoom), isLiveEE && liveRoom.isTeacherOrAssistant)
    }
}
