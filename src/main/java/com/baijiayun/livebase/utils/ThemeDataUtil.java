/*
 * Resolves live-room UI colors by placing a static override map, keyed by theme attribute id and
 * filled from a CustomColor, over values resolved from the context's theme, then builds rounded
 * drawables and two-state ColorStateLists from those colors. Overrides apply only after
 * initThemeConfig runs with a non-null argument; before that, or after clearConfig, lookups fall
 * back to the theme attribute or the color resource. getColorFromThemeConfigByAttrId is the
 * central lookup, so an override reaches each drawable and state-list builder that asks for that
 * attribute. The map is an unsynchronized HashMap shared by every caller.
 */
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.widgets.CustomColor;

import java.util.HashMap;
import java.util.Map;

public class ThemeDataUtil {
    /**
     * Null until the first initThemeConfig call with a non-null CustomColor; afterwards it maps an
     * attr id to a parsed ARGB int. A later initialization clears and refills this same instance,
     * so a reference obtained earlier from getThemeConfig sees the new contents.
     */
    private static HashMap<Integer, Integer> themeConfig;

    /**
     * Hands out the live map rather than a copy, so the result may be null and any change a caller
     * makes alters every later lookup.
     */
    public static HashMap<Integer, Integer> getThemeConfig() {
        return themeConfig;
    }

    /**
     * 内部一些特殊的颜色设置
     *
     * @param customColor
     */
    public static void initThemeConfig(CustomColor customColor) {
        // A null argument leaves the current map exactly as it was, neither created nor cleared.
        if (customColor == null) return;
        if (themeConfig == null) {
            themeConfig = new HashMap<>();
        } else {
            // Clearing before refilling means a color the new CustomColor leaves empty falls back
            // to the theme instead of keeping the previous override.
            themeConfig.clear();
        }
        // 1: 写死的颜色值
        // 1.1 主色
        putColor2ThemeConfig(R.attr.base_theme_live_product_color, "#1e5eff");

        // 2: 自定义后的颜色值
        // 2.1 common window bg 颜色
        putColor2ThemeConfig(R.attr.base_theme_window_bg_color, customColor.windowBgColor);
        // Inserts "E6" right after the '#', so "#RRGGBB" becomes "#E6RRGGBB", the same color at
        // alpha 0xE6 (230 of 255, about 90%). This only yields a valid ARGB string when
        // windowBgColor is six-digit RGB; an eight-digit value would give ten digits and make
        // Color.parseColor throw. If windowBgColor is null, brandContainerColor becomes null and
        // its put is skipped, like the put above.
        customColor.brandContainerColor = customColor.windowBgColor == null
                ? null : customColor.windowBgColor.replace("#", "#E6");
        putColor2ThemeConfig(R.attr.base_theme_brand_container_color, customColor.brandContainerColor);
        // 2.2 房间背景主色
        putColor2ThemeConfig(R.attr.base_theme_room_bg_color, customColor.roomBgColor);
        // 2.3 黑板背景色
        putColor2ThemeConfig(R.attr.base_theme_blackboard_color, customColor.blackboardColor);
        // 2.4 底部功能按钮文字color
        putColor2ThemeConfig(R.attr.base_theme_bottom_menu_text_color, customColor.bottomMenuTextColor);
        // 2.5 windows 中 main text style
        putColor2ThemeConfig(R.attr.base_theme_window_main_text_color, customColor.mainTextColor);
        // 2.6 辅助文字（提示文字：小标题，输入框hint）
        putColor2ThemeConfig(R.attr.base_theme_window_assistant_text_color, customColor.assistantTextColor);
        // 2.7 dialog negative 背景色
        putColor2ThemeConfig(R.attr.base_theme_dialog_negative_bg_color, customColor.negativeBgColor);
        // 2.8 dialog negative text color
        putColor2ThemeConfig(R.attr.base_theme_dialog_negative_text_color, customColor.negativeTextColor);
        // 2.9 dialog positive text color
        putColor2ThemeConfig(R.attr.base_theme_dialog_positive_text_color, customColor.positiveTextColor);
    }

    public static void clearConfig() {
        if (themeConfig != null) {
            themeConfig.clear();
        }
    }

    /**
     * Null, empty, or '#'-less strings are skipped, which leaves that attribute to the theme. A
     * string containing '#' that Color.parseColor rejects throws IllegalArgumentException out of
     * initThemeConfig, and the entries already put stay in the map. This relies on themeConfig
     * being non-null, which initThemeConfig ensures before its first call.
     */
    private static void putColor2ThemeConfig(@AttrRes int colorAttrId, String strColor) {
        if (!TextUtils.isEmpty(strColor) && strColor.contains("#")) {
            themeConfig.put(colorAttrId, Color.parseColor(strColor));
        }
    }

