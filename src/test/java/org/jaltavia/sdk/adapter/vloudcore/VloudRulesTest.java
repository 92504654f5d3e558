/*
 * Checks adapter rules with no native core involved: how an override and render params decide
 * horizontal and vertical mirroring, how renderers are found by user, stream type and extra info,
 * how sensor degrees become display rotations with notification only on change, and how the media
 * player wrapper turns integer indexes into states, reasons and events. Each test builds the
 * object directly and feeds it input, except that the player test uses FakeCore.PlayerEvents to
 * record what reaches the listener.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.FakeCore;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerObserverWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/** Rules of the adapter: mirroring, renderer names, orientation buckets, media player states. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VloudRulesTest {

    /**
     * Builds render params with only the mirror type set and returns the two flags, horizontal
     * first and vertical second, as the expected arrays below show.
     */
    private static boolean[] mirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mode, BRTCDef.BRTCVideoMirrorType type,
                                    boolean front, boolean mediaFile) {
        BRTCDef.BRTCRenderParams params = new BRTCDef.BRTCRenderParams();
        params.mirrorType = type;
        return new VideoRenderParams.Builder().setOverrideLocalVideoMirrorMode(mode).setBrtcRenderParams(params)
                .setFrontFacing(front).setMediaFile(mediaFile).build().getMirrorConfig();
    }

    @Test
    public void mirrorConfigPrefersTheOverrideThenTheRenderParams() {
        BRTCDef.BRTCVideoMirrorType auto = BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeAuto;
        BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE none = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;
        // A set override wins over the AUTO render params: VERTICAL flips only vertically, and
        // FRONT_HORIZONTAL_REAR_NONE on the rear camera flips nothing.
        assertArrayEquals(new boolean[]{false, true}, mirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.VERTICAL, auto, true, false));
        assertArrayEquals(new boolean[]{true, true}, mirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.HORIZONTAL_VERTICAL, auto, false, false));
        assertArrayEquals(new boolean[]{false, false}, mirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.FRONT_HORIZONTAL_REAR_NONE, auto, false, false));
        // With NONE the render params decide: AUTO mirrors the front camera horizontally but not a
        // media file, ENABLE mirrors even a media file, DISABLE mirrors nothing even on the front
        // camera.
        assertArrayEquals(new boolean[]{true, false}, mirror(none, auto, true, false));
        assertArrayEquals(new boolean[]{false, false}, mirror(none, auto, true, true));
        assertArrayEquals(new boolean[]{true, false}, mirror(none, BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeEnable, false, true));
        assertArrayEquals(new boolean[]{false, false}, mirror(none, BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeDisable, true, false));
    }

    @Test
    public void renderersAreNamedByUserStreamAndExtraInfo() {
        // The lambda passed in always answers true.
        BRTCVideoViewManager manager = new BRTCVideoViewManager(() -> true);
        manager.addVideoRendererWithSurfaceView(null, "u1", false, BRTCVideoViewManager.VideoRenderType.BIG, null);
        Bundle extras = new Bundle();
        extras.putString("STREAM_EXTRA_INFO", "7");
        manager.addVideoRendererWithSurfaceView(null, "u1", false, BRTCVideoViewManager.VideoRenderType.SUB, extras);

        BRTCVideoRenderer big = manager.getVideoRenderer("u1", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, null);
        // The small stream resolves to the same renderer as the big one.
        assertSame(big, manager.getVideoRenderer("u1", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSmall, null));
        // A SUB renderer added with extra info is not found without that info, but is found when
        // the same bundle is given.
        assertNull(manager.getVideoRenderer("u1", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub, null));
        BRTCVideoRenderer sub = manager.getVideoRenderer("u1", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub, extras);
        assertNotSame(big, sub);
        assertEquals(BRTCVideoViewManager.VideoRenderType.SUB, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(2));
        // 2 maps to SUB, while an index it does not know, such as 9, falls back to BIG rather than
        // failing.
        assertEquals(BRTCVideoViewManager.VideoRenderType.BIG, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(9));
    }

    @Test
    public void sensorDegreesFallIntoRotationBucketsAndOnlyChangesNotify() {
        List<BRTCDef.BRTCVideoRotation> rotations = new ArrayList<>();
        DisplayOrientationDetector detector = new DisplayOrientationDetector(RuntimeEnvironment.getApplication());
        detector.setListener(rotations::add);
        // Each boundary value and the degree after it are sent in order: 46, 136, 226 and 316 each
        // cross into a new bucket and notify, while 45, 135, 225 and 315 stay in the bucket they
        // close, so eight inputs give four rotations.
        for (int degrees : new int[]{45, 46, 135, 136, 225, 226, 315, 316}) {
            detector.onOrientationChanged(degrees);
        }
        // Rotation runs opposite to the sensor degrees: rising degrees give 270, 180, 90, then 0.
        assertEquals(Arrays.asList(BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180,
                BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0), rotations);
    }

    @Test
    public void mediaPlayerIndexesMapToStatesAndUnknownOnesThrow() {
        FakeCore.PlayerEvents events = new FakeCore.PlayerEvents();
        BRTCMediaPlayerObserverWrapper wrapper = new BRTCMediaPlayerObserverWrapper();
        wrapper.setExternalListener(events);
        // State index 7 with reason 4 gives FAILED with CODEC_NOT_SUPPORTED, and event index 0
        // gives FIRST_DISPLAYED.
        wrapper.onPlayerStateChanged(1, 7, 4, "");
        wrapper.onPlayerEvent(1, 0, 0, "");
        assertEquals(Arrays.asList("1 FAILED CODEC_NOT_SUPPORTED", "1 FIRST_DISPLAYED"), events.seen);
        // An index past the known states, or a negative event index, throws
        // IllegalArgumentException instead of being passed on.
        assertThrows(IllegalArgumentException.class, () -> wrapper.onPlayerStateChanged(1, 8, 0, ""));
        assertThrows(IllegalArgumentException.class, () -> wrapper.onPlayerEvent(1, -1, 0, ""));
    }
}
