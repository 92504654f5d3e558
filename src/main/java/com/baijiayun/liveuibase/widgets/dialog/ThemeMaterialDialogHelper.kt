/*
 * Shows a themed confirmation dialog before switching rooms. It runs the caller's action only when
 * the positive button is pressed.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context

import androidx.core.content.ContextCompat

import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The message depends on isAllInParentRoom: when true it asks about switching to the group room,
 * otherwise about switching to the parent room. The title is blank.
 */
fun showClassSwitchDialog(context: Context, routerViewModel: RouterViewModel, onPositiveAction: () -> Unit) {
    ThemeMaterialDialogBuilder(context)
            .title("")
            .content(if (routerViewModel.liveRoom.isAllInParentRoom) R.string.bjy_live_switch_group_room_yes_or_no else R.string.bjy_live_switch_parent_room_yes_or_no)
            .positiveText(R.string.base_live_confirm)
            .negativeText(R.string.base_live_cancel)
            .widgetColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            .positiveColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            .negativeColor(ContextCompat.getColor(context, R.color.base_warning_color))
            .onPositive { dialog, _ ->
                onPositiveAction()
                // The action runs first and the dialog is dismissed afterwards, so the action runs
                // while the dialog is still showing.
                dialog.dismiss() }
            .show()
}
