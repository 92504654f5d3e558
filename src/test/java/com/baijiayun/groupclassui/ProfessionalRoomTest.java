/*
 * Robolectric tests that enter a professional-template room as a teacher or a student and drive it
 * through its view models and views. They check how maximizing document windows shows the tab
 * strip, moves windows between the sync and full layers, and hands full screen on when a tab
 * closes. They also check that a web page window follows its owner's screen share, and they check
 * the network popup's numbers, colours and class timer. Queued main-looper tasks are run by hand
 * after each step.
 */
package com.baijiayun.groupclassui;

import static com.baijiayun.liveuibase.ppt.CoursewareTest.TEACHER;
import static com.baijiayun.liveuibase.ppt.CoursewareTest.clickText;
import static com.baijiayun.liveuibase.ppt.CoursewareTest.enter;
import static com.baijiayun.liveuibase.ppt.CoursewareTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPMediaStatisticsModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The professional room entered from the plug-in call: PPT tabs, the web page window, the network popup. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalRoomTest {
    /**
     * Runs every task queued on the paused main looper, so that posted UI updates land before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The template key selects the professional room; the cast holds as long as that template
     * opens InteractiveClassActivity.
     */
    private static InteractiveClassActivity enterAs(String user) throws Exception {
        return (InteractiveClassActivity) enter("ProfessionalLiveTemplate", user);
    }

    private static List<PPTWindow> windows(InteractiveClassActivity room) {
        // Copies the router's window queue, so later opens and closes do not change a list a test
        // already holds.
        return new ArrayList<>(room.getRouter().getQueueByKey(EventKey.PPTWindows, PPTWindow.class));
    }

    @After
    public void resetRx() {
        // One test installs a test clock as the computation scheduler; resetting after each test
        // keeps that clock from leaking into the next test.
        RxJavaPlugins.reset();
    }

    @Test
    public void theTabStripFollowsTheMaximizedWindowThroughTabsResetAndFull() throws Exception {
        InteractiveClassActivity room = enterAs(TEACHER);
        room.getRouterViewModel().liveRoom.getDocListVM().onDocOpened("d1", "Lesson 1");
        idle();
        List<PPTWindow> windows = windows(room);
        // The first window is the one present on entry and the second is the newly opened
        // document, as the name check confirms.
        PPTWindow board = windows.get(0), lesson = windows.get(1);
        assertEquals("Lesson 1", lesson.getDocName());
        assertEquals(View.GONE, room.getPptTabLayer().getVisibility());

        // Maximizing as a teacher shows the strip with one tab per window and hides the window's
        // own Max control.
        clickText(board.getView(), "Max");
        assertTrue(board.isMaxInSync());
        assertEquals(View.VISIBLE, room.getPptTabLayer().getVisibility());
        ViewGroup tabs = room.getPptTabLayer().findViewById(R.id.window_titled_title_container);
        assertEquals(2, tabs.getChildCount());
        assertEquals(View.GONE, ((View) findText(board.getView(), "Max").getParent()).getVisibility());

        // Clicking the second tab moves the maximized state to the lesson window; only one window
        // is maximized at a time, and the router records which one.
        tabs.getChildAt(1).performClick();
        idle();
        assertTrue(lesson.isMaxInSync());
        assertFalse(board.isMaxInSync());
        assertSame(lesson, room.getRouter().getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class));

        // The full-layer button moves the maximized window to full screen, clears its
        // receive-order flag, and makes the sync-layer button invisible rather than gone.
        room.getPptTabLayer().findViewById(R.id.window_titled_max_in_full_layer).performClick();
        idle();
        assertTrue(lesson.isMaxInFull());
        assertFalse(lesson.isReceiveOrder());
        assertEquals(View.INVISIBLE, room.getPptTabLayer().findViewById(R.id.window_titled_max_in_sync_layer).getVisibility());

        // Closing the full tab hands full screen to the other window first.
        ViewGroup fullTabs = room.getPptTabLayer().findViewById(R.id.window_titled_title_container);
        fullTabs.getChildAt(1).findViewById(R.id.iv_close).performClick();
        idle();
        // Only the board remains, so it holds full screen, the strip hides, and its own Max
        // control shows again.
        assertEquals(1, windows(room).size());
        assertTrue(board.isMaxInFull());
        assertEquals(View.GONE, room.getPptTabLayer().getVisibility());
        assertEquals(View.VISIBLE, ((View) findText(board.getView(), "Max").getParent()).getVisibility());

        // The reset button brings the maximized window back into the sync layer.
        room.getRouterViewModel().liveRoom.getDocListVM().onDocOpened("d2", "Lesson 2");
        idle();
        // After a second document opens, the same full-layer button takes the board out of full
        // screen.
        room.getPptTabLayer().findViewById(R.id.window_titled_max_in_full_layer).performClick();
        idle();
        assertFalse(board.isMaxInFull());
        clickText(board.getView(), "Max");
        // The sync-layer button then clears the maximized window, so the router holds none and the
        // strip hides.
        room.getPptTabLayer().findViewById(R.id.window_titled_max_in_sync_layer).performClick();
        idle();
        assertFalse(board.isMaxInSync());
        assertNull(room.getRouter().getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class));
        assertEquals(View.GONE, room.getPptTabLayer().getVisibility());
    }

    @Test
    public void aStudentGetsNoTabStrip() throws Exception {
        // The user is given as JSON with a Student type instead of the teacher constant.
        InteractiveClassActivity room = enterAs("{\"number\":\"s1\",\"name\":\"Sam\",\"type\":\"Student\"}");
        room.getRouterViewModel().liveRoom.getDocListVM().onDocOpened("d1", "Lesson 1");
        idle();
        clickText(windows(room).get(0).getView(), "Max");
        // A student can still maximize a window but gets no tab strip and no Close text.
        assertTrue(windows(room).get(0).isMaxInSync());
        assertEquals(View.GONE, room.getPptTabLayer().getVisibility());
        assertNull(findText(windows(room).get(0).getView(), "Close"));
    }

    @Test
    public void theWebPageWindowEmbedsItsOwnersScreenShareAndCloses() throws Exception {
        InteractiveClassActivity room = enterAs(TEACHER);
        LiveRoom liveRoom = room.getRouterViewModel().liveRoom;
        // Opens a web page whose owner is given as u9, the number of the owner user built below.
        liveRoom.getToolBoxVM().onWebPageOpened("http://127.0.0.1/page", "u9", true);
        idle();
        assertNotNull(room.getBrowserWindow());
        LPUserModel owner = new LPUserModel();
        owner.setUserId("9");
        owner.setNumber("u9");
        owner.setName("Uma");
        LPUserModel other = new LPUserModel();
        other.setUserId("8");
        other.setNumber("u8");
        // Neither another user's screen share nor the owner's camera counts, so the window stays
        // without media.
        liveRoom.getSpeakQueueVM().onRemoteMediaPublish(other, LPConstants.MediaSourceType.MainScreenShare, true, false);
        liveRoom.getSpeakQueueVM().onRemoteMediaPublish(owner, LPConstants.MediaSourceType.MainCamera, true, false);
        idle();
        assertFalse(room.getBrowserWindow().isMediaPublish());

        // Only the owner's main screen share embeds media, and its label names the source type and
        // the user.
        liveRoom.getSpeakQueueVM().onRemoteMediaPublish(owner, LPConstants.MediaSourceType.MainScreenShare, true, false);
        idle();
        assertTrue(room.getBrowserWindow().isMediaPublish());
        assertNotNull(findText(room.getBrowserWindow().getView(), "MainScreenShare: Uma"));

        // Unpublishing removes the embedded media, and no video-off text appears.
        liveRoom.getSpeakQueueVM().onRemoteMediaPublish(owner, LPConstants.MediaSourceType.MainScreenShare, false, false);
        idle();
        assertFalse(room.getBrowserWindow().isMediaPublish());
        assertNull(findText(room.getBrowserWindow().getView(), "Uma: video off"));

        // Closing drops the room's reference to the window and marks the page closed in the
        // toolbox view model.
        clickText(room.getBrowserWindow().getView(), "Close");
        assertNull(room.getBrowserWindow());
        assertFalse(liveRoom.getToolBoxVM().getWebPageInfo().isOpenStatus());
    }

    @Test
    public void theNetworkPopupShowsTheRoomsStatisticsColouredByQuality() throws Exception {
        TestScheduler time = new TestScheduler();
        // Every request for the computation scheduler now gets the test clock; it is set before
        // entering the room so that timers the room starts then use this clock, and time moves
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        InteractiveClassActivity room = enterAs(TEACHER);
        room.getNetworkTv().performClick();
        idle();
        assertTrue(room.getNetworkPopupWindow().isShowing());
        View popup = room.getNetworkPopupWindow().getContentView();
        TextView upLoss = popup.findViewById(R.id.window_network_loss_rate_up_link_value);
        assertEquals("- -", upLoss.getText().toString());

        LPMediaStatisticsModel statistics = new LPMediaStatisticsModel();
        statistics.upLossRate = 0.5;
        statistics.downLossRate = 12;
        statistics.upVideoBitrate = 512;
        statistics.downAudioBitrate = 48.25;
        // Values show two decimals plus a unit: 0.5 becomes 0.50%, 12 becomes 12.00%, and 48.25
        // becomes 48.25kbps, while a field left unset keeps the "- -" placeholder.
        room.getRouterViewModel().liveRoom.onStatistics(statistics);
        idle();
        assertEquals("0.50%", upLoss.getText().toString());
        assertEquals("12.00%", ((TextView) popup.findViewById(R.id.window_network_loss_rate_down_link_value)).getText().toString());
        assertEquals("512.00kbps", ((TextView) popup.findViewById(R.id.window_network_video_up_link_value)).getText().toString());
        assertEquals("48.25kbps", ((TextView) popup.findViewById(R.id.window_network_audio_down_link_value)).getText().toString());
        assertEquals("- -", ((TextView) popup.findViewById(R.id.window_network_audio_up_link_value)).getText().toString());
        // A 12% down-link loss is expected to rate as terrible, which tints both the down-loss
        // icon and the network text.
        int terrible = ContextCompat.getColor(room, R.color.bjysc_net_terrible);
        ImageView downIcon = popup.findViewById(R.id.window_network_loss_rate_down_link_icon);
        assertEquals(new PorterDuffColorFilter(terrible, PorterDuff.Mode.SRC_ATOP), downIcon.getColorFilter());
        assertEquals(terrible, room.getNetworkTv().getCurrentTextColor());

        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, which is shown after the room title and
        // two spaces as 01:02:05.
        time.advanceTimeBy(3725, TimeUnit.SECONDS);
        idle();
        String title = room.getRouterViewModel().liveRoom.getRoomInfo().title;
        assertNotNull(findText(room.getWindow().getDecorView(), title + "  01:02:05"));
    }
}