    /**
     * The theme value is always resolved first and is replaced only when the map holds an entry
     * for the same attr id; an override therefore wins even when the theme also defines the
     * attribute.
     */
    public static int getColorFromThemeConfigByAttrId(Context context, int colorValueAttrId) {
        int targetColor = getColorByAttributeId(context, colorValueAttrId);
        if (themeConfig != null) {
            Integer themeColor = themeConfig.get(colorValueAttrId);
            if (themeColor != null) {
                targetColor = themeColor;
            }
        }
        return targetColor;
    }

    /**
     * 根据 attr id 获取指定色值，得到的颜色附带了 alpha 信息
     *
     * @param context
     * @param colorValueAttrId
     * @param alpha---[ 0,1 ]
     * @return
     */
    public static int getColorFromThemeConfigByAttrIdWithAlpha(Context context, int colorValueAttrId, float alpha) {
        // Example: an override of #1e5eff resolves to 0xFF1E5EFF, and with alpha 0.5 this method
        // returns 0x801E5EFF.
        int argb = getColorFromThemeConfigByAttrId(context, colorValueAttrId);
        // Dividing by 255 and multiplying by 255 leaves each channel equal to its extracted byte;
        // only the source alpha byte is discarded.
        int r = Math.round((argb >> 16 & 0xFF) / 255.f * 255.f);
        int g = Math.round((argb >> 8 & 0xFF) / 255.f * 255.f);
        int b = Math.round((argb & 0xFF) / 255.f * 255.f);
        // Alpha is clamped to [0,1] before scaling: 0.5 gives round(127.5) = 128 (0x80), 1.7
        // becomes 255, and -0.2 becomes 0.
        int a = Math.round(Math.max(0, Math.min(1f, alpha)) * 255.f);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * With resolveRefs set to true, a reference to a color resource is followed so that data holds
     * the final ARGB value. The boolean from resolveAttribute is ignored, so an attribute missing
     * from the theme yields the new TypedValue's data of 0 and does not reach the catch.
     */
    public static int getColorByAttributeId(Context context, @AttrRes int colorAttrId) {
        int color;
        try {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(colorAttrId, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            // The fallback of 0 is fully transparent black.
            color = 0;
            LPLogger.e("颜色没找到！" + colorAttrId);
        }
        return color;
    }

    /**
     * Reverse lookup from a color resource id to an override: each map key is resolved against
     * this context's theme, and if that attribute points at colorId, the override is returned.
     * Code that references R.color directly thus still picks up customized colors. The cost grows
     * with map size on every call, and when two attributes point at the same resource, the winner
     * depends on HashMap iteration order.
     */
    public static int getColorFromThemConfigByColorId(Context context, @ColorRes int colorId) {
        // 没有初始化主题色
        if (themeConfig == null) {
            // An invalid id throws here, whereas the path after the loop catches it and returns
            // red.
            return ContextCompat.getColor(context, colorId);
        }
        for (Map.Entry<Integer, Integer> entry : themeConfig.entrySet()) {
            // 通过 attr id 获取目标 resource id
            int mappingColor = 0;
            // resourceId is 0 when the attribute holds an inline value rather than a resource
            // reference, so such entries can never match a real color id.
            int resId = getResIdByAttributeId(context, entry.getKey() == null ? 0 : entry.getKey());
            if (entry.getValue() != null) {
                mappingColor = entry.getValue();
            }
            if (colorId == resId) {
                return mappingColor;
            }
        }
        // Reached when no override attribute maps to colorId, including after clearConfig, when
        // the map exists but is empty.
        try {
            return ContextCompat.getColor(context, colorId);
        } catch (Exception e) {
            LPLogger.e("(" + colorId + ") 不是 color res id");
            e.printStackTrace();
        }
        // Returned only after ContextCompat.getColor failed and the error was logged.
        return Color.RED;
    }

    /**
     * Returns 0 when the attribute is absent or holds a literal value, because the result of
     * resolveAttribute is not checked.
     */
    public static int getResIdByAttributeId(Context context, @AttrRes int colorAttrId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(colorAttrId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Every drawable builder reads its colors at call time, so a drawable built before
     * initThemeConfig keeps the theme color. All four corners use the common radius.
     */
    public static Drawable getCommonWindowBg(Context context) {
        if (context == null) {
            return null;
        }
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();
    }

    // 只有上方的角为大圆角
    public static Drawable getBiggerHalfCornerWindowBg(Context context) {
        if (context == null) {
            return null;
        }
        // The argument order matches the named variables of the next overload (top-left,
        // top-right, bottom-right, bottom-left), so only the two top corners are rounded.
        return new DrawableBuilder()
                .rectangle()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadii(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius),
                        context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius),
                        0,
                        0
                )
                .build();
    }

    // 根据 direction 设置部分角为大圆角
    public static Drawable getBiggerHalfCornerWindowBg(Context context, boolean direction) {
        // Unlike the one-argument overload, there is no null check here, so context must be
        // non-null.
        int topLeftCornerRadius = 0, topRightCornerRadius = 0, bottomRightCornerRadius = 0, bottomLeftCornerRadius = 0;
        // true rounds the two left corners; false rounds the two top corners. Both bottom-right
        // values stay 0 either way.
        if (direction) {
            topLeftCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius);
            bottomLeftCornerRadius = topLeftCornerRadius;
        } else {
            topLeftCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius);
            topRightCornerRadius = topLeftCornerRadius;
        }
        return new DrawableBuilder()
                .rectangle()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadii(
                        topLeftCornerRadius,
                        topRightCornerRadius,
                        bottomRightCornerRadius,
                        bottomLeftCornerRadius
                )
                .build();
    }

