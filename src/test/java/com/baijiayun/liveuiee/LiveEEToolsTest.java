/*
 * Drives the EE template room under Robolectric. Each test enters the room as a student or a
 * teacher with enter, pushes server-side events into the LiveRoom's view models, drains the main
 * looper with idle, and then checks dialogs, popups and the tool bar binding. enter fills the
 * three fields the tests share, so every test calls it before anything else. tearDown resets
 * RxJava's global plugin hooks, because one test replaces the computation scheduler and that
 * change would otherwise stay in place for later tests.
 */
package com.baijiayun.liveuiee;

import static com.baijiayun.liveuibase.ppt.CoursewareTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.liveuibase.speaklist.Rooms;
import com.baijiayun.liveuiee.databinding.BjyEeFragmentToolsBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.Unit;

/** The EE tool bar's dialogs, bonus points and full screen, in the room entered from the plug-in call. */
@RunWith(RobolectricTestRunner.class)
public class LiveEEToolsTest {
    /**
     * User JSON handed to enter as the person who joins. Only the type field differs in role: the
     * speak-invite and bonus tests join as STUDENT, and the full-screen test joins as TEACHER.
     */
    private static final String STUDENT = "{\"number\":\"u1\",\"name\":\"Ann\",\"type\":\"Student\"}";
    private static final String TEACHER = "{\"number\":\"t1\",\"name\":\"Tom\",\"type\":\"Teacher\"}";

    /**
     * Set by enter: room is the started activity, liveRoom is the core room taken from its router
     * view model, and tools is the tool bar bound over the tools fragment's view.
     */
    private LiveEERoomActivity room;
    private LiveRoom liveRoom;
    private BjyEeFragmentToolsBinding tools;

    @After
    public void tearDown() {
        // RxJavaPlugins is static and global, so the scheduler handler set in the bonus-points
        // test would keep routing computation work to the main thread in later tests without this
        // reset.
        RxJavaPlugins.reset();
    }

    private void enter(String user, Consumer<LiveRoom> configure) {
        // The Kotlin lambda must return Unit, so the Java consumer is wrapped and Unit.INSTANCE is
        // returned. get() takes the activity out of what enter returns.
        room = Rooms.INSTANCE.<LiveEERoomActivity>enter("LiveEETemplate", user, r -> {
            configure.accept(r);
            return Unit.INSTANCE;
        }).get();
        liveRoom = room.getRouterViewModel().liveRoom;
        // The tools fragment's view is the container's first child. The binding is bound to that
        // existing view rather than inflated, so the container must already hold the fragment when
        // enter returns.
        tools = BjyEeFragmentToolsBinding.bind(room.getBinding().toolsFragmentContainer.getChildAt(0));
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted UI updates and dialogs exist
        // before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> dialogTexts(Dialog dialog) {
        // The forced-stage test compares this list with an exact ordered list, so it relies on the
        // order in which Rooms.texts walks the decor view.
        return Rooms.INSTANCE.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void invitedStudentAcceptsAndGoesOnStage() {
        enter(STUDENT, r -> { });
        List<Integer> answers = new ArrayList<>();
        // Records the invite value of each confirmation the view model emits, so the list shows
        // what the Accept button sends back.
        liveRoom.getSpeakQueueVM().getObservableOfSpeakInviteConfirm().subscribe(confirm -> answers.add(confirm.invite));
        // an invitation to another student opens nothing
        liveRoom.getSpeakQueueVM().onServerSpeakInvite("s9", 1);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Only an invitation addressed to the current user's own id opens the question dialog.
        liveRoom.getSpeakQueueVM().onServerSpeakInvite(liveRoom.getCurrentUser().getUserId(), 1);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialogTexts(dialog).contains("The teacher invites you to speak. Accept?"));
        // Before the answer the user is not yet counted as an active user on stage.
        assertFalse(room.getRouterViewModel().isActiveUserAdd());

        clickText(dialog.getWindow().getDecorView(), "Accept");
        idle();
        assertFalse(dialog.isShowing());
        // Accept sends exactly one confirmation, with invite 1, and closes the dialog.
        assertEquals(List.of(1), answers);
        assertTrue(room.getRouterViewModel().isActiveUserAdd());
        assertEquals(View.VISIBLE, tools.tvVideo.getVisibility());
        assertEquals(View.VISIBLE, tools.tvAudio.getVisibility());
    }

