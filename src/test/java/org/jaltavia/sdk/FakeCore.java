/*
 * Gives Robolectric tests a fake native core: the nested Service and Player shadows replace
 * BRTCCoreService and BRTCCoreMediaPlayer natives and store what the Java side passes into static
 * fields and the calls list, which tests read after driving the SDK. reset() clears that state
 * between tests, callback() reaches the listener the native side would call, and settle() drains
 * the API thread and then the main looper so queued work and callbacks have run before asserting.
 * localReport() starts a loopback HTTP server once per JVM and returns extra params that point
 * error reports at it, so each report's query lands in reports.
 */
package org.jaltavia.sdk;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerListener;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerStatistics;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerStreamInfo;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayerObserver;
import org.jaltavia.webrtc.sdk.BRTCCoreRoomParams;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the native core as tests see it. Robolectric shadows record what the Java side
 * hands to the core's natives, and {@link #callback()} is the listener the native core calls.
 * Use with {@code @Config(instrumentedPackages = "org.jaltavia.webrtc.sdk", shadows = {FakeCore.Service.class, FakeCore.Player.class})}.
 */
public final class FakeCore {
    /** The queries of the error reports the SDK sent to {@link #localReport()}. */
    public static final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    /**
     * Created lazily by localReport() and never closed, so one server and its port serve every
     * test in the JVM.
     */
    private static ServerSocket reportServer;
    /**
     * Text lines from the Service shadow, such as "cmd 7 size=3 reliable=true ordered=false", in
     * the order the natives were called; the list type lets tests read it while other threads add
     * to it.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * The fields below hold only the last value each native received, and stay null until it is
     * called.
     */
    public static volatile BRTCCoreRoomParams roomParams;
    public static volatile BRTCCoreVideoEncParam encParam;
    public static volatile BRTCCoreAudioMusicParam musicParam;
    public static volatile BRTCCoreMusicPlayObserver musicObserver;
    public static volatile BRTCCoreMediaPlayerObserver playerObserver;
    public static volatile BRTCCoreMediaPlayerSource playerSource;

    private FakeCore() {
    }

    /**
     * Leaves reports and the report server alone, so queries sent during an earlier test can still
     * sit in reports.
     */
    public static void reset() {
        calls.clear();
        roomParams = null;
        encParam = null;
        musicParam = null;
        musicObserver = null;
        playerObserver = null;
        playerSource = null;
    }

