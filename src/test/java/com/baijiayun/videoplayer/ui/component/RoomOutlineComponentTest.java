/*
 * Opens the playback Activity for a saved downloaded class and checks the room outline panel. It
 * covers the two tabs, the mark and PPT entries built from the saved signal data, and how clicking
 * an entry seeks. It also checks how progress and page-change events select entries, and how the
 * button, component events and close icon show and hide the panel. Every test calls open() first.
 * entries() switches the pager and then finds the wanted list by its entry count.
 */
package com.baijiayun.videoplayer.ui.component;

import static com.baijiayun.uniplugin.videoplayer.PlayerTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baijiayun.uniplugin.host.UniHost;
import com.baijiayun.uniplugin.videoplayer.PlayerTests;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room outline, as the playback screen shows it for a downloaded class with marks and PPT pages. */
@RunWith(RobolectricTestRunner.class)
public class RoomOutlineComponentTest {
    private Activity screen;
    private BJYVideoView videoView;

    private void open() throws Exception {
        // Two key frames are given out of time order, 60000 ms before 15000 ms. Three outline
        // records start at 0, 0 and 40000 ms and make the three PPT entries.
        PlayerTests.saveTask(RuntimeEnvironment.getApplication(), "{\"taskStatus\":\"Finish\",\"videoDownloadInfo\":{\"videoId\":7100,"
                + "\"roomId\":7007,\"sessionId\":1,\"videoDuration\":120},\"signalDownloadInfo\":{\"keyFrames\":["
                + "{\"timeOffset\":60000,\"content\":\"Summary\"},{\"timeOffset\":15000,\"content\":\"Question\"}],\"roomOutline\":["
                + "{\"type\":1,\"docId\":\"d1\",\"page\":1,\"offsetTimeStampMs\":0},{\"type\":0,\"docId\":\"d1\",\"offsetTimeStampMs\":0},"
                + "{\"type\":1,\"docId\":\"d1\",\"page\":2,\"offsetTimeStampMs\":40000}]}}");
        UniHost host = PlayerTests.host();
        // The module call starts an Activity through the host. The intent it recorded then builds
        // the real PBRoomActivity.
        host.callModule("videoplayer", "VideoPlayerModule", "startLocalPlayback", "7007", "1", JSON.parseObject("{}"));
        // setup() takes the Activity through create, start and resume, so its views exist.
        screen = Robolectric.buildActivity(PBRoomActivity.class, host.nextStartedActivity()).setup().get();
        idle(0);
        videoView = screen.findViewById(R.id.pb_bjy_videoview);
        // the controller's outline button opens it
        screen.findViewById(R.id.cover_player_controller_room_outline).performClick();
        idle(0);
    }

    /** The entries of the outline page at the given tab. */
    private ViewGroup entries(int tab) {
        // Pager children need not follow tab order, so after switching, the page is found by size:
        // 2 marks or 3 PPT entries.
        ViewGroup pager = screen.findViewById(R.id.view_pager);
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(tab, false);
        idle(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The first child of each pager page is taken as its entry list.
            ViewGroup list = (ViewGroup) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (list.getChildCount() == (tab == 0 ? 2 : 3)) return list;
        }
        // Reached when no page has the expected count, for example before the pager has built the
        // page.
        throw new AssertionError("no page " + tab);
    }

    @Test
    public void selectingAnEntrySeeksThePlayback() throws Exception {
        open();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Marks", tabs.getTabAt(0).getText().toString());
        assertEquals("PPT pages", tabs.getTabAt(1).getText().toString());

        // The seek takes effect after a delay: the label still reads 00:00:00 at 0.2 s and reads
        // 00:00:15 by 0.3 s.
        entries(0).getChildAt(1).performClick();
        idle(0.2);
        assertEquals("00:00:00", ((TextView) videoView.findViewById(R.id.cover_player_controller_text_view_curr_time)).getText().toString());
        idle(0.1);
        assertEquals("00:00:15", ((TextView) videoView.findViewById(R.id.cover_player_controller_text_view_curr_time)).getText().toString());
    }

    @Test
    public void theProgressSelectsTheLastMarkReached() throws Exception {
        open();
        ViewGroup marks = entries(0);
        // At 70 s both marks are passed, so the later one, shown as its time plus two spaces and
        // its text, is selected. At 20 s only the first is reached. At 5 s none is reached, yet
        // the first stays selected.
        videoView.seek(70);
        assertEquals("00:01:00  Summary", ((TextView) marks.getChildAt(1)).getText().toString());
        assertTrue(marks.getChildAt(1).isSelected());
        videoView.seek(20);
        assertTrue(marks.getChildAt(0).isSelected());
        videoView.seek(5);
        assertTrue(marks.getChildAt(0).isSelected());
    }

    @Test
    public void aPageChangeSelectsItsOutlineEntry() throws Exception {
        open();
        ViewGroup pages = entries(1);
        // One pooled bundle is reused for both sends, with only the offset changed in between.
        Bundle change = BundlePool.obtain();
        change.putString("doc_id", "d1");
        change.putInt("offset_timestamp_ms", 50000);
        // Worked numbers: at 50000 ms the entry selected is the one whose start, 40000, is the
        // last not after it. At 20000 ms the middle entry, starting at 0, is selected.
        videoView.sendCustomEvent(-80031, change);
        assertTrue(pages.getChildAt(2).isSelected());
        change.putInt("offset_timestamp_ms", 20000);
        videoView.sendCustomEvent(-80031, change);
        assertTrue(pages.getChildAt(1).isSelected());
    }

    @Test
    public void theControllerButtonMenuEventsAndTheCloseButtonToggleTheOutline() throws Exception {
        open();
        View outline = screen.findViewById(R.id.bjplayer_rl_room_outline_container);
        View button = screen.findViewById(R.id.cover_player_controller_room_outline);
        // The panel starts visible because open() already clicked the button once.
        assertEquals(View.VISIBLE, outline.getVisibility());
        button.performClick();
        assertEquals(View.GONE, outline.getVisibility());
        Bundle toggle = BundlePool.obtain();
        // The toggle bundle names the menu to toggle under req_toggle_menu. Dispatching it shows
        // the panel, and the second component event hides it.
        toggle.putInt("req_toggle_menu", -80030);
        videoView.dispatchComponentEvent(-80023, toggle);
        assertEquals(View.VISIBLE, outline.getVisibility());
        videoView.dispatchComponentEvent(-80034, BundlePool.obtain());
        assertEquals(View.GONE, outline.getVisibility());
        videoView.dispatchComponentEvent(-80023, toggle);
        // After closing with the icon, one button click must reopen the panel, so the close path
        // has to leave the button's toggle state in step.
        screen.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, outline.getVisibility());
        // the controller's button opens it again at once
        button.performClick();
        assertEquals(View.VISIBLE, outline.getVisibility());
    }
}
