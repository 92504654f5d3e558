/*
 * Tests that drive the SDK through the shared BRTC instance and through the VloudRTC2 adapter,
 * while the FakeCore shadows take the place of the native core service and player. Each test
 * records what the SDK hands to the core (FakeCore.calls and captured fields such as roomParams,
 * encParam and musicParam). It then feeds core callbacks back in and checks the strings the shared
 * listener appends to events. setUp resets FakeCore before the instance is created, and tearDown
 * destroys the adapter before the shared instance. FakeCore.settle() comes before every check of
 * events, so callbacks the SDK posts onward have run by then.
 */
package org.jaltavia.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.adapter.vloudcore.VloudRTC2;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreLogCallback;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's jobs through BRTC.sharedInstance and its adapter, with the native core faked. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "org.jaltavia.webrtc.sdk", shadows = {FakeCore.Service.class, FakeCore.Player.class})
public class BRTCSdkTest {
    private Application app;
    // Kept as BRTCEx so tests can reach the extra calls; the first test replaces it when it makes
    // a fresh shared instance, so tearDown destroys the live one.
    private BRTCEx brtc;
    // Set only by adapter(), so tearDown destroys an adapter only in tests that made one.
    private VloudRTC2 adapter;
    // The order of entries is asserted, so every callback that fires shows up in comparisons,
    // including ones a test did not trigger itself, such as "stats" after entering a room.
    private final List<String> events = new ArrayList<>();

    // Each override turns its callback into one short string, so a whole sequence can be checked
    // with a single list comparison.
    private final BRTCListener listener = new BRTCListenerEx() {
        @Override
        public void onEnterRoom(long result) {
            events.add("enter " + result);
        }

        @Override
        public void onExitRoom(int reason) {
            events.add("exit " + reason);
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            events.add("role " + errCode);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            events.add("remote " + userId);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
            // The message bytes become text through the default charset, so the test's "hi" comes
            // back as written.
            events.add("cmd " + userId + " " + cmdId + " " + seq + " " + new String(message));
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            events.add("sei " + userId + " " + new String(data));
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            events.add("error " + errCode);
        }

        @Override
        public void onStatistics(BRTCStatistics statistics) {
            events.add("stats");
        }
    };

    // FakeCore is reset before sharedInstance, so state left by an earlier test cannot leak into
    // this instance.
    @Before
    public void setUp() throws Exception {
        FakeCore.reset();
        app = RuntimeEnvironment.getApplication();
        brtc = (BRTCEx) BRTC.sharedInstance(app);
        brtc.setListener(listener);
        // The FakeCore.localReport() configuration is applied before any test body runs.
        brtc.callExperimentalAPI(FakeCore.localReport());
    }

    // The adapter is destroyed first, then the shared instance; settle lets any posted work finish
    // before the next test resets FakeCore.
    @After
    public void tearDown() {
        if (adapter != null) {
            adapter.destroy();
        }
        BRTC.destroySharedInstance();
        FakeCore.settle();
    }

    // Builds an adapter for the given user and keeps it in the field for tearDown; init() comes
    // before setListener.
    private VloudRTC2 adapter(String userId) {
        BRTCRoomConfig config = new BRTCRoomConfig();
        config.userId = userId;
        adapter = VloudRTC2.createVloudRTC(app, config);
        adapter.init();
        adapter.setListener(listener);
        return adapter;
    }

    @Test
    public void createsOnceExtractsTheAudioDataAndDestroyDetachesFromTheCore() throws Exception {
        assertSame(brtc, BRTC.sharedInstance(app));
        assertFalse(brtc.isCoreReady());
        // The extracted file is expected to hold exactly 3200 bytes once the instance exists.
        assertEquals(3200, new File(app.getExternalFilesDir(null), "Gvalue2.pcm").length());

        // After destroy, a core callback must reach no listener, so events stays empty even after
        // settling.
        BRTC.destroySharedInstance();
        FakeCore.callback().onRemoteUserEnterRoom("late");
        FakeCore.settle();
        assertEquals(new ArrayList<String>(), events);

        BRTC again = BRTC.sharedInstance(app);
        assertNotSame(brtc, again);
        // The new instance is stored so tearDown destroys it instead of the already destroyed one.
        brtc = (BRTCEx) again;
    }

