/*
 * Drives the UniBJYPlayerView component through the host as a page script would: it creates the
 * component, passes initPlayerConfig, then calls the component's methods by name. Each test
 * compares the "event" and "callback" lines the host logs. Time passes only when the main looper
 * is idled, so each assertion fixes exactly how many seconds of playback have run. The tests cover
 * online and local sources, play rate, seeking past the end, definitions, looping, lifecycle,
 * errors, and the screenshot flow of consent, then storage permission, then a service.
 */
package com.baijiayun.uniplugin.videoplayer;

import static com.baijiayun.uniplugin.videoplayer.PlayerTests.idle;
import static com.baijiayun.uniplugin.videoplayer.PlayerTests.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livebase.utils.ScreenshotService;
import com.baijiayun.uniplugin.host.UniHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

@RunWith(RobolectricTestRunner.class)
public class UniBJYPlayerViewTest {
    /**
     * JUnit builds one test instance per test method, so each test gets a new host and starts with
     * an empty log.
     */
    private final UniHost host = PlayerTests.host();
    private UniComponent<?> player;

    /**
     * initPlayerConfig is the first call the component receives, and it logs "onplayerinit" before
     * any source is set.
     */
    private void start(String config) throws Exception {
        player = host.createComponent("videoplayer", "UniBJYPlayerView");
        host.callComponent(player, "initPlayerConfig", JSON.parseObject(config));
    }

    private Object call(String method, Object... args) throws Exception {
        return host.callComponent(player, method, args);
    }

    /**
     * If no line has the prefix, get(-1) throws IndexOutOfBoundsException, so a missing event
     * fails the test at once.
     */
    private String last(String prefix) {
        java.util.List<String> found = lines(host, prefix);
        return found.get(found.size() - 1);
    }

    @Test
    public void playsAnOnlineVideoAndReportsItsEvents() throws Exception {
        // With autoplay false and initialPlayTime 10, preparing the 600-second online video
        // reports INITIALIZED then PREPARED. It also places the time at 10 and buffers once, up to
        // 100 percent.
        start("{\"autoplay\":false,\"initialPlayTime\":10}");
        assertEquals("event onplayerinit {}", host.log.get(0));
        call("setupOnlineVideo", "1001", "token");
        idle(0);
        assertEquals(new ArrayList<>(java.util.Arrays.asList(
                "event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_INITIALIZED\"}}",
                "event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_PREPARED\"}}")), lines(host, "event onplayerstatus"));
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":10,\"duration\":600}}", last("event onplayingtimechange"));
        assertEquals(1, lines(host, "event getVideoInfoCallback").size());
        assertEquals(1, lines(host, "event onbufferingstart").size());
        assertEquals("event onbufferupdate {\"detail\":{\"bufferedPercentage\":100}}", last("event onbufferupdate"));
        assertEquals(1, lines(host, "event onbufferingend").size());

