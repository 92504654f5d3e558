/*
 * Tests the channel-style engine facade over the shared BRTC instance, with the native core
 * replaced by FakeCore shadows. The shadows record what reaches the core and expose the callback
 * the SDK registered. Before each test, setUp resets the fake and applies its local report through
 * the experimental API. tearDown destroys the shared instance and settles the fake so no state
 * leaks into the next test. The handler turns its three callbacks into strings in events for
 * ordered assertions.
 */
package org.jaltavia.io.agora.rtc.internal;

import android.app.Application;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jaltavia.io.agora.rtc.IRtcEngineEventHandler;
import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.sdk.BRTC;
import org.jaltavia.sdk.BRTCEx;
import org.jaltavia.sdk.FakeCore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The engine facade over the shared BRTC instance, with the native core faked. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "org.jaltavia.webrtc.sdk", shadows = {FakeCore.Service.class, FakeCore.Player.class})
public class RtcEngineImplTest {
    private final List<String> events = new ArrayList<>();
    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            events.add("join " + channel + " " + uid + " " + elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            events.add("user " + uid);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            events.add("mixing " + state);
        }
    };

    @Before
    public void setUp() throws Exception {
        FakeCore.reset();
        ((BRTCEx) BRTC.sharedInstance(RuntimeEnvironment.getApplication())).callExperimentalAPI(FakeCore.localReport());
    }

    @After
    public void tearDown() {
        BRTC.destroySharedInstance();
        FakeCore.settle();
    }

    @Test
    public void joinUsesAGeneratedUidAndCallbacksReachTheHandler() throws Exception {
        RtcEngineImpl engine = new RtcEngineImpl(RuntimeEnvironment.getApplication(), "app-1", handler);
        // A uid of 0 makes the engine generate one: eight digits with no leading zero, as the
        // pattern checks. The join itself returns 0.
        assertEquals(0, engine.joinChannel("token-1", "room-9", null, 0));
        String uid = FakeCore.roomParams.userId;
        assertTrue(uid, uid.matches("[1-9][0-9]{7}"));
        assertEquals(Arrays.asList("app-1", "room-9"), Arrays.asList(FakeCore.roomParams.appId, FakeCore.roomParams.roomId));

        // Core callbacks are replayed by hand and delivered by settle(). Enter-room result 12
        // becomes the join's elapsed value with the generated uid, and the string user id "4321"
        // becomes int 4321.
        FakeCore.callback().onEnterRoom(12);
        FakeCore.callback().onRemoteUserEnterRoom("4321");
        FakeCore.settle();
        assertEquals(Arrays.asList("join room-9 " + uid + " 12", "user 4321"), events);
    }

    @Test
    public void callsAreCheckedScaledAndHandedToTheSdk() throws Exception {
        // Cleared again after setUp, so FakeCore.calls holds only what this engine sends, starting
        // with its log level 0.
        FakeCore.reset();
        Application app = RuntimeEnvironment.getApplication();
        RtcEngineImpl engine = new RtcEngineImpl(app, "app-1", handler);
        // Out-of-range arguments return -2 before anything reaches the core, which is why calls
        // holds none of them.
        assertEquals(-2, engine.setClientRole(3));
        assertEquals(-2, engine.enableAudioVolumeIndication(-1, 3, false));
        assertEquals(-2, engine.startAudioMixing("", false, false, 1));

        // Worked number: signal volume 100 reaches the core as playout volume 37.
        engine.adjustPlaybackSignalVolume(100);
        engine.muteAllRemoteAudioStreams(true);
        assertEquals(Arrays.asList("logLevel 0", "playoutVolume 37", "muteAllRemoteAudio true"), FakeCore.calls);

        // The facade's arguments reach the music parameter as loop count 3 with publish false.
        assertEquals(0, engine.startAudioMixing("/music/a.mp3", true, false, 3));
        assertEquals(3, FakeCore.musicParam.loopCount);
        assertFalse(FakeCore.musicParam.publish);
        // A start from the core's music observer comes back to the handler as mixing state 710.
        FakeCore.musicObserver.onStart(FakeCore.musicParam.musicId, 0);
        assertEquals(Arrays.asList("mixing 710"), events);

        AtomicInteger offMain = new AtomicInteger();
        // setupLocalVideo called off the main thread returns -1000. join() makes the value visible
        // before the assertion.
        Thread worker = new Thread(() -> offMain.set(engine.setupLocalVideo(new VideoCanvas(new SurfaceView(app), 0))));
        worker.start();
        worker.join();
        assertEquals(-1000, offMain.get());
    }
}