    public static Drawable getPopWindowBg(Context context) {
        if (context == null) {
            return null;
        }
        // The stroke color comes straight from a color resource, not from the override map, so
        // customization does not change it. strokeWidth gets a raw 1, whereas getUserTagBg
        // converts 1 through UtilsKt.getDp.
        return new DrawableBuilder()
                .rectangle()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius))
                .strokeWidth(1)
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                .build();
    }

    // 带有 圆角+描边 的指定颜色背景
    public static Drawable getCommonWindowBgWithBorder(Context context) {
        if (context == null) {
            return null;
        }
        // Same as getCommonWindowBg plus the resource-colored stroke; it uses the smaller common
        // radius, unlike getPopWindowBg.
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeWidth(1)
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                .build();
    }

    public static Drawable getDrawableProductButtonBg(Context context) {
        if (context == null) {
            return null;
        }
        // After initialization this fill is the fixed product color set in initThemeConfig.
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();
    }

    public static Drawable getDrawableNegativeButtonBg(Context context) {
        if (context == null) {
            return null;
        }
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();
    }

    public static Drawable getUserTagBg(Context context) {
        if (context == null) {
            return null;
        }
        // Only an outline in the product color is configured; no solidColor call is made.
        return new DrawableBuilder()
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .strokeWidth(UtilsKt.getDp(1))
                .build();
    }

    /**
     * bg is expected to be an ARGB int and is used unchanged, bypassing the override map.
     */
    public static Drawable getCustomLabelBg(Context context, int bg) {
        if (context == null) {
            return null;
        }
        return new DrawableBuilder()
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .solidColor(bg)
                .build();
    }

    public static Drawable getEnableProductBgWithCorner(Context context) {
        if (context == null) {
            return null;
        }
        // The fill follows the enabled state, with product color when enabled and the negative
        // background when disabled.
        return new DrawableBuilder()
                .solidColorStateList(getColorEnableProduct2NegativeBG(context))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();
    }

    public static ColorStateList getColorCheckWhite2MainText(Context context) {
        if (context == null) {
            // With no context, this returns a list with no state specs and the single color 0, so
            // every state renders transparent; the other state-list builders below share this
            // fallback.
            return new ColorStateList(new int[0][], new int[]{0});
        }
        // A ColorStateList takes the first spec that matches. Because the two specs are
        // complementary, every state matches one of them, giving white when checked and main text
        // color otherwise.
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.base_white),
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color)
                }
        );
    }

    public static ColorStateList getColorSelectProduct2MainText(Context context) {
        if (context == null) {
            return new ColorStateList(new int[0][], new int[]{0});
        }
        // Selected shows the product color and unselected shows the main text color, both through
        // the override map.
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected}
                },
                new int[]{
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color),
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color)
                }
        );
    }

    public static ColorStateList getColorSelectWhite2MainText(Context context) {
        if (context == null) {
            return new ColorStateList(new int[0][], new int[]{0});
        }
        // Only the unselected color follows customization; white comes from a fixed resource.
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.base_white),
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color)
                }
        );
    }

    public static ColorStateList getColorSelectMainText2Warning(Context context) {
        if (context == null) {
            return new ColorStateList(new int[0][], new int[]{0});
        }
        // The warning color for the selected state is read from a resource and ignores the
        // override map.
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.base_warning_color),
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color)
                }
        );
    }

    public static ColorStateList getColorEnableProduct2NegativeBG(Context context) {
        if (context == null) {
            return new ColorStateList(new int[0][], new int[]{0});
        }
        // Both colors go through the override map, so this list and getEnableProductBgWithCorner
        // follow CustomColor's negativeBgColor.
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}
                },
                new int[]{
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color),
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_bg_color)
                }
        );
    }

    public static ColorStateList getColorEnableWhite2NegativeText(Context context) {
        if (context == null) {
            return new ColorStateList(new int[0][], new int[]{0});
        }
        // Enabled gives white from a resource; disabled uses the customizable negative text color.
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.base_white),
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color)
                }
        );
    }

}
