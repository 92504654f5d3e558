/*
 * Robolectric tests of the EE room activity. Each test enters either through the plug-in host's
 * sign or code call, or through Rooms.enter, which hands the live room to a callback for setup.
 * The test then drives the tool bar, menus and dialogs, or feeds events into the live room's view
 * models, and checks what the room shows. tools binds the tool bar layout, latestDialog returns
 * the decor view of the newest dialog, and chooseInMoreMenu combines them to pick a more-menu item
 * by its text. Timed steps advance the main looper's clock, while buttons that refuse quick repeat
 * taps are passed with real sleeps.
 */
package com.baijiayun.liveuiee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.baijiayun.liveuibase.ppt.CoursewareTest.findText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPBranchHallInfo;
import com.baijiayun.livecore.models.LPBranchHallListInfo;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.widgets.JSObj;
import com.baijiayun.liveuibase.widgets.StudyReportDetailFragment;
import com.baijiayun.liveuibase.widgets.dialog.QRcodeDialog;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.baijiayun.liveuiee.databinding.BjyEeFragmentToolsBinding;
import com.baijiayun.liveuiee.handuplist.LiveEEHandsUpListFragment;
import com.baijiayun.liveuibase.liveshow.shop.ShopContainerFragment;
import com.baijiayun.liveuibase.speaklist.Rooms;
import com.baijiayun.livebase.utils.ScreenshotService;
import com.baijiayun.liveuiee.spealist.LiveEESpeakFragment;
import com.baijiayun.uniplugin.host.UniHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The EE room, entered from the live plug-in's call as the uni-app host makes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveEERoomTest {
    /**
     * Rebuilt in setUp around a plain activity for each test; it records the intents its module
     * calls start.
     */
    private UniHost host;

    @Before
    public void setUp() {
        host = new UniHost(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    /** Enters the EE room with a sign as the given user type ("Teacher", "Student"). */
    private LiveEERoomActivity enter(String roomId, String userType) throws Exception {
        // The user always has number u1 and name Ann; only the type changes between callers.
        host.callModule("liveui", "LiveUiModule", "startLiveEETemplateWithSign", roomId, "sign",
                JSONObject.parseObject("{\"number\":\"u1\",\"name\":\"Ann\",\"type\":\"" + userType + "\"}"));
        return open(host.nextStartedActivity());
    }

    /** Enters the EE room with the server's room settings that configure makes. */
    private static LiveEERoomActivity enter(String userType, java.util.function.Consumer<LiveRoom> configure) {
        // Rooms.enter takes the template name and the user JSON and passes the live room to
        // configure. The wrapper returns Unit because the Kotlin function type expects it.
        return Rooms.INSTANCE.<LiveEERoomActivity>enter("LiveEETemplate", "{\"number\":\"u1\",\"name\":\"Ann\",\"type\":\"" + userType + "\"}",
                liveRoom -> { configure.accept(liveRoom); return kotlin.Unit.INSTANCE; }).get();
    }

    private static BjyEeFragmentToolsBinding tools(LiveEERoomActivity room) {
        // The tool bar layout is the first child of the tools container and is bound through its
        // generated binding.
        return BjyEeFragmentToolsBinding.bind(room.getBinding().toolsFragmentContainer.getChildAt(0));
    }

    private static View latestDialog() {
        // The newest dialog created anywhere in the test. Callers drain the looper first so that
        // the one just opened is the latest.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the tool bar's "more" button, then the menu's item of that text. */
    private static void chooseInMoreMenu(LiveEERoomActivity room, String item) {
        tools(room).menuExpandIv.performClick();
        idle();
        // The item is found by its visible text, so callers pass the shown English labels.
        findText(latestDialog(), item).performClick();
        idle();
    }

    private static LiveEERoomActivity open(Intent intent) {
        // setup runs the lifecycle up to resumed; the looper is then drained so that posted
        // startup work finishes before the test reads the views.
        LiveEERoomActivity activity = Robolectric.buildActivity(LiveEERoomActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LPUserModel student(String id, String name) {
        LPUserModel user = new LPUserModel();
        user.setUserId(id);
        user.setName(name);
        user.setType(LPConstants.LPUserType.Student);
        return user;
    }

    /**
     * Reads the text of the view with that id under root; a view that is not a TextView throws
     * ClassCastException here.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rollCallWithTwoAnswersShowsWhoAnsweredAndCanStartAgain() throws Exception {
        LiveEERoomActivity room = enter("2001", "Teacher");
        LiveRoom liveRoom = room.getRouterViewModel().liveRoom;
        ViewGroup layer = room.getBinding().liveToolboxLayer;

        BjyEeFragmentToolsBinding tools = BjyEeFragmentToolsBinding.bind(room.getBinding().toolsFragmentContainer.getChildAt(0));
        tools.menuToolboxIv.performClick();
        // Roll call is picked from the toolbox by its string, then 20 s is chosen before
        // confirming.
        findText(layer, room.getString(com.baijiayun.liveuibase.R.string.base_toolbox_roll_call)).performClick();
        layer.findViewById(com.baijiayun.liveuibase.R.id.tv_20s).performClick();
        assertEquals("Students have 20 s to answer", text(layer, com.baijiayun.liveuibase.R.id.tv_roll_call_time));
        layer.findViewById(com.baijiayun.liveuibase.R.id.tv_confirm).performClick();
        idle();
        assertEquals("20 s left for students to answer", text(layer, com.baijiayun.liveuibase.R.id.tv_countdown_tip));
        // The toolbox tip on the tool bar stays visible while the roll call runs.
        assertEquals(View.VISIBLE, tools.toolboxTip.getVisibility());

        // Two students answer before the time runs out.
        liveRoom.getToolBoxVM().answerRollCall(student("s1", "Li"));
        liveRoom.getToolBoxVM().answerRollCall(student("s2", "Zhou"));
        // 5.5 s in, 20 − 5.5 = 14.5 s are left, and the tip shows 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("15 s left for students to answer", text(layer, com.baijiayun.liveuibase.R.id.tv_countdown_tip));
        // Another 15 s takes the clock to 20.5 s, past the end, so the result page with both
        // counts shows and the toolbox tip goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertEquals("Answered (2)", text(layer, com.baijiayun.liveuibase.R.id.tv_roll_call_ack_count));
        assertEquals("Not answered (0)", text(layer, com.baijiayun.liveuibase.R.id.tv_roll_call_nack_count));
        assertEquals(View.GONE, tools.toolboxTip.getVisibility());
        // Tapping the answered count lists the names of the students who answered.
        layer.findViewById(com.baijiayun.liveuibase.R.id.tv_roll_call_ack_count).performClick();
        idle();
        assertEquals(View.VISIBLE, ((View) findText(layer, "Li").getParent()).getVisibility());
        assertNotNull(findText(layer, "Zhou"));

        // Again: back to the duration picker, the last choice kept; an answer after the end is lost.
        liveRoom.getToolBoxVM().answerRollCall(student("s3", "Late"));
        layer.findViewById(com.baijiayun.liveuibase.R.id.tv_roll_call).performClick();
        assertEquals("Students have 20 s to answer", text(layer, com.baijiayun.liveuibase.R.id.tv_roll_call_time));
        // Closing removes the roll call window, which leaves the toolbox layer with no children.
        layer.findViewById(com.baijiayun.liveuibase.R.id.iv_close).performClick();
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void branchHallOfTwoRoomsSwitchesToTheChosenOne() throws Exception {
        // The code entry; the join code code-1 is carried over later when the user switches rooms.
        host.callModule("liveui", "LiveUiModule", "startLiveEETemplateWithCode", "2001", "code-1", new JSONObject());
        LiveEERoomActivity room = open(host.nextStartedActivity());
        // a first group without rooms, and this room in no group
        room.getRouterViewModel().liveRoom.getLiveEEVM().setBranchHallList(Arrays.asList(new LPBranchHallListInfo("Empty", null),
                new LPBranchHallListInfo("Shanghai", Collections.singletonList(new LPBranchHallInfo("3001", "West hall", null, 0)))));
        // The list shows even though its first group is empty and this room belongs to no group.
        idle();
        assertNotNull(findText(room.getBinding().branchHallFragmentContainer, "Shanghai"));
        // A second list replaces the first one.
        room.getRouterViewModel().liveRoom.getLiveEEVM().setBranchHallList(Collections.singletonList(
                new LPBranchHallListInfo("Beijing", Arrays.asList(
                        new LPBranchHallInfo("2001", "Main hall", null, 0),
                        new LPBranchHallInfo("2002", "East hall", null, 1)))));
        idle();
        View hall = room.getBinding().branchHallFragmentContainer;
        assertNotNull(findText(hall, "Beijing"));

        ((View) findText(hall, "Main hall").getParent()).performClick();
        // Choosing the room already entered, 2001, starts nothing.
        assertNull(host.nextStartedActivity());

        ((View) findText(hall, "East hall").getParent()).performClick();
        // Choosing 2002 starts a new room activity whose join-code model has room 2002 and keeps
        // code-1, and this activity finishes.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveEERoomActivity.class.getName(), next.getComponent().getClassName());
        LPJoinCodeEnterRoomModel model = (LPJoinCodeEnterRoomModel) next.getSerializableExtra(LiveRoomBaseActivity.EXTRA_ENTER_MODEL);
        assertEquals("2002", model.roomId);
        assertEquals("code-1", model.joinCode);
        assertTrue(room.isFinishing());
    }

    @Test
    public void phoneCameraDialogShowsTheUrlAsQrCode() throws Exception {
        LiveEERoomActivity room = enter("2001", "Teacher");
        // The URL is passed in the dialog's arguments under the key url.
        QRcodeDialog dialog = new QRcodeDialog();
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1/camera?room=2001");
        dialog.setArguments(args);
        dialog.show(room.getSupportFragmentManager(), "qr");
        idle();
        ImageView code = dialog.requireView().findViewById(com.baijiayun.liveuibase.R.id.ivQRcode);
        // the code is drawn off the main thread, then shown on it
        for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
            // Up to 100 tries 20 ms apart, about 2 s in all, for the background drawing to finish;
            // each idle lets its posted result reach the view.
            Thread.sleep(20);
            idle();
        }
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // a QR code: dark finder pattern in the corner, light quiet zone at the edge
        int size = bitmap.getWidth();
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
        assertEquals(Color.BLACK, bitmap.getPixel(size / 10, size / 10));
    }

    @Test
    public void studyReportPageAsksForTheBlackboardImageOnlyWhenItSaysSo() throws Exception {
        LiveEERoomActivity room = enter("2001", "Student");
        // newInstance takes the page URL and a number, and that number is what the listener
        // receives.
        StudyReportDetailFragment report = StudyReportDetailFragment.Companion.newInstance("http://127.0.0.1/report?id=7", "no-7");
        List<String> asked = new ArrayList<>();
        // Records every number the page asks to have shown.
        report.setShowImageListener(asked::add);
        // commitNow creates the fragment's view at once, so the web view can be read on the next
        // line.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
        ControllerWebView web = report.requireView().findViewById(com.baijiayun.liveuibase.R.id.detail_web_view);
        // The fragment adds is_webview=1 and argType=1 to the query, joined with & after the id=7
        // already there.
        assertEquals("http://127.0.0.1/report?id=7&is_webview=1&argType=1", web.getUrl());
        // The ControllerWebView's first child is the platform WebView in this test, and its shadow
        // holds the object registered under the name bjlapp.
        JSObj page = (JSObj) shadowOf((android.webkit.WebView) ((ViewGroup) web).getChildAt(0)).getJavascriptInterface("bjlapp");
        // A flag of 0, or a message without the flag, asks for nothing; a flag of 1 passes the
        // number once.
        page.postMessage("{\"preview_blackboard_img\":0}");
        page.postMessage("{\"other\":1}");
        assertTrue(asked.isEmpty());
        page.postMessage("{\"preview_blackboard_img\":1}");
        assertEquals(Collections.singletonList("no-7"), asked);
    }

    @Test
    public void teacherStartsClassAndAnswersRaisedHands() throws Exception {
        LiveEERoomActivity room = enter("2001", "Teacher");
        LiveRoom liveRoom = room.getRouterViewModel().liveRoom;
        BjyEeFragmentToolsBinding tools = BjyEeFragmentToolsBinding.bind(room.getBinding().toolsFragmentContainer.getChildAt(0));
        assertEquals(View.VISIBLE, tools.btStartClass.getVisibility());
        // Starting the class hides the start button and marks the class as started.
        tools.btStartClass.performClick();
        idle();
        assertEquals(View.GONE, tools.btStartClass.getVisibility());
        assertTrue(liveRoom.isClassStarted());

        // the teacher's camera is on with the class; the camera button turns it off through the speaker list
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.speak_container) instanceof LiveEESpeakFragment);
        assertTrue(liveRoom.getRecorder().isVideoAttached());
        // The tap detaches the camera, unchecks the video button and shows a toast.
        tools.tvVideo.performClick();
        idle();
        assertFalse(liveRoom.getRecorder().isVideoAttached());
        assertFalse(tools.tvVideo.isChecked());
        assertEquals("Camera off", ShadowToast.getTextOfLatestToast());

        // A single application lights the hands-up icon with the count 1.
        liveRoom.getSpeakQueueVM().onSpeakApply(student("s1", "Li"));
        idle();
        assertEquals(View.VISIBLE, tools.ivHandsUpImg.getVisibility());
        assertEquals("1", tools.tvHandsUpCount.getText().toString());
        // Opening the list hides the count and shows the hands-up dialog as the first child
        // fragment of the tools fragment.
        tools.ivHandsUpImg.performClick();
        idle();
        assertEquals(View.GONE, tools.tvHandsUpCount.getVisibility());
        View list = ((DialogFragment) room.getSupportFragmentManager().findFragmentById(R.id.tools_fragment_container)
                .getChildFragmentManager().getFragments().get(0)).requireView();
        assertNotNull(findText(list, "Li"));
        // Allowing Li answers the application, and the rebuilt list no longer shows Li.
        findText(list, "Allow").performClick();
        idle();
        assertNull(findText(list, "Li"));
        // the fragment manager can make the list again when the activity is recreated
        assertNotNull(room.getSupportFragmentManager().getFragmentFactory().instantiate(room.getClassLoader(), LiveEEHandsUpListFragment.class.getName()));
    }

    @Test
    public void studentRaisesHandAndIsLetSpeakOrRunsOutOfTime() throws Exception {
        // a room type that is not auto-speak: the student raises a hand to speak
        LiveEERoomActivity room = enter("Student", liveRoom -> liveRoom.getRoomInfo().roomType = LPConstants.LPRoomType.NewSmallGroup);
        LiveRoom liveRoom = room.getRouterViewModel().liveRoom;
        BjyEeFragmentToolsBinding tools = tools(room);
        // Before the class starts, the tap only shows a toast.
        tools.tvSpeakApply.performClick();
        idle();
        assertEquals("Class has not started, you cannot raise your hand", ShadowToast.getTextOfLatestToast());

        // Once the class starts, the raise-hand button shows.
        liveRoom.onClassStart(true);
        idle();
        assertTrue(tools.tvSpeakApply.isShown());
        Thread.sleep(1100); // the button takes one tap a second
        tools.tvSpeakApply.performClick();
        idle();
        // Applying starts a 30 s countdown. 3.5 s later three whole seconds have passed, which
        // leaves a ratio of 27/30.
        assertEquals(View.VISIBLE, tools.tvCountDown.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(27f / 30, tools.tvCountDown.getRatio(), 0.001f);
        // When the teacher agrees, a toast shows, the button is checked, the camera button appears
        // and the countdown is hidden as INVISIBLE, not GONE.
        liveRoom.getSpeakQueueVM().onSpeakResponse(SpeakQueueVM.SpeakResponse.AGREED);
        idle();
        assertEquals("The teacher let you speak", ShadowToast.getTextOfLatestToast());
        assertTrue(tools.tvSpeakApply.isChecked());
        assertEquals(View.VISIBLE, tools.tvVideo.getVisibility());
        assertEquals(View.INVISIBLE, tools.tvCountDown.getVisibility());

        // off the stage again, the hand goes up and nobody answers within 30 s
        liveRoom.getSpeakQueueVM().onSpeakResponse(SpeakQueueVM.SpeakResponse.CLOSED_BY_TEACHER);
        // Closed by the teacher, the student is off the stage and the camera button goes.
        idle();
        assertEquals(View.GONE, tools.tvVideo.getVisibility());
        Thread.sleep(1100); // the button takes one tap a second
        tools.tvSpeakApply.performClick();
        // 31 s passes the 30 s limit, so the application is withdrawn with a toast and the
        // countdown hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Request to speak withdrawn", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, tools.tvCountDown.getVisibility());
    }

    @Test
    public void studentQuestionLightsTheQaTipUntilTheQaTabOpens() throws Exception {
        LiveEERoomActivity room = enter("2001", "Teacher");
        BjyEeFragmentToolsBinding tools = BjyEeFragmentToolsBinding.bind(room.getBinding().toolsFragmentContainer.getChildAt(0));
        // A question that arrives while Q&A is closed lights the tip.
        room.getRouterViewModel().liveRoom.getQaVM().receiveMessage(student("s1", "Li"), "Is homework due on Friday?");
        idle();
        assertEquals(View.VISIBLE, tools.qaTip.getVisibility());

        // Opening Q&A clears the tip, makes answer the current tab and lists the question as name,
        // colon, text.
        tools.menuQaIv.performClick();
        idle();
        assertEquals(View.GONE, tools.qaTip.getVisibility());
        assertEquals("answer", room.getRouterViewModel().interactiveIndex.getValue().getSecond());
        assertNotNull(findText(room.getBinding().interactionFragmentContainer, "Li: Is homework due on Friday?"));
        // a question while the Q&A tab is open lights no tip
        room.getRouterViewModel().liveRoom.getQaVM().receiveMessage(student("s2", "Zhou"), "And the quiz?");
        idle();
        assertEquals(View.GONE, tools.qaTip.getVisibility());
    }

    @Test
    public void coursewareTemplateShowsThePptTabAndAShopRoomItsShop() throws Exception {
        // A room with no settings changed opens on the chat tab and shows no shop icon.
        LiveEERoomActivity wall = enter("Student", liveRoom -> { });
        assertEquals("chat", wall.getRouterViewModel().interactiveIndex.getValue().getSecond());
        assertEquals(View.GONE, wall.getBinding().shopMenuIv.getVisibility());

        // A double-camera template with live-show support opens on the ppt tab, and the shop icon
        // is there to open the shop container.
        LiveEERoomActivity room = enter("Teacher", liveRoom -> {
            liveRoom.templateType = LPConstants.TemplateType.DOUBLE_CAMERA;
            liveRoom.getRoomInfo().supportLiveShow = true;
        });
        assertEquals("ppt", room.getRouterViewModel().interactiveIndex.getValue().getSecond());
        LiveEEPPTFragment ppt = (LiveEEPPTFragment) room.getSupportFragmentManager().findFragmentById(R.id.interaction_fragment_container)
                .getChildFragmentManager().getFragments().get(0);
        // The router's shared ppt view sits in the EE ppt fragment's own container.
        assertEquals(ppt.requireView().findViewById(R.id.ee_ppt_container), room.getRouterViewModel().ppt.getParent());
        room.getBinding().shopMenuIv.performClick();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.activity_live_room_pad_shop_container) instanceof ShopContainerFragment);
    }

    @Test
    public void moreMenuSwitchesTheLine() throws Exception {
        LiveEERoomActivity room = enter("Student", liveRoom -> liveRoom.getPlayer().setCdnCount(2));
        chooseInMoreMenu(room, "Switch line");
        View lines = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("cdn")).requireView();
        assertNotNull(findText(lines, "Line 1 (primary)"));
        findText(lines, "Line 2 (backup)").performClick();
        idle();
        assertEquals(1, room.getRouterViewModel().liveRoom.getPlayer().getCdnIndex());
        assertNull(room.getSupportFragmentManager().findFragmentByTag("cdn"));
    }

    @Test
    public void screenshotAsksForConsentThenStartsTheScreenshotService() throws Exception {
        LiveEERoomActivity room = enter("2001", "Student");
        // The screenshot button first asks for screen-capture consent in an activity started for a
        // result.
        tools(room).screenShotIv.performClick();
        idle();
        Intent consent = shadowOf(room).getNextStartedActivityForResult().intent;
        // A cancelled result starts no service, while an OK result starts ScreenshotService and
        // hands it the returned data.
        shadowOf(room).receiveResult(consent, android.app.Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(room.getApplication()).getNextStartedService());
        Intent data = new Intent();
        shadowOf(room).receiveResult(consent, android.app.Activity.RESULT_OK, data);
        assertEquals(ScreenshotService.class.getName(), shadowOf(room.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(data, ScreenshotService.getData());
    }

    @Test
    public void floatingChatSendBoxSendsTheMessage() throws Exception {
        LiveEERoomActivity room = enter("2001", "Student");
        // The floating button opens an AlertDialog that holds a text box.
        tools(room).floatingTv.performClick();
        idle();
        androidx.appcompat.app.AlertDialog box = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) findTextInput(box.getWindow().getDecorView())).setText("Hello all");
        // The positive button sends the typed text, which becomes the first chat message.
        box.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hello all", room.getRouterViewModel().liveRoom.getChatVM().getMessageList().get(0).content);
    }

    /**
     * Depth-first search for the first EditText under root; it returns null when there is none.
     */
    private static View findTextInput(View root) {
        if (root instanceof android.widget.EditText) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findTextInput(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cameraTapWhileSharingTheScreenAsksToStopTheShare() throws Exception {
        LiveEERoomActivity room = enter("2001", "Teacher");
        LiveRoom liveRoom = room.getRouterViewModel().liveRoom;
        liveRoom.requestClassStart();
        // Screen capture is already running when the camera is tapped.
        liveRoom.getRecorder().startScreenCapture();
        idle();
        // The camera state before the tap, kept to show that confirming leaves it unchanged.
        boolean cameraOn = liveRoom.getRecorder().isVideoAttached();
        tools(room).tvVideo.performClick();
        idle();
        // OK in the dialog stops the screen share without changing the camera.
        findText(latestDialog(), "OK").performClick();
        idle();
        assertFalse(liveRoom.getRecorder().isScreenSharing());
        assertEquals(cameraOn, liveRoom.getRecorder().isVideoAttached());
    }

    @Test
    public void coursewareManagerListsTheFilesOfEachEntryAndOpensTheChosenOne() throws Exception {
        // With default settings the courseware navigation shows class files, and neither cloud
        // files nor homework.
        LiveEERoomActivity personal = enter("Teacher", liveRoom -> { });
        chooseInMoreMenu(personal, "Courseware");
        View navigation = personal.getBinding().liveToolboxLayer;
        // isShown is false when the view or any of its ancestors is not visible.
        assertTrue(navigation.findViewById(R.id.window_course_ware_class_files_tv).isShown());
        assertFalse(navigation.findViewById(R.id.window_course_ware_cloud_files_tv).isShown());
        assertFalse(navigation.findViewById(R.id.window_course_ware_homework_tv).isShown());

        // A real, empty file under the app's files directory, so the homework entry points to a
        // path that exists.
        java.io.File essay = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "essay.pdf");
        essay.createNewFile();
        LiveEERoomActivity room = enter("Teacher", liveRoom -> {
            // These settings are applied before entry, together with class file d1 and the
            // homework file.
            liveRoom.setUserState(false, true);
            liveRoom.getPartnerConfig().enableUseHomeWork = 1;
            liveRoom.getDocListVM().addFile("class", "d1", "Lesson 1");
            liveRoom.getDocListVM().addFile("homework", essay.getPath(), "Essay");
        });
        List<String> opened = new ArrayList<>();
        // Records the name of every document the doc list reports as opened.
        room.getRouterViewModel().liveRoom.getDocListVM().getObservableOfDocOpened().subscribe(doc -> opened.add(doc.name));
        chooseInMoreMenu(room, "Courseware");
        // Choosing an entry removes the navigation fragment and lists that entry's files in a
        // dialog.
        room.getBinding().liveToolboxLayer.findViewById(R.id.window_course_ware_class_files_tv).performClick();
        idle();
        assertNull(room.getSupportFragmentManager().findFragmentById(R.id.live_toolbox_layer));
        // Tapping a class file opens it in the room, and its name is the only one recorded.
        findText(latestDialog(), "Lesson 1").performClick();
        assertEquals(Collections.singletonList("Lesson 1"), opened);

        // After waiting out the button's limit, the homework entry's files are listed the same
        // way.
        Thread.sleep(500); // the button takes one tap in 400 ms
        chooseInMoreMenu(room, "Courseware");
        room.getBinding().liveToolboxLayer.findViewById(R.id.window_course_ware_homework_tv).performClick();
        idle();
        // A homework file is not opened in the room: the started intent carries a view intent in
        // EXTRA_INTENT with a content URI from an authority ending in .homeworkProvider.
        findText(latestDialog(), "Essay").performClick();
        Intent viewer = shadowOf(room).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
        assertTrue(viewer.getData().getAuthority().endsWith(".homeworkProvider"));
    }

    @Test
    public void anAwardToTheLocalUserNamesThemOverTheRoomForTwoSecondsAndOthersOnlyWhenTheRoomShowsThem() throws Exception {
        LiveEERoomActivity room = enter("2001", "Student");
        View award = room.getBinding().awardView;
        // An award to s1, not the local user u1, shows nothing while the room hides other users'
        // awards.
        room.getRouterViewModel().liveRoom.getToolBoxVM().sendAward("s1", "Li");
        idle();
        assertEquals(View.GONE, award.getVisibility());

        // An award to u1 names Ann over the room, and 2.1 s is just past the two seconds it stays.
        room.getRouterViewModel().liveRoom.getToolBoxVM().sendAward("u1", "Ann");
        idle();
        assertEquals(View.VISIBLE, award.getVisibility());
        assertNotNull(findText(award, room.getString(com.baijiayun.liveuibase.R.string.base_award_to, "Ann")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, award.getVisibility());

        // With enableShowOthersAward on, an award to another user is shown as well.
        room.getRouterViewModel().liveRoom.getPartnerConfig().enableShowOthersAward = true;
        room.getRouterViewModel().liveRoom.getToolBoxVM().sendAward("s1", "Li");
        idle();
        assertNotNull(findText(award, room.getString(com.baijiayun.liveuibase.R.string.base_award_to, "Li")));
    }

    @Test
    public void pkWindowShowsBothSidesAndTheBackKeyLeadsBackToIt() throws Exception {
        LiveEERoomActivity room = enter("2001", "Teacher");
        ViewGroup layer = room.getBinding().liveToolboxLayer;
        tools(room).menuToolboxIv.performClick();
        // PK opens a window with a red side and a blue side.
        findText(layer, "PK").performClick();
        idle();
        View red = findText(layer, "Red");
        assertNotNull(findText(layer, "Blue"));
        View window = layer.getChildAt(layer.getChildCount() - 1);
        // The window is Red's next-focus-up target, and the back key on Red moves focus to that
        // window.
        assertEquals(window.getId(), red.getNextFocusUpId());
        red.requestFocus();
        red.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(window.isFocused());
    }
}
