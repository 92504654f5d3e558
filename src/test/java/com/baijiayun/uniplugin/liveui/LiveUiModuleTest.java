/*
 * Exercises the liveui plug-in module through a UniHost that calls its methods by name, as the
 * page script would. It then reads back the Intents the module started and the callback lines the
 * host logged. Each room launch is checked twice: first the enter model packed into the Intent,
 * then the LiveRoom the Activity builds once Robolectric creates it and drains the main looper.
 * Other tests cover the SDK statics that the options object sets or clears, the window flag and
 * watermark view a room applies, failure on a bad id or an empty sign, and the share listener's
 * reports.
 */
package com.baijiayun.uniplugin.liveui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.groupclassui.InteractiveClassActivity;
import com.baijiayun.live.ui.LiveRoomActivity;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuiee.LiveEERoomActivity;
import com.baijiayun.uniplugin.host.UniHost;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The live plug-in's calls, as the uni-app host makes them. */
@RunWith(RobolectricTestRunner.class)
public class LiveUiModuleTest {
    /**
     * TEMPLATES and ROOMS are parallel arrays: the template at index i is expected to launch the
     * Activity class at the same index, so reordering one without the other breaks the first test.
     */
    private static final String[] TEMPLATES = {"LiveTripleTemplate", "LiveEETemplate", "LiveSellTemplate", "ProfessionalLiveTemplate"};
    private static final Class<?>[] ROOMS = {LiveRoomActivity.class, LiveEERoomActivity.class, LiveShowActivity.class, InteractiveClassActivity.class};

    /**
     * Recreated by setUp for every test, so its log and its queue of started Intents hold only
     * what the current test caused.
     */
    private UniHost host;

    @Before
    public void setUp() {
        // The host needs a resumed AppCompatActivity as its page, because the module starts the
        // room Activities from it.
        host = new UniHost(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // The share listener lives in a process-wide singleton, so a listener registered by one
        // test would otherwise still report rooms entered in the next.
        CallbackManager.getInstance().setShareListener(null);
    }

    /**
     * Routes the call through the host as a script call would: plug-in "liveui", module
     * "LiveUiModule", then the method name and its arguments. An exception thrown by the module
     * reaches the test, which the NumberFormatException test relies on.
     */
    private Object call(String method, Object... args) throws Exception {
        return host.callModule("liveui", "LiveUiModule", method, args);
    }

    /**
     * Option objects are built as fastjson JSONObjects, the type the module's start methods are
     * given here.
     */
    private static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }

    /** Starts the room Activity the intent names and lets the launch run. */
    private static LiveRoomBaseActivity open(Intent intent) throws Exception {
        // The class is resolved from the Intent's component name rather than hard-coded, so this
        // one helper opens whichever room Activity a template chose.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> room = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start and resume. The idle() that follows runs work the Activity
        // posted to the main looper during launch, before the test inspects its LiveRoom.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(room, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes every room Activity the module starts extends LiveRoomBaseActivity; a
        // launch of any other class would throw ClassCastException here.
        return (LiveRoomBaseActivity) controller.get();
    }