    @Test
    public void roomCallbacksReachTheListenerOnTheMainThread() throws Exception {
        // A user id with a space is refused before reaching the core: roomParams stays null and
        // the listener gets -3319.
        brtc.enterRoom(new BRTCDef.BRTCParams("app", "room-1", "bad id", "sig"));
        FakeCore.settle();
        assertNull(FakeCore.roomParams);
        assertEquals(Arrays.asList("error -3319"), events);
        events.clear();

        brtc.enterRoom(new BRTCDef.BRTCParams("app", "room-1", "user-1", "sig"));
        assertEquals("room-1", FakeCore.roomParams.roomId);
        assertEquals("user-1", FakeCore.roomParams.userId);
        // The customInfo JSON sent to the core carries the Android platform marker.
        assertTrue(FakeCore.roomParams.customInfo.contains("\"platform\":\"Android\""));

        BRTCCoreCallbackListener core = FakeCore.callback();
        core.onEnterRoom(0);
        core.onRemoteUserEnterRoom("peer");
        core.onRecvCustomCmdMsg("peer", 3, 9, "hi");
        // The SEI message with empty text produces no event; only the "frame" one is expected
        // below.
        core.onRecvSEIMsg("peer", "");
        core.onRecvSEIMsg("peer", "frame");
        FakeCore.settle();
        // "stats" follows "enter 0", so a successful entry also yields a statistics callback.
        assertEquals(Arrays.asList("enter 0", "stats", "remote peer", "cmd peer 3 9 hi", "sei peer frame"), events);
        events.clear();

        brtc.switchRole(BRTCDef.BRTCRoleType.BRTCRoleAudience);
        core.onSwitchRole(0, "ok");
        brtc.exitRoom();
        core.onExitRoom(0);
        FakeCore.settle();
        assertEquals(Arrays.asList("role 0", "exit 0"), events);
    }

    @Test
    public void messagesHandTheCoreTheirArgumentsInItsOrder() {
        // sendCustomCmdMsg reports true, and the core call records id 7, 3 bytes, reliable true
        // and ordered false in that order.
        assertTrue(brtc.sendCustomCmdMsg(7, new byte[3], true, false));
        assertTrue(adapter("user-1").sendSEIMsg(new byte[5], 2));
        // The SEI entry shows the repeat count before the size, the reverse of the adapter's
        // argument order.
        assertEquals(Arrays.asList("cmd 7 size=3 reliable=true ordered=false", "sei repeat=2 size=5"), FakeCore.calls);
    }

    @Test
    public void localAudioNeedsTheMicrophoneAndSetsTheVolumeType() {
        VloudRTC2 engine = adapter("user-1");
        engine.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
        FakeCore.settle();
        // Without RECORD_AUDIO, startLocalAudio reports -1317 to the listener.
        assertEquals(Arrays.asList("error -1317"), events);
        // In this test, Auto gives 1 before audio has started and 2 once it has; Media gives 1 and
        // VOIP gives 2.
        assertEquals(1, engine.setSystemVolumeType(BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto));

        // Once the permission is granted, the second start adds no event, so the list keeps only
        // the earlier error.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        engine.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
        FakeCore.settle();
        assertEquals(1, events.size());
        assertEquals(2, engine.setSystemVolumeType(BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto));
        assertEquals(1, engine.setSystemVolumeType(BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeMedia));
        assertEquals(2, engine.setSystemVolumeType(BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeVOIP));
    }