        // At rate 2.0, two idle seconds move the position from 10 to 14.
        call("play");
        call("setPlayRate", 2.0);
        idle(2);
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":14,\"duration\":600}}", last("event onplayingtimechange"));
        call("getPlayRate", (Object) null);
        assertEquals("callback {\"playRate\":2.0}", last("callback"));
        // After the pause, a seek to 700 reports PAUSED and is clamped to the duration, so
        // currentTime reads 600.
        call("pause");
        call("seekTo", 700);
        assertEquals("event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_PAUSED\"}}", last("event onplayerstatus"));
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":600,\"duration\":600}}", last("event onplayingtimechange"));
    }

    @Test
    public void initialPlayTimeIsUsedOnceByPlay() throws Exception {
        start("{\"autoplay\":false}");
        call("setupOnlineVideo", "1001", "token");
        idle(0);
        // The config is sent again with initialPlayTime 30 before the next source, and the
        // explicit play then starts video 1002 at 30 seconds.
        host.callComponent(player, "initPlayerConfig", JSON.parseObject("{\"autoplay\":false,\"initialPlayTime\":30}"));
        call("setupOnlineVideo", "1002", "token");
        call("play");
        idle(0);
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":30,\"duration\":600}}", last("event onplayingtimechange"));
    }

    @Test
    public void videoInfoDefinitionsAndPlayerState() throws Exception {
        // filterDefinitionList is a static SDK list; emptying it first keeps a filter set
        // elsewhere from narrowing the supported list asserted below.
        BJYPlayerSDK.filterDefinitionList = new ArrayList<>();
        start("{\"autoplay\":false,\"userName\":\"Ann\",\"userId\":\"7\"}");
        // Preferring definition 4 makes it the default among 1 to 5. The reported size then
        // follows the definition: 1280x720 at 4, and 1920x1080 after changeDefinition(9).
        call("setPreferredDefinitions", JSON.parseArray("[4]"));
        call("setupOnlineVideo", "1001", "token");
        idle(0);
        call("getVideoInfo", (Object) null);
        assertEquals("callback {\"defaultDefinition\":4,\"supportedDefinitionList\":[1,2,3,4,5],\"title\":\"video 1001\"}", last("callback"));
        call("getVideoSize", (Object) null);
        assertEquals("callback {\"width\":1280,\"height\":720}", last("callback"));
        call("changeDefinition", 9);
        call("getVideoSize", (Object) null);
        assertEquals("callback {\"width\":1920,\"height\":1080}", last("callback"));
        // The horse lamp text joins userName and userId with a space, giving "Ann 7", in colour
        // #FFFFFF.
        call("getHorseLamp", (Object) null);
        assertEquals("callback {\"color\":\"#FFFFFF\",\"value\":\"Ann 7\"}", last("callback"));
    }

    @Test
    public void loopingAndUserInfoChangeTheRunningPlayer() throws Exception {
        // A finished 2-second local task is saved. The config gives no autoplay, and playback
        // still starts without a play call.
        PlayerTests.saveTask(RuntimeEnvironment.getApplication(), PlayerTests.videoTask(2004, "Finish", 2));
        start("{\"userName\":\"Ann\"}");
        // Looping and user info set before the source still take effect. After 3 seconds the
        // 2-second video is at 1 and still STARTED, so it has wrapped; with looping off, one more
        // second completes it, and the lamp shows the later "Bob 8".
        call("setLooping", true);
        call("setUserInfo", "Bob", "8");
        call("setupLocalVideo", "2004");
        idle(3);
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":1,\"duration\":2}}", last("event onplayingtimechange"));
        assertEquals("event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_STARTED\"}}", last("event onplayerstatus"));
        call("setLooping", false);
        idle(1);
        assertEquals("event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_PLAYBACK_COMPLETED\"}}", last("event onplayerstatus"));
        call("getHorseLamp", (Object) null);
        assertEquals("callback {\"color\":\"#FFFFFF\",\"value\":\"Bob 8\"}", last("callback"));
    }

    @Test
    public void changeDefinitionWaitsForTheVideoInfo() throws Exception {
        start("{\"autoplay\":false}");
        call("setupOnlineVideo", "1001", "token");
        idle(0);
        // A changeDefinition(4) made right after preparing leaves the reported size at 640x360.
        call("changeDefinition", 4);
        call("getVideoSize", (Object) null);
        assertEquals("callback {\"width\":640,\"height\":360}", last("callback"));
    }

    @Test
    public void localVideoNeedsAFinishedTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A task that is still "Downloading" is treated like a missing one. Both 3003, which was
        // never saved, and 2002 raise the same onerror, whose code is the string "-1".
        PlayerTests.saveTask(app, PlayerTests.videoTask(2002, "Downloading", 50));
        PlayerTests.saveTask(app, PlayerTests.videoTask(2003, "Finish", 50));
        start("{}");
        call("setupLocalVideo", "3003");
        call("setupLocalVideo", "2002");
        assertEquals(2, lines(host, "event onerror {\"detail\":{\"code\":\"-1\",\"message\":\"no local video info or not finish\"}}").size());
        call("setupLocalVideo", "2003");
        idle(1);
        assertEquals("event onplayingtimechange {\"detail\":{\"currentTime\":1,\"duration\":50}}", last("event onplayingtimechange"));
    }

    @Test
    public void playerErrorsReachThePage() throws Exception {
        start("{}");
        // An empty token is rejected at once with the number -1 as its code, unlike the string
        // code of the local-video error.
        call("setupOnlineVideo", "1001", "");
        assertEquals("event onerror {\"detail\":{\"code\":-1,\"message\":\"token is empty\"}}", last("event onerror"));
    }

    @Test
    public void theActivityLifecycleDrivesThePlayer() throws Exception {
        start("{}");
        call("setupOnlineVideo", "1001", "token");
        idle(0);
        // an observer of the page asks the component for its lifecycle
        ((UniBJYPlayerView) player).getLifecycle();
        // Pausing the page is expected to pause the player. After destroy, a play call and two
        // seconds of time add no log lines at all, so the component sends nothing more.
        host.lifecycle("onActivityResume");
        host.lifecycle("onActivityPause");
        assertEquals("event onplayerstatus {\"detail\":{\"playerStatus\":\"STATE_PAUSED\"}}", last("event onplayerstatus"));
        host.lifecycle("onActivityDestroy");
        int events = host.log.size();
        call("play");
        idle(2);
        assertEquals(events, host.log.size());
    }

    @Test
    public void screenshotAsksForConsentThenPermission() throws Exception {
        start("{}");
        // The component's context is the host page, and it starts the consent screen for a result
        // with request code 99.
        Activity page = (Activity) player.getContext();
        call("takeScreenshot", "/sdcard/a.png", null);
        assertEquals(99, shadowOf(page).getNextStartedActivityForResult().requestCode);

        Intent consent = new Intent("consent");
        // Neither a cancelled consent nor a granted one answers yet. Once consent is given, the
        // plug-in asks for storage permission through the fragment tagged "AppPermissions".
        host.activityResult(99, Activity.RESULT_CANCELED, consent);
        assertEquals(0, lines(host, "callback").size());
        host.activityResult(99, Activity.RESULT_OK, consent);
        assertEquals(0, lines(host, "callback").size());
        // the user denies the storage permission
        ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("AppPermissions").onRequestPermissionsResult(
                1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission answers code 1.
        assertEquals("callback {\"code\":1}", last("callback"));

        // With the permission already granted, consent leads straight to the screenshot service,
        // which receives the consent Intent, the result code and the save path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("takeScreenshot", "/sdcard/a.png", null);
        shadowOf(page).getNextStartedActivityForResult();
        host.activityResult(99, Activity.RESULT_OK, consent);
        idle(0);
        assertEquals(consent, ScreenshotService.getData());
        assertEquals(Activity.RESULT_OK, ScreenshotService.getResultCode());
        assertEquals("/sdcard/a.png", ScreenshotService.getSavePath());
        // the service runs; Robolectric gives it no screen to capture, so it reports an error
        Robolectric.buildService(ScreenshotService.class, shadowOf(page).getNextStartedService()).create().startCommand(0, 1);
        // With no screen to capture, the service fails, and the answer carries the path with code
        // -1.
        idle(0);
        assertEquals("callback {\"path\":\"/sdcard/a.png\",\"code\":-1}", last("callback"));

        // a capture that is saved answers with its path, once
        call("takeScreenshot", "/sdcard/b.png", null);
        host.activityResult(99, Activity.RESULT_OK, consent);
        idle(0);
        // The finish broadcast answers with the path and code 0. The error broadcast sent after it
        // does not replace that answer, so the capture is answered once.
        page.sendBroadcast(new Intent(ScreenshotService.ACTION_SCREENSHOT_FINISH).putExtra("path", "/sdcard/b.png"));
        page.sendBroadcast(new Intent(ScreenshotService.ACTION_SCREENSHOT_ERROR));
        idle(0);
        assertEquals("callback {\"path\":\"/sdcard/b.png\",\"code\":0}", last("callback"));
    }

    @Test
    public void screenshotWithoutAnActivityAnswersMinusOne() throws Exception {
        UniHost pageless = PlayerTests.host();
        // A component built on an instance made from the application has no Activity to start the
        // consent screen from, so takeScreenshot answers code -1 at once.
        UniBJYPlayerView view = new UniBJYPlayerView(new UniSDKInstance(RuntimeEnvironment.getApplication()), new AbsVContainer(), new AbsComponentData());
        // convert turns a null script value into a UniJSCallback whose answers land in the
        // pageless host's log.
        view.takeScreenshot("/sdcard/a.png", (io.dcloud.feature.uniapp.bridge.UniJSCallback) pageless.convert(null, io.dcloud.feature.uniapp.bridge.UniJSCallback.class));
        assertTrue(pageless.log.contains("callback {\"code\":-1}"));
    }
}
