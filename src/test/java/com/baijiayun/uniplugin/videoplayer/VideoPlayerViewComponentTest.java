/*
 * Drives the video player component through the plugin host the way a page would. The test creates
 * the component, gives it a videoConfig prop, calls its methods by name and reads its emitted
 * events back as text lines from the host. start() creates the component, sets the prop and idles
 * at zero, so the first events and views exist before any assertion. last() picks the newest event
 * line with a given prefix. page() is the hosting Activity, whose orientation and window flags the
 * component changes. The screenshot test also answers the activity result and then the permission
 * fragment, in that order.
 */
package com.baijiayun.uniplugin.videoplayer;

import static com.baijiayun.uniplugin.videoplayer.PlayerTests.idle;
import static com.baijiayun.uniplugin.videoplayer.PlayerTests.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.uniplugin.host.UniHost;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewComponentTest {
    /**
     * One host per test instance. Every event the component emits is recorded on it, so lines()
     * and last() can search the whole history.
     */
    private final UniHost host = PlayerTests.host();
    private VideoPlayerViewComponent component;

    private BJYVideoView start(String videoConfig) throws Exception {
        // The cast fails at once if the host builds another type under these names.
        component = (VideoPlayerViewComponent) host.createComponent("videoplayer", "VideoPlayerViewComponent");
        host.setProp(component, "videoConfig", JSON.parseObject(videoConfig));
        // idle(0) runs pending main-looper work without advancing playback time, so events queued
        // by setting the prop are delivered before the test reads them.
        idle(0);
        return component.getHostView();
    }

    private String last(String prefix) {
        java.util.List<String> found = lines(host, prefix);
        // With no matching line, get(-1) throws and the test fails rather than comparing against a
        // missing value.
        return found.get(found.size() - 1);
    }

    private Activity page() {
        // Orientation and window flags are read from this Activity, so the component's context is
        // expected to be the hosting Activity.
        return (Activity) component.getContext();
    }

    @Test
    public void theVideoConfigPropPlaysTheVideoWithItsUi() throws Exception {
        // isLandscape requests landscape and emits one toggle event. userName appears in the
        // overlay. Definition entry 5 is expected to land in the SDK's global filter list as
        // 1080P.
        BJYVideoView view = start("{\"videoId\":\"1001\",\"token\":\"t\",\"isLandscape\":true,\"userName\":\"Ann\",\"filterDefinitionList\":[5]}");
        assertEquals(Collections.singletonList("event ontogglescreen {\"detail\":{\"isLandscape\":true}}"), lines(host, "event ontogglescreen"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page().getRequestedOrientation());
        assertEquals("event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_STARTED\"}}", last("event onplayerstatus"));
        assertEquals(Collections.singletonList(VideoDefinition._1080P), BJYPlayerSDK.filterDefinitionList);
        // Two idle seconds give currentTime 2 of the 600-second video, both in the event and in
        // the controller's time label.
        idle(2);
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":2,\"duration\":600}}", last("event onplayingtimechange"));
        assertEquals("00:00:02", ((TextView) view.findViewById(com.baijiayun.videoplayer.ui.R.id.cover_player_controller_text_view_curr_time)).getText().toString());
        // The second child of the video view holds the overlay components, and its second child is
        // expected to show userName.
        ViewGroup components = (ViewGroup) view.getChildAt(1);
        assertEquals("Ann", ((TextView) components.getChildAt(1)).getText().toString());

        // Worked numbers: seek to 90, rate 2.0, then play for one idle second gives 90 + 1 × 2.0 =
        // 92.
        host.callComponent(component, "pause");
        host.callComponent(component, "seekTo", 90);
        host.callComponent(component, "setPlayRate", 2.0);
        host.callComponent(component, "play");
        idle(1);
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":92,\"duration\":600}}", last("event onplayingtimechange"));
        // After destroy, two more idle seconds leave the last event at 92, which shows destroy
        // stops the progress events.
        host.callComponent(component, "destroy");
        idle(2);
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":92,\"duration\":600}}", last("event onplayingtimechange"));
    }

    @Test
    public void anEmptyTokenPlaysTheLocalTask() throws Exception {
        // A videoId with no token takes the local path. No finished task is saved for 3003, so the
        // component reports code -1 instead of playing.
        start("{\"videoId\":\"3003\",\"autoplay\":false}");
        assertEquals("event onerror {\"detail\":{\"code\":\"-1\",\"message\":\"no local video info or not finish\"}}", last("event onerror"));
        // The finished task for 3004 is saved before setLocalVideo asks for it.
        PlayerTests.saveTask(RuntimeEnvironment.getApplication(), PlayerTests.videoTask(3004, "Finish", 70));
        host.callComponent(component, "setLocalVideo", "3004", JSON.parseObject("{\"filterDefinitionList\":[1]}"));
        idle(0);
        // autoplay false from the prop still applies, so the local video stops at STATE_PREPARED.
        assertEquals("event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_PREPARED\"}}", last("event onplayerstatus"));
        // Definition 1 lands in the global filter as Std.
        assertEquals(Collections.singletonList(VideoDefinition.Std), BJYPlayerSDK.filterDefinitionList);
        // An online video set with an empty options object clears the filter the local call left,
        // so it does not carry over.
        host.callComponent(component, "setOnlineVideo", "1001", "t", JSON.parseObject("{}"));
        assertTrue(BJYPlayerSDK.filterDefinitionList.isEmpty());
    }

    @Test
    public void orientationAndTheExternalAlbum() throws Exception {
        BJYVideoView view = start("{\"videoId\":\"1001\",\"token\":\"t\",\"showExternalAlbum\":true}");
        // Without isLandscape, the first toggle event reports portrait.
        assertEquals("event ontogglescreen {\"detail\":{\"isLandscape\":false}}", last("event ontogglescreen"));
        // The method call changes orientation, but the count staying at 1 shows it emits no toggle
        // event.
        host.callComponent(component, "changeOrientation", true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page().getRequestedOrientation());
        assertEquals(1, lines(host, "event ontogglescreen").size());
        // the controller's switch-screen button turns the screen back
        view.findViewById(com.baijiayun.videoplayer.ui.R.id.cover_player_controller_image_view_switch_screen).performClick();
        // Unlike the method, the button emits the event and requests portrait.
        assertEquals("event ontogglescreen {\"detail\":{\"isLandscape\":false}}", last("event ontogglescreen"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page().getRequestedOrientation());
        // The outline button stays hidden in this component.
        assertEquals(View.GONE, view.findViewById(com.baijiayun.videoplayer.ui.R.id.cover_player_controller_room_outline).getVisibility());

        View album = view.findViewById(com.baijiayun.videoplayer.ui.R.id.cover_player_controller_album);
        // showExternalAlbum makes the album button visible, and its click becomes an event with no
        // detail.
        assertEquals(View.VISIBLE, album.getVisibility());
        album.performClick();
        assertEquals("event onexternalalbumclick {}", last("event onexternalalbumclick"));
    }

    @Test
    public void screenshotLiftsTheRecordingBlockUntilItEnds() throws Exception {
        BJYVideoView view = start("{\"videoId\":\"1001\",\"token\":\"t\",\"screenRecording\":false}");
        // FLAG_SECURE is one bit, so each check masks the window flags with it.
        int secure = WindowManager.LayoutParams.FLAG_SECURE;
        // screenRecording false sets the secure flag as soon as the video starts.
        assertTrue((page().getWindow().getAttributes().flags & secure) != 0);

        // Pressing screenshot clears the flag so the capture can see the window, then asks for
        // consent with request code 99.
        view.findViewById(com.baijiayun.videoplayer.ui.R.id.cover_player_controller_image_view_screenshot).performClick();
        assertFalse((page().getWindow().getAttributes().flags & secure) != 0);
        assertEquals(99, shadowOf(page()).getNextStartedActivityForResult().requestCode);
        // Consent is answered first, then the permission fragment reports storage denied. The
        // component shows the no-permission toast and sets the secure flag again.
        host.activityResult(99, Activity.RESULT_OK, new Intent("consent"));
        ((FragmentActivity) page()).getSupportFragmentManager().findFragmentByTag("AppPermissions").onRequestPermissionsResult(
                1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(page().getString(R.string.live_no_write_permission), ShadowToast.getTextOfLatestToast());
        assertTrue((page().getWindow().getAttributes().flags & secure) != 0);

        // With storage granted, the flag stays off from consent through the started capture
        // service. It comes back only when the finish broadcast arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        component.takeScreenshot();
        assertFalse((page().getWindow().getAttributes().flags & secure) != 0);
        host.activityResult(99, Activity.RESULT_OK, new Intent("consent"));
        idle(0);
        assertTrue(shadowOf(page()).getNextStartedService() != null);
        page().sendBroadcast(new Intent("com.bjy.ACTION_SCREENSHOT_FINISH"));
        idle(0);
        assertTrue((page().getWindow().getAttributes().flags & secure) != 0);
    }

    @Test
    public void recordingStaysAllowedByDefault() throws Exception {
        start("{\"videoId\":\"1001\",\"token\":\"t\"}");
        // Without screenRecording in the config, the secure flag stays clear.
        assertEquals(0, page().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