    @Test
    public void previewAndRemoteViewsGetNamedRenderersThatStopReleases() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        brtc.enterRoom(new BRTCDef.BRTCParams("app", "room-1", "user-1", "sig"));
        BRTCAdaptCanvas local = new BRTCAdaptCanvas(app);
        brtc.startLocalPreview(true, local);
        BRTCAdaptCanvas remote = new BRTCAdaptCanvas(app);
        VloudRTC2 engine = adapter("user-1");
        engine.startRemoteView("peer", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub.getValue(), remote);
        FakeCore.settle();
        // Renderer names join the user id with the stream kind: the local preview gets user-1_Big,
        // and the remote sub stream gets peer_Sub.
        assertEquals("user-1_Big", local.getCanvas().getAttachedName());
        assertEquals("peer_Sub", remote.getCanvas().getAttachedName());

        brtc.stopLocalPreview();
        engine.stopRemoteView("peer", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub.getValue());
        FakeCore.settle();
        // Stopping the preview and the remote view leaves each canvas without a renderer.
        assertNull(local.getCanvas());
        assertNull(remote.getCanvas());
    }

    // A shadow accelerometer is registered before the adapter starts, and the auto-layout sensor
    // mode is set before the preview.
    @Test
    public void gravitySensorModeTurnsTheEncoderWithTheDevice() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VloudRTC2 engine = adapter("user-1");
        engine.setGSensorMode(BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_UIAUTOLAYOUT);
        engine.startLocalPreview(true, new BRTCAdaptCanvas(app));
        // gravity along the device's x axis: turned a quarter to its side
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-9.8f, 0, 0}).build());
        FakeCore.settle();
        // The test expects a reading of -9.8 on x to produce ROTATION_270 among the recorded
        // calls; if it fails, the message prints the full call list.
        assertTrue(FakeCore.calls.toString(), FakeCore.calls.contains("encoderRotation ROTATION_270"));
    }

    // Width 1280, height 720, fps 20 and bandwidth 1500 are expected unchanged in the core
    // parameters, with the bandwidth read back as the bitrate.
    @Test
    public void encoderParamsReachTheCoreConverted() {
        BRTCDef.BRTCVideoEncParam param = new BRTCDef.BRTCVideoEncParam();
        param.width = 1280;
        param.height = 720;
        param.fps = 20;
        param.bandWidth = 1500;
        param.resolutionMode = BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModePortrait;
        brtc.setVideoEncoderParam(param);
        BRTCCoreVideoEncParam core = FakeCore.encParam;
        // The core reports the orientation as an int, so the expected value is the PORTRAIT
        // ordinal, and both lists compare as boxed Integers.
        assertEquals(Arrays.asList(1280, 720, 20, 1500, BRTCCoreVideoEncParam.BRTCCoreOrientationMode.PORTRAIT.ordinal()),
                Arrays.asList(core.getVideoWidth(), core.getVideoHeight(), core.getVideoFps(), core.getVideoBitrate(), core.getOrientationMode()));
    }

    @Test
    public void screenCaptureAsksForConsentAndRefusesASecondStart() throws Exception {
        VloudRTC2 engine = adapter("user-1");
        engine.startScreenCapture(2, new BRTCAdaptCanvas(app), new BRTCSendVideoConfig(), null);
        // The consent activity is started asynchronously, so the loop polls for up to 100 rounds
        // of 20 ms, about two seconds.
        Intent consent = null;
        for (int i = 0; i < 100 && consent == null; i++) {
            Thread.sleep(20);
            consent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(consent);
        assertEquals(BRTCScreenCaptureWrapper.ScreenCaptureAssistantActivity.class.getName(), consent.getComponent().getClassName());

        // A second start while the first still waits for consent gives -1308 to the listener.
        engine.startScreenCapture(2, new BRTCAdaptCanvas(app), new BRTCSendVideoConfig(), null);
        FakeCore.settle();
        assertEquals(Arrays.asList("error -1308"), events);
        // The capture is stopped so it does not carry over to later tests.
        engine.stopScreenCapture();
    }

    @Test
    public void musicGoesToTheCoreAndItsEventsToTheObserverOfThatId() {
        List<String> music = new ArrayList<>();
        BRTCAudioEffectManager effects = brtc.getAudioEffectManager();
        effects.setMusicObserver(5, new BRTCAudioEffectManager.BRTCMusicPlayObserver() {
            @Override
            public void onStart(int id, int errCode) {
                music.add("start " + id);
            }

            @Override
            public void onPlayProgress(int id, long curPtsMS, long durationMS) {
                music.add("progress " + curPtsMS + "/" + durationMS);
            }

            @Override
            public void onComplete(int id, int errCode) {
                music.add("complete " + id);
            }
        });
        BRTCAudioEffectManager.BRTCAudioMusicParam param = new BRTCAudioEffectManager.BRTCAudioMusicParam(5, "/music/a.mp3");
        param.loopCount = 2;
        param.publish = true;
        effects.startPlayMusic(param);
        // The core receives id 5, the path, loop count 2 and publish true as given.
        assertEquals(Arrays.asList(5, "/music/a.mp3", 2, true),
                Arrays.asList(FakeCore.musicParam.musicId, FakeCore.musicParam.musicSourcePath, FakeCore.musicParam.loopCount, FakeCore.musicParam.publish));

        FakeCore.musicObserver.onStart(5, 0);
        FakeCore.musicObserver.onPlayProgress(5, 100, 900);
        // The completion for id 6 is not delivered, because the observer was registered for id 5.
        FakeCore.musicObserver.onComplete(6, 0);
        assertEquals(Arrays.asList("start 5", "progress 100/900"), music);
    }

    @Test
    public void mediaPlayerOpensTheSourceAndMapsCoreStates() {
        FakeCore.PlayerEvents player = new FakeCore.PlayerEvents();
        VloudRTC2 engine = adapter("user-1");
        engine.setMediaPlayerListener(player);
        // open returns 0, and the core player gets the source id and path from the builder.
        assertEquals(0, engine.open(new BRTCMediaSource.Builder().setId(3).setPath("/video/m.mp4").build()));
        assertEquals(3, FakeCore.playerSource.getId());
        assertEquals("/video/m.mp4", FakeCore.playerSource.getPath());

        FakeCore.playerObserver.onPlayerStateChanged(3, 3, 0, "playing");
        FakeCore.playerObserver.onPlayerEvent(3, 3, 0, "");
        // Core state 3 with error 0 maps to PLAYING and NONE, and core event 3 maps to
        // SEEK_COMPLETE.
        assertEquals(Arrays.asList("3 PLAYING NONE", "3 SEEK_COMPLETE"), player.seen);
    }

    @Test
    public void extraParamsSetTheLogLevelAndTheCoreLogReachesTheConsole() throws Exception {
        // The native_log level 1 in the JSON becomes "logLevel 1"; setLogLevel with Warn then
        // sends level 2, and no other calls are recorded in between.
        brtc.callExperimentalAPI("{\"brtc.global.config\":{\"native_log\":{\"enable\":true,\"level\":1}}}");
        brtc.setLogLevel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn);
        assertEquals(Arrays.asList("logLevel 1", "logLevel 2"), FakeCore.calls);

        // The core's default log callback is a private static field, so it is reached by
        // reflection and started through its public start method.
        Field field = BRTCCoreService.class.getDeclaredField("defaultLogCallback");
        field.setAccessible(true);
        Object defaultLog = field.get(null);
        defaultLog.getClass().getMethod("start").invoke(defaultLog);
        ((BRTCCoreLogCallback) defaultLog).onLog("CoreTag", 3, "core failed");
        boolean logged = false;
        // Delivery to the console is asynchronous, so ShadowLog is polled for up to about two
        // seconds until the message shows up under CoreTag.
        for (int i = 0; i < 100 && !logged; i++) {
            Thread.sleep(20);
            logged = ShadowLog.getLogsForTag("CoreTag").stream().anyMatch(item -> item.msg.equals("core failed"));
        }
        assertTrue(logged);
    }
}