    @Test
    public void eachTemplateOpensItsRoomWhichEntersTheGivenRoom() throws Exception {
        // Both entry styles are run for each template. With i = 1, the call is
        // "startLiveEETemplateWithCode" with room "1001" and code "code-1". The Intent must name
        // LiveEERoomActivity and carry an LPJoinCodeEnterRoomModel whose joinCode is "code-1".
        for (int i = 0; i < TEMPLATES.length; i++) {
            call("start" + TEMPLATES[i] + "WithCode", "1001", "code-" + i, json("{}"));
            Intent intent = host.nextStartedActivity();
            assertEquals(ROOMS[i].getName(), intent.getComponent().getClassName());
            LPJoinCodeEnterRoomModel code = (LPJoinCodeEnterRoomModel) intent.getSerializableExtra(LiveRoomBaseActivity.EXTRA_ENTER_MODEL);
            assertEquals("1001", code.roomId);
            assertEquals("code-" + i, code.joinCode);
            // The code model keeps the room id as the string "1001", while the opened room must
            // report 1001L and a current user whose number is the join code.
            LiveRoom room = open(intent).getRouterViewModel().liveRoom;
            assertEquals(1001L, room.getRoomId());
            assertEquals("code-" + i, room.getCurrentUser().getNumber());

            // The sign variant passes the user's fields in the options object. The sign model
            // already holds the id as a long (2002L), and the entered room must take its name, its
            // Teacher type and group 3 from these options.
            call("start" + TEMPLATES[i] + "WithSign", "2002", "sign-" + i,
                    json("{\"number\":\"u7\",\"name\":\"Ann\",\"type\":\"Teacher\",\"group\":3,\"screenShot\":true}"));
            intent = host.nextStartedActivity();
            assertEquals(ROOMS[i].getName(), intent.getComponent().getClassName());
            LPSignEnterRoomModel sign = (LPSignEnterRoomModel) intent.getSerializableExtra(LiveRoomBaseActivity.EXTRA_ENTER_MODEL);
            assertEquals(2002L, sign.roomId);
            assertEquals("sign-" + i, sign.sign);
            LiveRoomBaseActivity activity = open(intent);
            room = activity.getRouterViewModel().liveRoom;
            assertEquals(2002L, room.getRoomId());
            assertEquals("Ann", room.getCurrentUser().getName());
            assertEquals(LPConstants.LPUserType.Teacher, room.getCurrentUser().getType());
            assertEquals(3, room.getCurrentUser().getGroup());
            // A Teacher type is expected to make isTeacherOrAssistant true. The Activity must also
            // not be finishing, which is how a failed entry shows in the later tests.
            assertTrue(room.isTeacherOrAssistant());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void theX5SwitchFromTheManifestReachesInit() throws Exception {
        // The Bundle plays the role of the manifest meta-data the module reads at init, and
        // runHooks replays the plug-in's init hooks so that they see it.
        Bundle metaData = new Bundle();
        metaData.putBoolean("DISABLE_X5_SDK", true);
        UniHost.setMetaData(RuntimeEnvironment.getApplication(), metaData);
        host.runHooks("liveui");
        assertTrue(QbSdk.getIsSysWebViewForcedByOuter());
        // Setting an empty Bundle and re-running the hooks must turn the forced system WebView off
        // again. This shows the switch is read on each init, and it leaves QbSdk as other tests
        // expect.
        UniHost.setMetaData(RuntimeEnvironment.getApplication(), new Bundle());
        host.runHooks("liveui");
        assertFalse(QbSdk.getIsSysWebViewForcedByOuter());
    }

    @Test
    public void optionsSetAndResetTheSdkStatics() throws Exception {
        // screenShot false and screenRecording true become Boolean objects on LiveSDK, and the
        // watermark's url and position land in LiveSDK.waterMark.
        call("startLiveEETemplateWithCode", "1", "c",
                json("{\"screenShot\":false,\"screenRecording\":true,\"watermark\":{\"url\":\"http://127.0.0.1/w.png\",\"position\":4}}"));
        assertEquals(Boolean.FALSE, LiveSDK.enableScreenshot);
        assertEquals(Boolean.TRUE, LiveSDK.enableScreenRecording);
        assertEquals(4, LiveSDK.waterMark.pos);
        assertEquals("http://127.0.0.1/w.png", LiveSDK.waterMark.url);

        // A launch without the screen keys resets both flags to null, meaning unset rather than
        // false. With position 5 no watermark is kept even though a url is given, and on the next
        // call a watermark without a url gives none either.
        call("startLiveEETemplateWithCode", "1", "c", json("{\"watermark\":{\"url\":\"http://127.0.0.1/w.png\",\"position\":5}}"));
        assertNull(LiveSDK.enableScreenshot);
        assertNull(LiveSDK.enableScreenRecording);
        assertNull(LiveSDK.waterMark);
        call("startLiveEETemplateWithCode", "1", "c", json("{\"watermark\":{\"position\":1}}"));
        assertNull(LiveSDK.waterMark);
    }

    @Test
    public void theRoomAppliesTheRecordingAndWatermarkOptions() throws Exception {
        // screenRecording false is expected to set FLAG_SECURE on the room's window, and position
        // 2 to place the watermark view at the top end of its FrameLayout.
        call("startLiveSellTemplateWithCode", "7", "c",
                json("{\"screenRecording\":false,\"watermark\":{\"url\":\"http://127.0.0.1/w.png\",\"position\":2}}"));
        LiveRoomBaseActivity room = open(host.nextStartedActivity());
        assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        View mark = room.findViewById(R.id.live_room_water_mark);
        assertEquals(Gravity.TOP | Gravity.END, ((FrameLayout.LayoutParams) mark.getLayoutParams()).gravity);

        // screenRecording true with no watermark must clear FLAG_SECURE and leave no watermark
        // view in the layout at all, not merely a hidden one.
        call("startLiveSellTemplateWithCode", "7", "c", json("{\"screenRecording\":true}"));
        room = open(host.nextStartedActivity());
        assertEquals(0, room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertNull(room.findViewById(R.id.live_room_water_mark));
    }

    @Test
    public void aNonNumericRoomIdThrowsOnSignEntryAndFailsTheCodeLaunch() throws Exception {
        // Sign entry turns the room id into a long before any launch, so "room-1" throws
        // NumberFormatException out of the call and no Intent is queued.
        try {
            call("startLiveSellTemplateWithSign", "room-1", "s", json("{}"));
            fail();
        } catch (NumberFormatException expected) {
            assertNull(host.nextStartedActivity());
        }
        // Code entry keeps the id as a string, so the launch goes ahead; the room Activity then
        // finishes itself without ever initialising its LiveRoom.
        call("startLiveSellTemplateWithCode", "room-1", "c", json("{}"));
        LiveRoomBaseActivity activity = open(host.nextStartedActivity());
        assertTrue(activity.isFinishing());
        assertFalse(activity.getRouterViewModel().isLiveRoomInitialized());
    }

    @Test
    public void theShareListenerReportsEachEnteredRoomAndStaysAlive() throws Exception {
        // A null script callback is accepted. The two "callback-keep" lines below show that the
        // same callback is answered once for each room entered.
        call("setShareListener", (Object) null);
        call("startLiveTripleTemplateWithSign", "3003", "s", json("{\"number\":\"u1\",\"group\":2}"));
        open(host.nextStartedActivity());
        call("startProfessionalLiveTemplateWithCode", "3004", "c", json("{}"));
        open(host.nextStartedActivity());
        // Each report carries the numeric roomId and the user's group; the code entry gave no
        // group, so it reports 0.
        assertEquals("callback-keep {\"roomId\":3003,\"group\":2}", host.log.get(0));
        assertEquals("callback-keep {\"roomId\":3004,\"group\":0}", host.log.get(1));
    }

    @Test
    public void aSignEntryWithoutSignFailsTheLaunch() throws Exception {
        call("setShareListener", (Object) null);
        // An empty sign does not throw as a bad id does: the room launches, finishes itself, and
        // the share listener reports nothing.
        call("startLiveEETemplateWithSign", "5", "", json("{\"number\":\"u1\"}"));
        LiveRoomBaseActivity activity = open(host.nextStartedActivity());
        assertTrue(activity.isFinishing());
        assertTrue(host.log.isEmpty());
    }
}
