/*
 * main runs the nested Run test through JUnitCore so it works as a plain program, printing each
 * failure's trace and exiting with 0 or 1. Run reads the JSON input, grants camera and microphone,
 * and drives the shared instance step by step. After each asynchronous step it calls settle(),
 * which waits for the SDK's API task thread and then the main looper, so each print reflects
 * finished work. PrintingListener prints the four callbacks it overrides, indented under the step
 * lines.
 */
package org.jaltavia.example;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jaltavia.sdk.BRTC;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCEx;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.sdk.utils.ParamsChecker;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The audio/video SDK's example: creates the SDK, enters the room the input names, starts a local
 * preview, sends a custom message, leaves and destroys, printing what each step returned and the
 * callbacks that came back. Android is Robolectric; the native engine is absent, so the core's
 * native calls do nothing (Robolectric makes the natives of org.jaltavia.webrtc.sdk empty).
 * Start: mvn -B -q test-compile exec:exec -Dexample.main=org.jaltavia.example.RtcExample -Dexample.input=examples/rtc.json
 */
public class RtcExample {
    public static void main(String[] args) {
        // Running the Robolectric test class in-process gives a plain main a sandboxed Android
        // environment.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println("FAILED: " + failure.getTrace()));
        // The exit status follows the result, so a build step can fail on it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, instrumentedPackages = {"org.jaltavia.webrtc.sdk"})
    public static class Run {
        private JsonObject input;

        @Test
        public void run() throws Exception {
            // Without the system property the path defaults to examples/rtc.json. The file must
            // hold a JSON object with extraParams, appId, roomId, userId, sign, message and cmdId.
            String path = System.getProperty("example.input", "examples/rtc.json");
            input = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
            Application app = RuntimeEnvironment.getApplication();
            // Granted up front so preview and audio are not refused for missing permissions.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

            // The experimental API lives on BRTCEx, so the shared instance is cast to it.
            BRTCEx brtc = (BRTCEx) BRTC.sharedInstance(app);
            print("sharedInstance", brtc.getClass().getSimpleName() + ", native core ready: " + brtc.isCoreReady());
            brtc.setListener(new PrintingListener());
            // toString passes extraParams as the JSON text of whatever value it holds.
            brtc.callExperimentalAPI(input.get("extraParams").toString());
            print("callExperimentalAPI", input.get("extraParams").toString());

            BRTCDef.BRTCParams params = new BRTCDef.BRTCParams(text("appId"), text("roomId"), text("userId"), text("sign"));
            // The check result is only printed, so enterRoom runs even when the check fails.
            print("enterRoom params check", String.valueOf(ParamsChecker.checkEnterRoomParam(params)));
            brtc.enterRoom(params);
            print("enterRoom", "sent for room " + params.roomId + " as " + params.userId);

            BRTCAdaptCanvas canvas = new BRTCAdaptCanvas(app);
            brtc.startLocalPreview(true, canvas);
            settle();
            // getCanvas is null until a renderer is attached, which prints as none.
            print("startLocalPreview", "renderer " + (canvas.getCanvas() == null ? "none" : canvas.getCanvas().getAttachedName()));

            byte[] message = text("message").getBytes(StandardCharsets.UTF_8);
            // cmdId must be a JSON number. The flags go in as reliable, then ordered, matching the
            // order the core records in BRTCSdkTest.
            boolean sent = brtc.sendCustomCmdMsg(input.get("cmdId").getAsInt(), message, true, true);
            print("sendCustomCmdMsg", String.valueOf(sent));

            brtc.exitRoom();
            settle();
            // After exitRoom the renderer is expected to be gone, which prints as released.
            print("exitRoom", "renderer " + (canvas.getCanvas() == null ? "released" : canvas.getCanvas().getAttachedName()));

            BRTC.destroySharedInstance();
            settle();
            print("destroySharedInstance", "done");
        }

        private String text(String key) {
            return input.get(key).getAsString();
        }

        private static void settle() throws InterruptedException {
            // Queues a countdown behind work already sent to the API task thread and waits for it
            // for at most 5 seconds, ignoring a timeout. It then idles the main looper so
            // callbacks posted there run before the next print.
            CountDownLatch done = new CountDownLatch(1);
            HandlerManager.instance().runTaskOnApiTaskThread(done::countDown);
            done.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static void print(String step, String value) {
            System.out.println(step + ": " + value);
        }
    }

    /**
     * Only the callbacks the example reports are overridden. All others keep BRTCListener's
     * behaviour.
     */
    static class PrintingListener extends BRTCListener {
        @Override
        public void onEnterRoom(long result) {
            System.out.println("  callback onEnterRoom(" + result + ")");
        }

        @Override
        public void onExitRoom(int reason) {
            System.out.println("  callback onExitRoom(" + reason + ")");
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            System.out.println("  callback onError(" + errCode + ", " + errMsg + ")");
        }

        @Override
        public void onCameraDidReady() {
            System.out.println("  callback onCameraDidReady()");
        }
    }
}