    /**
     * Extra params that send the SDK's error reports to a server on this machine, which answers
     * 200 and keeps each raw query in {@link #reports}.
     */
    public static synchronized String localReport() throws IOException {
        // Synchronized together with this null check, so concurrent callers share one server
        // instead of each binding its own port.
        if (reportServer == null) {
            reportServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(() -> {
                while (true) {
                    // One request per connection: the reply says Connection: close and the try
                    // block closes the socket after the answer.
                    try (Socket socket = reportServer.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        String requestLine = in.readLine();
                        // Headers are read up to the blank line before replying; any request body
                        // is not read.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            // headers are not needed
                        }
                        // For a request line "GET /report?a=1&b=2 HTTP/1.1" the second token is
                        // "/report?a=1&b=2", and removing everything through the first '?' leaves
                        // "a=1&b=2"; a path with no '?' is stored whole.
                        reports.add(requestLine.split(" ")[1].replaceFirst("^[^?]*\\?", ""));
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                                .getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        // An I/O failure, such as the server socket being closed, ends the accept
                        // loop and the thread for good.
                        return;
                    }
                }
            }, "LocalReportServer");
            // A daemon thread does not keep the test JVM alive once the tests finish.
            thread.setDaemon(true);
            thread.start();
        }
        return "{\"brtc.global.config\":{\"sdk_domain\":\"http://127.0.0.1:" + reportServer.getLocalPort() + "/report\"}}";
    }

    /** The callback listener the native core calls. */
    public static BRTCCoreCallbackListener callback() throws Exception {
        // The field is static, which is why get is called with null; setAccessible lets a test
        // read it whatever its declared access.
        Field field = BRTCCoreService.class.getDeclaredField("defaultCallbackListener");
        field.setAccessible(true);
        return (BRTCCoreCallbackListener) field.get(null);
    }

    /** Waits until the API thread has run what is queued on it, then runs the main looper's queue. */
    public static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // The latch is counted down by a task posted to the API thread, so it releases only once
        // that thread reaches the task.
        HandlerManager.instance().runTaskOnApiTaskThread(done::countDown);
        try {
            // After 5 seconds the wait ends without reporting a timeout, and the main looper is
            // idled either way.
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        // Runs what is posted to the main looper, including work the API thread queued there
        // before the latch task ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A media player listener that keeps each state change and event as text. */
    public static class PlayerEvents implements BRTCMediaPlayerListener {
        /**
         * Entries look like "1 PLAYING NONE" for state changes and "1 SOME_EVENT" for events, in
         * arrival order; progress, buffer, stream info and stats callbacks add nothing.
         */
        public final List<String> seen = new ArrayList<>();

        @Override
        public void onStreamInfo(int id, BRTCMediaPlayerStreamInfo info) {
        }

        @Override
        public void onPlayerStateChanged(int id, BRTCMediaPlayerState state, BRTCMediaPlayerReason reason, String message) {
            seen.add(id + " " + state + " " + reason);
        }

        @Override
        public void onPlayProgress(int id, long current, long total) {
        }

        @Override
        public void onPlayBufferUpdated(int id, long current) {
        }

        @Override
        public void onPlayerEvent(int id, BRTCMediaPlayerEvent event, long value, String msg) {
            seen.add(id + " " + event);
        }

        @Override
        public void onPlayerMediaStats(int id, BRTCMediaPlayerStatistics stats) {
        }
    }

    @Implements(BRTCCoreService.class)
    public static class Service {
        @Implementation
        protected static boolean isNativeExists() {
            // Reports the native library as present so the SDK goes on to call the shadowed
            // natives below.
            return true;
        }

        @Implementation
        protected static void nativeEnterRoom(BRTCCoreRoomParams params) {
            roomParams = params;
        }

        @Implementation
        protected static boolean nativeSendSEIMsg(byte[] data, int repeatCount, int dataSize) {
            // Only the repeat count and size are kept, not the SEI bytes.
            calls.add("sei repeat=" + repeatCount + " size=" + dataSize);
            return true;
        }

        @Implementation
        protected static boolean nativeSendCustomCmdMsg(int cmdId, byte[] data, int dataSize, boolean reliable, boolean ordered) {
            calls.add("cmd " + cmdId + " size=" + dataSize + " reliable=" + reliable + " ordered=" + ordered);
            return true;
        }

        @Implementation
        protected static void nativeSetVideoEncoderParam(BRTCCoreVideoEncParam param) {
            encParam = param;
        }

        @Implementation
        protected static void nativeSetVideoEncoderRotation(BRTCCoreVideoRotation rotation) {
            calls.add("encoderRotation " + rotation);
        }

        @Implementation
        protected static void nativeMuteAllRemoteAudio(boolean mute) {
            calls.add("muteAllRemoteAudio " + mute);
        }

        @Implementation
        protected static void nativeSetAudioPlayoutVolume(int volume) {
            calls.add("playoutVolume " + volume);
        }

        @Implementation
        protected static void nativeSetLogLevel(int level) {
            calls.add("logLevel " + level);
        }

        @Implementation
        protected static long nativeSetMusicObserver(int id, BRTCCoreMusicPlayObserver observer) {
            musicObserver = observer;
            // A nonzero value standing for a registered observer handle.
            return 1;
        }

        @Implementation
        protected static void nativeStartPlayMusic(BRTCCoreAudioMusicParam param) {
            musicParam = param;
        }
    }

    @Implements(BRTCCoreMediaPlayer.class)
    public static class Player {
        @Implementation
        protected static long nativeSetMediaPlayerObserver(BRTCCoreMediaPlayerObserver observer) {
            playerObserver = observer;
            // Mirrors a native handle: 0 when the observer is cleared with null and 1 when one is
            // set.
            return observer == null ? 0 : 1;
        }

        @Implementation
        protected static int nativeOpen(BRTCCoreMediaPlayerSource source) {
            playerSource = source;
            // Returns 0 for every source and keeps only the last one opened.
            return 0;
        }
    }
}
