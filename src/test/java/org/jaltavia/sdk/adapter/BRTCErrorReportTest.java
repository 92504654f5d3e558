/*
 * Checks end to end that an SDK error produces an HTTP report carrying the room's identity. The
 * test points the SDK at the loopback server from FakeCore.localReport, enters a room, clears the
 * captured queries, then starts local audio and waits for a report with error code -1317 and room
 * fields in a fixed order. The finally block tears down the shared instance and settles its
 * threads so later tests start clean.
 */
package org.jaltavia.sdk.adapter;

import java.util.concurrent.TimeUnit;

import org.jaltavia.sdk.BRTC;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCEx;
import org.jaltavia.sdk.FakeCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An SDK error is reported to the address the extra params give, here a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BRTCErrorReportTest {

    @Test
    public void errorOfTheRoomIsSentToTheConfiguredAddress() throws Exception {
        try {
            BRTCEx brtc = (BRTCEx) BRTC.sharedInstance(RuntimeEnvironment.getApplication());
            brtc.callExperimentalAPI(FakeCore.localReport());
            brtc.enterRoom(new BRTCDef.BRTCParams("app-7", "room-7", "user-7", "sig-7"));
            // Cleared after entering the room so that only reports triggered by the next call are
            // waited on.
            FakeCore.reports.clear();
            brtc.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);

            // Returns null after ten seconds if no report arrived, which the next assertion turns
            // into a failure.
            String query = FakeCore.reports.poll(10, TimeUnit.SECONDS);
            assertNotNull(query);
            assertTrue(query, query.startsWith("appid=app-7&rid=room-7&uid=user-7&rtc_type=0&sig=sig-7&sdk_ver=3.10.6-uni&os=Android"));
            assertTrue(query, query.contains("&err_code=-1317&"));
        } finally {
            // The instance is shared process-wide, so it is destroyed even when an assertion
            // fails; settle then lets the teardown tasks run.
            BRTC.destroySharedInstance();
            FakeCore.settle();
        }
    }
}
