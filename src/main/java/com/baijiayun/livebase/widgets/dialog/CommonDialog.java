/*
 * Wraps a MaterialDialog.Builder. The constructor applies the theme colours, each setter writes
 * one builder option and returns this for chaining, and show builds and displays the dialog.
 * Button callbacks are adapted so callers can pass plain DialogInterface listeners.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.baijia.bjydialog.MaterialDialog;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.utils.ThemeDataUtil;

/**
 * A plain confirm dialog: a main text, an optional subtitle, and one or two buttons.
 */
public class CommonDialog {
    /** Double_Blue: two buttons, the positive one in the theme's blue. */
    public enum ChoiceMode {Double_Blue}

    private final MaterialDialog.Builder builder;

    public CommonDialog(Context context, ChoiceMode choiceMode) {
        // Every colour is read from the theme through ThemeDataUtil once, here, and later setters
        // such as setSubtitleTextColor overwrite the builder's value.
        builder = new MaterialDialog.Builder(context)
                .backgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .titleColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                .contentColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
                .positiveColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
    }

    public CommonDialog setMainDisplayText(String text) {
        builder.title(text);
        return this;
    }

    public CommonDialog setSubtitleDisplayText(String text) {
        builder.content(text);
        return this;
    }

    /**
     * Replaces the assistant text colour the constructor set, since both write the builder's
     * content colour.
     */
    public CommonDialog setSubtitleTextColor(int color) {
        builder.contentColor(color);
        return this;
    }

    public CommonDialog setPositive(String text, DialogInterface.OnClickListener listener) {
        // The wrapper drops the builder's own button value and always reports BUTTON_POSITIVE,
        // with the MaterialDialog passed as the DialogInterface.
        builder.positiveText(text).onPositive((dialog, which) -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public CommonDialog setNegative(String text, DialogInterface.OnClickListener listener) {
        // Same adaptation as setPositive, but it reports BUTTON_NEGATIVE.
        builder.negativeText(text).onNegative((dialog, which) -> listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        return this;
    }

    public MaterialDialog show() {
        return builder.show();
    }
}
