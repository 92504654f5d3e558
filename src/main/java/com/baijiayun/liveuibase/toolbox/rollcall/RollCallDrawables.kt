/*
 * Top-level Context extensions that read the current theme's colour attributes on every call and
 * return new colour ints, Drawables or views for the roll-call window. Checked and unchecked
 * backgrounds are outlined rectangles with rounded corners. Selected and unselected tab
 * backgrounds share the window's background fill, and only the selected one adds a product-colour
 * outline.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

// Colours and backgrounds of the roll-call window: a checked duration button and a selected
// result tab use the product colour; the others use the window's text colours.

fun Context.createCheckedTextColor(): Int = ThemeDataUtil.getColorFromThemeConfigByAttrId(this, R.attr.base_theme_live_product_color)

fun Context.createUnCheckedTextColor(): Int = ThemeDataUtil.getColorFromThemeConfigByAttrId(this, R.attr.base_theme_window_main_text_color)

/**
 * The outline uses the same product colour as checked text, so a checked button's border and label
 * match.
 */
fun Context.createCheckedDrawable(): Drawable = DrawableBuilder()
    .rectangle()
    .strokeColor(createCheckedTextColor())
    .strokeWidth(getDp(1))
    .cornerRadius(getDp(4))
    .build()

fun Context.createUnCheckedDrawable(): Drawable = DrawableBuilder()
    .rectangle()
    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this, R.attr.base_theme_window_assistant_text_color))
    .strokeWidth(getDp(1))
    .cornerRadius(getDp(4))
    .build()

/**
 * There is no corner radius here, so tab backgrounds have square corners, unlike the duration
 * buttons.
 */
fun Context.createSelectDrawable(): Drawable = DrawableBuilder()
    .rectangle()
    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this, R.attr.base_theme_window_bg_color))
    .strokeColor(createCheckedTextColor())
    .strokeWidth(getDp(1))
    .build()

fun Context.createUnSelectDrawable(): Drawable = DrawableBuilder()
    .rectangle()
    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this, R.attr.base_theme_window_bg_color))
    .build()

/**
 * The view a result tab shows when nobody is in its list.
 */
fun Context.createEmptyView(window: AdminRollCallWindow): LinearLayout = LinearLayout(this).apply {
    // Centres the single text line in whatever space the tab gives the layout.
    gravity = Gravity.CENTER
    addView(TextView(context).apply {
        text = window.getString(R.string.base_live_roll_call_empty)
        setTextColor(createUnCheckedTextColor())
    })
}
