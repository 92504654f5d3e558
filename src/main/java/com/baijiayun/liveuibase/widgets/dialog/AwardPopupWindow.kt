/*
 * The content is one TextView built in the constructor, so the user name and the listener are
 * fixed for the life of the window. show only drops it below the given anchor.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.R

/**
 * The pop-up under a tile's award badge: whose awards they are; a click on it goes to the
 * listener, when there is one.
 */
class AwardPopupWindow(context: Context, user: IUserModel, listener: View.OnClickListener?) :
    PopupWindow(TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        (contentView as TextView).apply {
            // The user's name fills the base_award_of format string.
            text = context.getString(R.string.base_award_of, user.name)
            setBackgroundResource(R.color.bjy_base_live_show_item_bg_color)
            setTextColor(context.getColor(R.color.base_white))
            // With a null listener nothing runs when the text is clicked.
            setOnClickListener(listener)
        }
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }
}
