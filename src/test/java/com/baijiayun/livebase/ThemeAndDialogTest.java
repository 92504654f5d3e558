/*
 * Checks ThemeDataUtil's colour lookups against a context wrapped in the room theme, before and
 * after a partner CustomColor is applied, and checks a NoteDialog's positive callback. Overrides
 * given to initThemeConfig are read by every later lookup until clearConfig runs, which is why
 * tearDown clears them after each test.
 */
package com.baijiayun.livebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.CustomColor;
import com.baijiayun.livebase.widgets.dialog.NoteDialog;
import com.baijiayun.liveshow.ui.LiveShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room theme's colours with a partner's overrides, and the confirm dialog on the room base. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndDialogTest {
    @After
    public void tearDown() {
        // Runs even when an assertion fails, so one test's colours cannot reach another test.
        ThemeDataUtil.clearConfig();
    }

    @Test
    public void customColoursOverrideTheThemeAndEmptyOnesKeepIt() {
        Context room = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LiveRoomTheme);
        // Read before any override is applied: this is the theme's own text colour, which an empty
        // override must keep.
        int themeText = ThemeDataUtil.getColorFromThemeConfigByAttrId(room, R.attr.base_theme_window_main_text_color);
        CustomColor colors = new CustomColor();
        colors.windowBgColor = "#112233";
        colors.mainTextColor = "";
        ThemeDataUtil.initThemeConfig(colors);

        // A six-digit hex value comes back opaque. The brand container colour is that window
        // colour with alpha E6, and the product colour keeps its value whatever the window colour
        // is.
        assertEquals(0xFF112233, ThemeDataUtil.getColorFromThemeConfigByAttrId(room, R.attr.base_theme_window_bg_color));
        assertEquals(0xE6112233, ThemeDataUtil.getColorFromThemeConfigByAttrId(room, R.attr.base_theme_brand_container_color));
        assertEquals(0xFF1E5EFF, ThemeDataUtil.getColorFromThemeConfigByAttrId(room, R.attr.base_theme_live_product_color));
        assertEquals(themeText, ThemeDataUtil.getColorFromThemeConfigByAttrId(room, R.attr.base_theme_window_main_text_color));
        // Half alpha on the overridden window colour puts 0x80 in the alpha byte, since 0.5 of
        // 0xFF is 127.5.
        assertEquals(0x80112233, ThemeDataUtil.getColorFromThemeConfigByAttrIdWithAlpha(room, R.attr.base_theme_window_bg_color, 0.5f));

        // After clearConfig, the window background is the theme's own value again.
        ThemeDataUtil.clearConfig();
        assertEquals(0xFFFFFFFF, ThemeDataUtil.getColorFromThemeConfigByAttrId(room, R.attr.base_theme_window_bg_color));

        // a partner that sets no window colour still gets its other colours
        CustomColor noWindow = new CustomColor();
        noWindow.mainTextColor = "#445566";
        ThemeDataUtil.initThemeConfig(noWindow);
        assertEquals(0xFF445566, ThemeDataUtil.getColorFromThemeConfigByAttrId(room, R.attr.base_theme_window_main_text_color));
    }

    @Test
    public void theNoteDialogReportsItsCheckBoxAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(LiveShowActivity.class).setup().get();
        // A lambda cannot assign captured locals, so an array records whether it ran and what it
        // got; Boolean.TRUE.equals counts a null as unchecked.
        boolean[] reported = new boolean[2];
        NoteDialog dialog = new NoteDialog();
        dialog.setMainText("Speak now?");
        dialog.setOnPositiveClickListener((note, checked) -> {
            reported[0] = true;
            reported[1] = Boolean.TRUE.equals(checked);
        });
        dialog.show(activity.getSupportFragmentManager(), "note");
        // show commits the fragment asynchronously, and idling the main looper creates the view
        // that requireView needs.
        shadowOf(Looper.getMainLooper()).idle();

        ((CheckBox) dialog.requireView().findViewById(R.id.checkbox)).setChecked(true);
        dialog.requireView().findViewById(R.id.tvPositive).performClick();
        // The dismissal after the click is posted too, so the looper runs before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reported[0]);
        assertTrue(reported[1]);
        assertFalse(dialog.isAdded());
    }
}
