/*
 * Checks rules kept by the core helpers, one test per helper, under Robolectric with API level 35.
 * The tests cover a callback fan-out that tolerates removal during dispatch, clamping and replay
 * of beauty levels, CpuUtil's rounding and usage range, VideoFrameSaver's file size and buffer
 * reference counts, the raw audio dump of LocalAudioDataPipe, NetworkUtil's type names and
 * WifiUtil's strength driven by broadcasts. Each test builds its own objects; the audio and
 * network tests use the Robolectric application, and the frame test writes into a TemporaryFolder
 * cleared after each test.
 */
package org.jaltavia.webrtc.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.baijiayun.ContextUtils;
import com.baijiayun.VideoFrame;
import com.baijiayun.audio.JavaAudioDeviceModule;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.webrtc.sdk.audio.LocalAudioDataPipe;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.jaltavia.webrtc.sdk.util.NetworkUtil;
import org.jaltavia.webrtc.sdk.util.WifiUtil;
import org.jaltavia.webrtc.sdk.video.IBeautyObserver;
import org.jaltavia.webrtc.sdk.video.VideoFrameSaver;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the core helpers: callbacks, beauty levels, CPU math, frame and audio dumps, network and Wi-Fi levels. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CoreRulesTest {
    /**
     * Supplies a fresh directory per test for the frame dump files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aListenerThatLeavesDuringAnEventDoesNotCostTheOthersIt() {
        BRTCCoreDefaultCallbackListener callbacks = new BRTCCoreDefaultCallbackListener();
        List<Integer> seen = new ArrayList<>();
        callbacks.addListener(new BRTCCoreDefaultCallbackListener() {
            @Override
            public void onExitRoom(int reason) {
                callbacks.removeListener(this);
            }
        });
        callbacks.addListener(new BRTCCoreDefaultCallbackListener() {
            @Override
            public void onExitRoom(int reason) {
                seen.add(reason);
            }
        });
        callbacks.onExitRoom(3);
        // The second listener's list must hold exactly [3], one delivery with the reason passed
        // in.
        assertEquals(Arrays.asList(3), seen);
    }

    @Test
    public void beautyLevelsAreClampedAndReplayedToNewObservers() {
        List<String> seen = new ArrayList<>();
        IBeautyObserver observer = new IBeautyObserver() {
            @Override public void onEnabled(boolean enabled) { seen.add("enabled " + enabled); }
            @Override public void onBeautyLevelUpdated(float level) { seen.add("beauty " + level); }
            @Override public void onWhitenessLevelupdated(float level) { seen.add("white " + level); }
            @Override public void onGrayscaleFilterEnabled(boolean enabled) { seen.add("gray " + enabled); }
        };
        VloudBeautyManager manager = new VloudBeautyManager();
        // Both levels are set before any observer exists: 1.5 must clamp to 1.0 and -0.2 to 0.0.
        manager.setBeautyLevel(1.5f);
        manager.setWhitenessLevel(-0.2f);
        manager.addObserver(observer);
        manager.setBeautyLevel(0.5f);
        // Adding an observer replays the current state: enabled false, then beauty 1.0 and white
        // 0.0. After that only the changed value, beauty 0.5, is sent.
        assertEquals(Arrays.asList("enabled false", "beauty 1.0", "white 0.0", "beauty 0.5"), seen);
    }

    @Test
    public void cpuMathRoundsHalfUpAndUsageStaysAPercentage() {
        // 2/3 = 0.666… rounded half up to two places gives 0.67; with zero places it gives 1.0; a
        // negative scale must throw IllegalArgumentException.
        assertEquals(0.67, CpuUtil.div(2, 3, 2), 0);
        assertEquals(1.0, CpuUtil.div(2, 3, 0), 0);
        assertThrows(IllegalArgumentException.class, () -> CpuUtil.div(1, 3, -1));
        // Called once before the checked call, whose result must lie in 0 to 100.
        CpuUtil.getSysCpuUsageForLowerVersion();
        int usage = CpuUtil.getSysCpuUsageForLowerVersion();
        assertTrue(String.valueOf(usage), usage >= 0 && usage <= 100);
    }

    @Test
    public void frameDumpWritesThePlanesOfEachFrame() throws Exception {
        BRTCVideoFrame source = new BRTCVideoFrame();
        source.width = 5;
        source.height = 3;
        source.pixelFormat = VideoFrameConverter.PIXEL_FORMAT_I420;
        // An I420 frame of 5x3 has a 15-byte Y plane and chroma planes of 3x2 (width and height
        // rounded up when halved), so 15 + 6 + 6 = 27 bytes.
        source.data = new byte[5 * 3 + 2 * 3 * 2];
        VideoFrame frame = VideoFrameConverter.convertBRTCToVideoFrame(source);

        File dir = folder.getRoot();
        VideoFrameSaver saver = new VideoFrameSaver(dir.getAbsolutePath(), "s1");
        // Arrives before startSave, so it must not be written.
        saver.onFrame(frame);
        saver.startSave();
        saver.onFrame(frame);
        saver.onFrame(frame);
        saver.close();
        assertEquals(2, saver.getFrameSaveCount());
        // Only the two frames after startSave count: 2 × 27 = 54 bytes, in a file named from the
        // prefix "brtc", the tag "s1" and the size 5x3.
        assertEquals(54, new File(dir, "brtc_s1_5x3.yuv").length());

        // a 4x2 picture whose Y rows lie 6 bytes apart: the file holds no padding, and the
        // converted buffer is given back
        int[] references = {1};
        VideoFrame.I420Buffer padded = new VideoFrame.I420Buffer() {
            @Override public ByteBuffer getDataY() { return ByteBuffer.wrap(new byte[6 + 4]); }
            @Override public ByteBuffer getDataU() { return ByteBuffer.wrap(new byte[2]); }
            @Override public ByteBuffer getDataV() { return ByteBuffer.wrap(new byte[2]); }
            @Override public int getStrideY() { return 6; }
            @Override public int getStrideU() { return 2; }
            @Override public int getStrideV() { return 2; }
            @Override public int getWidth() { return 4; }
            @Override public int getHeight() { return 2; }
            // toI420 and retain raise the count and release lowers it, so references[0] tracks
            // whether the saver hands back every reference it takes.
            @Override public VideoFrame.I420Buffer toI420() { references[0]++; return this; }
            @Override public void retain() { references[0]++; }
            @Override public void release() { references[0]--; }
        };
        VideoFrameSaver paddedSaver = new VideoFrameSaver(dir.getAbsolutePath(), "s2");
        paddedSaver.startSave();
        paddedSaver.onFrame(new VideoFrame(padded, 0, 0));
        paddedSaver.close();
        // Only 4 bytes per Y row are written though rows are 6 apart: 4×2 for Y plus 2 each for U
        // and V gives 12 bytes.
        assertEquals(4 * 2 + 2 + 2, new File(dir, "brtc_s2_4x2.yuv").length());
        // The count starts at 1 and must be back at 1 once the saver is closed.
        assertEquals(1, references[0]);
    }

    @Test
    public void rawAudioIsDumpedWithoutAnySink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.initialize(app);
        // The dump is written under external files storage, so the fake storage must report it as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalAudioDataPipe pipe = new LocalAudioDataPipe();
        assertTrue(pipe.startDumpRawAudioData());
        // 960 bytes of 16-bit mono at 48000 Hz are 480 samples, 10 ms of audio.
        pipe.onWebRtcAudioRecordSamplesReady(new JavaAudioDeviceModule.AudioSamples(AudioFormat.ENCODING_PCM_16BIT, 1, 48000, new byte[960]));
        // No sink is attached, and dispose is called before stopDumpRawAudioData; the dump must
        // still hold all samples.
        pipe.dispose();
        pipe.stopDumpRawAudioData();
        File[] dumps = app.getExternalFilesDir(null).listFiles((parent, name) -> name.endsWith(".pcm"));
        assertEquals(1, dumps.length);
        // Exactly one .pcm file must exist, holding the raw 960 bytes as given.
        assertEquals(960, dumps[0].length());
    }

    @Test
    public void networkTypeFollowsTheActiveConnection() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // Mobile connections map by subtype: LTE reads as "4G" and EDGE as "2G".
        assertEquals("4G", NetworkUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertEquals("2G", NetworkUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WiFi", NetworkUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // A disconnected active network reads as "Unknown", even though its type is Wi-Fi.
        assertEquals("Unknown", NetworkUtil.getNetworkType(app));
    }

    @Test
    public void wifiLevelFollowsSignalBroadcastsWhileWifiIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        WifiUtil wifi = WifiUtil.getInstance(app);
        wifi.register();
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Signal broadcasts that arrive before Wi-Fi is reported enabled leave the strength at 0.
        assertEquals(0, wifi.getWifiStrength());

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once Wi-Fi is enabled, an RSSI of -50 must read as level 3.
        assertEquals(3, wifi.getWifiStrength());

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Disabling Wi-Fi resets the strength to 0 without a new signal broadcast.
        assertEquals(0, wifi.getWifiStrength());
        // Unregisters the singleton, so later tests are not changed by this one's receivers.
        wifi.destory();
    }
}