    @Test
    public void forcedOnStageTheStudentSeesTheTip() {
        enter(STUDENT, r -> { });
        // FORCE_SPEAK asks nothing: the tip holds only its message and one button, and the
        // speak-apply toggle is already checked.
        liveRoom.getSpeakQueueVM().onSpeakResponse(SpeakQueueVM.SpeakResponse.FORCE_SPEAK);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("The teacher put you on stage", "Got it"), dialogTexts(dialog));
        assertTrue(tools.tvSpeakApply.isChecked());
        assertEquals(View.VISIBLE, tools.tvVideo.getVisibility());
    }

    @Test
    public void bonusPointsShowTheirCountForTwoSeconds() {
        // the popup's timer runs on the main looper's clock
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        enter(STUDENT, r -> { });
        liveRoom.getToolBoxVM().addBonusPoints(3);
        idle();
        // getLatestPopupWindow returns the most recently shown popup, so the first popup is
        // captured now, before the next points replace it.
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("+3 points", ((TextView) first.getContentView()).getText().toString());
        // 1500 ms is less than the two-second timer, so the first popup is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(first.isShowing());

        // the next points replace the popup, which then keeps its own two seconds
        liveRoom.getToolBoxVM().addBonusPoints(5);
        idle();
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(first.isShowing());
        assertEquals("+5 points", ((TextView) second.getContentView()).getText().toString());
        // The clock is now 1500 ms after the first popup. This step reaches 3000 ms, past the 2000
        // ms where the first popup's timer would end, so the second popup staying open shows that
        // the first timer does not close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(second.isShowing());
        // Another 600 ms puts the second popup at 2100 ms of its own time, just past two seconds,
        // so it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(second.isShowing());
    }

    @Test
    public void fullScreenMovesTheMainVideoOverTheRoomWithTheFloatingChat() {
        // The template type and the auto-fullscreen partner flag are set on the LiveRoom inside
        // configure, which is the only hook enter offers before it returns the room.
        enter(TEACHER, r -> {
            r.templateType = LPConstants.TemplateType.DOUBLE_CAMERA;
            r.getPartnerConfig().isEnableAutoVideoFullscreen = true;
        });
        ViewGroup fullscreen = room.getBinding().fullscreenContainer;
        View mainVideo = room.getRouterViewModel().mainVideoItem.getView();
        // The original parent is kept so the test can check that the second click puts the video
        // back into the same container.
        ViewGroup mainContainer = (ViewGroup) mainVideo.getParent();
        liveRoom.getChatVM().receiveMessage(Rooms.INSTANCE.user("s1", "Li", LPConstants.LPUserType.Student), "hello");
        // A chat message received before full screen leaves the floating chat list gone.
        assertEquals(View.GONE, tools.floatingRecycler.getVisibility());

        tools.fullScreenIv.performClick();
        idle();
        assertSame(fullscreen, mainVideo.getParent());
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertEquals(View.VISIBLE, tools.floatingTv.getVisibility());
        liveRoom.getChatVM().receiveMessage(Rooms.INSTANCE.user("s2", "Zhou", LPConstants.LPUserType.Student), "hi");
        idle();
        // The floating list shows both messages as "name: text", including the one received before
        // full screen.
        assertEquals(List.of("Li: hello", "Zhou: hi"), Rooms.INSTANCE.texts(tools.floatingRecycler));

        // A second click on the same button leaves full screen and hides the floating list again.
        tools.fullScreenIv.performClick();
        idle();
        assertSame(mainContainer, mainVideo.getParent());
        assertEquals(View.GONE, fullscreen.getVisibility());
        assertEquals(View.GONE, tools.floatingRecycler.getVisibility());
    }
}
