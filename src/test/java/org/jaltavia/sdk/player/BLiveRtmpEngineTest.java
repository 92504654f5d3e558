/*
 * Runs the shared BLiveRtmpEngine through one scripted sequence under Robolectric and records only
 * its error callbacks. It checks four things: a play request without a URL or without a render
 * view is refused with -6000; a full request creates a player; a stop followed by a restart
 * rebuilds that player with a new view in the same parent; closing all, or disposing, forgets
 * every uid.
 */
package org.jaltavia.sdk.player;

import android.app.Application;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** The RTMP pull player: refusals, players per uid, stop and automatic replay. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BLiveRtmpEngineTest {

    @Test
    public void playsPerUidRefusesEmptyRequestsAndReplaysAfterAStop() {
        Application app = RuntimeEnvironment.getApplication();
        BRTCCoreService.loadNativeLibrary(app);
        List<String> errors = new ArrayList<>();
        BLiveRtmpEngine engine = BLiveRtmpEngine.getInstance();
        engine.setRtmpEngineObserver(new BLiveRtmpEventObserver() {
            @Override public void onRemoteVideoAvailable(String uid, int sessionType) { }
            @Override public void onCompletion(String id, int sessionType) { }
            @Override public void onSeekComplete(String id, int sessionType) { }
            // Errors are kept as "code uid", so the list checked below also fixes the order of the
            // refusals.
            @Override public void onOccurError(int what, String id) { errors.add(what + " " + id); }
            @Override public void onFirstFrameAvailable(String id, int sessionType) { }
            @Override public void onBufferingUpdate(String id, int sessionType, int percent) { }
            @Override public void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid) { }
            @Override public void onRtmpLag(String uid) { }
        });

        engine.playAV("u1", "", true, true, null, 0);
        // u2 has a URL but no view, and it gets the same -6000, so a missing view is refused just
        // like an empty URL.
        engine.playAV("u2", "rtmp://127.0.0.1/live/u2", false, false, null, 0);
        assertEquals(Arrays.asList("-6000 u1", "-6000 u2"), errors);
        // A refused request leaves no player behind, so u1 stays in UINT.
        assertEquals(MediaPlayer.PLAYER_STATE.UINT, engine.getState("u1"));

        FrameLayout parent = new FrameLayout(app);
        SurfaceRenderView view = new SurfaceRenderView(app);
        // The view needs a parent because a restart swaps it out in place, which is checked
        // further down.
        parent.addView(view);
        engine.playAV("u1", "rtmp://127.0.0.1/live/u1", true, true, view, 1);
        assertEquals(MediaPlayer.PLAYER_STATE.CREATING, engine.getState("u1"));

        // true stops the stream. The state falls back to UINT, but the request is kept so it can
        // be restarted.
        engine.stopOrRestartAvStream(true, "u1");
        assertEquals(MediaPlayer.PLAYER_STATE.UINT, engine.getState("u1"));
        engine.stopOrRestartAvStream(false, "u1");
        assertEquals(MediaPlayer.PLAYER_STATE.CREATING, engine.getState("u1"));
        assertEquals(1, parent.getChildCount());
        // There is still one child, but it is not the original view: the restart put a fresh
        // render view in the same slot.
        assertNotSame(view, parent.getChildAt(0));

        // closing everything while the streams are stopped forgets them: nothing replays
        engine.stopOrRestartAvStream(true, "u1");
        engine.playAVCloseAll();
        // The close-all above dropped the kept request, so this restart has nothing to replay.
        engine.stopOrRestartAvStream(false, "u1");
        assertEquals(MediaPlayer.PLAYER_STATE.UINT, engine.getState("u1"));

        engine.playAV("u1", "rtmp://127.0.0.1/live/u1", true, true, view, 1);
        // dispose also drops a player that is still running.
        engine.dispose();
        assertEquals(MediaPlayer.PLAYER_STATE.UINT, engine.getState("u1"));
    }
}
