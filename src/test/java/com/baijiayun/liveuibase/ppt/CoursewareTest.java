/*
 * Exercises the courseware area of rooms entered through the plug-in host: the brush menu and the
 * PPT view's shape types, dragging the menu, the laser and text-edit layers, and the writing-pad
 * connection flow. Static helpers enter a room, lay the router's PadPPTView out at 400×300, and
 * find or click views by their shown text by walking the view tree. Only the writing-pad test
 * replaces RxJava's computation scheduler with a TestScheduler; resetRx puts the default back
 * after every test. Main-looper idle calls follow clicks so that work the screens post runs before
 * each assertion.
 */
package com.baijiayun.liveuibase.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.zxyb.WritingBoardWrapper;
import com.baijiayun.liveuibase.widgets.common.CheckImageView;
import com.baijiayun.liveuibase.widgets.dialog.BluetoothDeviceDialog;
import com.baijiayun.liveuibase.widgets.toolbar.TextEditFrameLayout;
import com.baijiayun.livecore.viewmodels.ZXYBViewModel;
import com.zxyb.zxybbaselib.ble.entity.BleDevice;
import com.baijiayun.uniplugin.host.UniHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The courseware area of a room entered from the plug-in call: the PPT view and its layers. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {
    /**
     * The type field sets the role; the student test passes its own JSON inline.
     */
    public static final String TEACHER = "{\"number\":\"t1\",\"name\":\"Tia\",\"type\":\"Teacher\"}";

    /** Enters a room of the template as the host does and returns its Activity. */
    @SuppressWarnings("unchecked")
    public static LiveRoomBaseActivity enter(String template, String user) throws Exception {
        UniHost host = new UniHost(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        host.callModule("liveui", "LiveUiModule", "start" + template + "WithSign", "1001", "sign", JSONObject.parseObject(user));
        Intent intent = host.nextStartedActivity();
        Class<? extends Activity> room = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(room, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveRoomBaseActivity) activity;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0 and no meta state is set; only the action and the
        // coordinates matter to the views tested.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static PadPPTView shownPPT(LiveRoomBaseActivity room) {
        PadPPTView ppt = room.getRouterViewModel().ppt;
        // The router keeps one PPT view, which may already be attached; adding a view that still
        // has a parent throws, hence the check.
        if (ppt.getParent() == null) {
            room.addContentView(ppt, new ViewGroup.LayoutParams(400, 300));
        }
        // Exact 400×300 sizing on every call gives touches known proportions; the laser touch at
        // (100, 150) lands at a quarter of the width and half the height.
        ppt.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ppt.layout(0, 0, 400, 300);
        return ppt;
    }

    /** Clicks the view under root that shows the text; fails when there is none. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        // Fails with the missing text instead of a NullPointerException.
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View findText(View root, String text) {
        // contentEquals compares characters only, so a styled text still matches a plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            // Depth-first in child order; the first match wins, so a text shown twice resolves to
            // the earlier view.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int shownResource(ImageView icon) {
        // Reads the resource id the drawable was created from, so icon states are compared by
        // drawable resource.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aWritingPadConnectsThroughTheDeviceListLosesItsLinkAndIsDisconnectedByHand() throws Exception {
        TestScheduler time = new TestScheduler();
        // Installed before enter so the room's Rx timers use time; the device list opens only
        // after time is advanced one second.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        LiveRoomBaseActivity room = enter("LiveEETemplate", TEACHER);
        ZXYBViewModel pad = room.getRouterViewModel().liveRoom.getZXYBVM();
        ImageView icon = new ImageView(room);
        WritingBoardWrapper wrapper = new WritingBoardWrapper(room, room.getRouterViewModel().liveRoom, icon);
        WritingBoardWrapper.Config config = new WritingBoardWrapper.Config();
        // BLE and USB share the same three drawables, so the icon checks below hold whichever link
        // type the pad reports.
        config.setBleConnectResId(R.drawable.base_zxyb_ic_connected);
        config.setBleDisconnectResId(R.drawable.base_zxyb_ic_disconnected);
        config.setBleSleepResId(R.drawable.base_zxyb_ic_sleep);
        config.setUsbConnectResId(R.drawable.base_zxyb_ic_connected);
        config.setUsbDisconnectResId(R.drawable.base_zxyb_ic_disconnected);
        config.setUsbSleepResId(R.drawable.base_zxyb_ic_sleep);
        wrapper.setConfig(config);
        // The icon starts in the disconnected state.
        assertEquals(R.drawable.base_zxyb_ic_disconnected, shownResource(icon));

        // Without the Bluetooth permissions the user is told why nothing opens.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        icon.performClick();
        // Clicking the icon asks for permissions through a fragment tagged "AppPermissions".
        Fragment request = room.getSupportFragmentManager().findFragmentByTag("AppPermissions");
        // The result is fed by hand with request code 1; −1 is Android's PERMISSION_DENIED, which
        // leads to the dialog with the open-Bluetooth tips.
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.base_live_ble_open_tips)) != null);

        // With them, the device list opens a second later; with Bluetooth off it says so.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        icon.performClick();
        // The device list opens a second after the click, on the test scheduler.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothDeviceDialog devices = (BluetoothDeviceDialog) room.getSupportFragmentManager().findFragmentByTag("BluetoothDeviceDialog");
        assertTrue(findText(devices.requireView(), room.getString(R.string.base_live_bluetooth_off)) != null);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A found device is pushed into the pad vm and listed by its name.
        pad.onDeviceFound(new BleDevice("Pad A", "AA:01"));
        shadowOf(Looper.getMainLooper()).idle();
        clickText(devices.requireView(), "Pad A");
        // Connecting sets the connected icon, shows a success toast and puts the pad first among
        // recent devices.
        assertEquals(R.drawable.base_zxyb_ic_connected, shownResource(icon));
        assertEquals(room.getString(R.string.base_live_writing_board_connect_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Pad A", pad.getRecentBleDevices().get(0).getName());

        // A lost link asks to reconnect, which opens the list again with the pad first.
        pad.onConnectionLost();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog lost = ShadowDialog.getLatestDialog();
        assertTrue(findText(lost.getWindow().getDecorView(), room.getString(R.string.base_live_writing_board_lose_connection)) != null);
        clickText(lost.getWindow().getDecorView(), room.getString(R.string.base_live_reconnect));
        // The reconnect choice again opens the list only after one second on the scheduler.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        clickText(devices.requireView(), "Pad A");
        assertEquals(R.drawable.base_zxyb_ic_connected, shownResource(icon));

        // Tapping the connected pad's icon offers to disconnect it by hand.
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.base_confirm));
        assertEquals(R.drawable.base_zxyb_ic_disconnected, shownResource(icon));
        // A manual disconnect leaves the status at CONNECT_STATUS_UNKOWN.
        assertEquals(com.baijiayun.livebase.context.LPConstants.ZXYBConnectStatus.CONNECT_STATUS_UNKOWN, pad.getConnectStatus());
    }

    static BasePPTFragment pptFragment(LiveRoomBaseActivity room) {
        // Returns the first BasePPTFragment among the Activity's top-level fragments and fails the
        // test when there is none.
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BasePPTFragment) return (BasePPTFragment) fragment;
        }
        throw new AssertionError("no PPT fragment in " + room);
    }

    @Test
    public void theBrushMenuPicksEachBrushAndClearAllAsksUntilToldNotTo() throws Exception {
        LiveRoomBaseActivity room = enter("LiveSellTemplate", TEACHER);
        BasePPTFragment fragment = pptFragment(room);
        View menu = fragment.requireView();
        PadPPTView ppt = shownPPT(room);
        assertSame(ppt, fragment.getPptView());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.bjy_show_menu_container).getVisibility());
        int[] ids = {R.id.ciPen, R.id.ciMark, R.id.ciGraph, R.id.ciWord, R.id.ciLaser, R.id.ciPenClear, R.id.ciSelect};
        // Parallel to ids: each button selects the shape type at the same index.
        PPTView.ShapeType[] types = {PPTView.ShapeType.Doodle, PPTView.ShapeType.Mark, PPTView.ShapeType.Graph,
                PPTView.ShapeType.Text, PPTView.ShapeType.Laser, PPTView.ShapeType.Eraser, PPTView.ShapeType.Select};
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            assertEquals(types[i], ppt.getShapeType());
            for (int id : ids) {
                // Exactly one button is checked after each click: the one just pressed.
                assertEquals(id == ids[i], ((CheckImageView) menu.findViewById(id)).isChecked());
            }
        }
        menu.findViewById(R.id.ciPen).performClick();
        // The last loop step left Select; the first pen tap selects Doodle and a second tap on the
        // checked pen returns to Select.
        menu.findViewById(R.id.ciPen).performClick();
        assertEquals(PPTView.ShapeType.Select, ppt.getShapeType());

        menu.findViewById(R.id.ciGraph).performClick();
        touch(ppt, MotionEvent.ACTION_DOWN, 10, 10);
        // A drag from (10, 10) to (90, 60) with the graph brush adds one shape.
        touch(ppt, MotionEvent.ACTION_UP, 90, 60);
        assertEquals(1, ppt.getShapes().size());
        menu.findViewById(R.id.ciClearAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear-all asks first through a RemindDialog shown by the fragment's child fragment
        // manager.
        RemindDialog remind = (RemindDialog) fragment.getChildFragmentManager().findFragmentByTag("RemindDialog");
        View dialog = remind.requireDialog().getWindow().getDecorView();
        // Tapping the label ticks the not-remind box as well.
        dialog.findViewById(R.id.dialog_not_remind_tv).performClick();
        assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.dialog_not_remind_cb)).isChecked());
        dialog.findViewById(R.id.dialog_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears every shape and dismisses the dialog.
        assertEquals(0, ppt.getShapes().size());
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("RemindDialog"));

        touch(ppt, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ppt, MotionEvent.ACTION_UP, 90, 60);
        // With not-remind ticked, clear-all empties the page at once and no dialog appears.
        menu.findViewById(R.id.ciClearAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ppt.getShapes().size());
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("RemindDialog"));
    }

    @Test
    public void theBrushMenuDragsWithinItsParentOnlyPastTheThreshold() throws Exception {
        View menu = pptFragment(enter("LiveSellTemplate", TEACHER)).requireView();
        View drag = menu.findViewById(R.id.llPenMenu);
        ViewGroup parent = (ViewGroup) drag.getParent();
        int left = drag.getLeft();
        touch(drag, MotionEvent.ACTION_DOWN, 5, 5);
        touch(drag, MotionEvent.ACTION_MOVE, 35, 5);
        // A 30 px move stays below the drag threshold, so the menu does not move.
        assertEquals(left, drag.getLeft());
        touch(drag, MotionEvent.ACTION_MOVE, 5000, 5000);
        // A large move is clamped to the parent's measured width and height.
        assertEquals(parent.getMeasuredWidth(), drag.getRight());
        assertEquals(parent.getMeasuredHeight(), drag.getBottom());
        touch(drag, MotionEvent.ACTION_MOVE, -5000, -5000);
        // A large negative move is clamped to the parent's top-left corner.
        assertEquals(0, drag.getLeft());
        assertEquals(0, drag.getTop());
    }

    @Test
    public void aStudentWithoutDrawingAuthGetsNoBrushMenu() throws Exception {
        // The student has no drawing rights, so the brush menu container is gone.
        View menu = pptFragment(enter("LiveSellTemplate", "{\"number\":\"s1\",\"type\":\"Student\"}")).requireView();
        assertEquals(View.GONE, menu.findViewById(R.id.bjy_show_menu_container).getVisibility());
    }

    @Test
    public void theLaserLayerIsMadeOnceAndReportsThePointerOnThePage() throws Exception {
        LiveRoomBaseActivity room = enter("LiveSellTemplate", TEACHER);
        PadPPTView ppt = shownPPT(room);
        // The laser group stays hidden until the Laser type is chosen, which creates the layer as
        // its first child and shows the group.
        assertEquals(View.GONE, ppt.getLaserViewGroup().getVisibility());
        ppt.setShapeType(PPTView.ShapeType.Laser);
        LaserShapeLayer laser = ppt.getLaserShapeLayer();
        assertSame(laser, ppt.getLaserViewGroup().getChildAt(0));
        assertEquals(View.VISIBLE, ppt.getLaserViewGroup().getVisibility());
        assertSame(room.getRouterViewModel().liveRoom, laser.getLiveRoom());
        // Laid out at 400×300, so a touch at (100, 150) gives 0.25 and 0.5 for entries 1 and 2.
        laser.layout(0, 0, 400, 300);

        // Set before the touch so the page position the layer reports is marked full.
        room.getRouterViewModel().isFullScreen = true;
        touch(laser, MotionEvent.ACTION_DOWN, 100, 150);
        float[] position = laser.getLaserPosition();
        assertEquals(0f, position[0], 0);
        assertEquals(0.25f, position[1], 0.001);
        assertEquals(0.5f, position[2], 0.001);
        assertTrue(laser.getPagePositionInfo().isFull);

        ppt.setShapeType(PPTView.ShapeType.Select);
        ppt.setShapeType(PPTView.ShapeType.Laser);
        // Switching away and back reuses the same layer instead of adding another.
        assertEquals(1, ppt.getLaserViewGroup().getChildCount());
    }

    @Test
    public void typedTextIsConfirmedOntoThePageAndTheEditorLeaves() throws Exception {
        PadPPTView ppt = shownPPT(enter("LiveSellTemplate", TEACHER));
        ppt.setShapeType(PPTView.ShapeType.Text);
        // With the Text type, a pointer up at (40, 60) opens the editor as the text group's first
        // child.
        touch(ppt, MotionEvent.ACTION_UP, 40, 60);
        TextEditFrameLayout editor = ppt.getTextEditFrameLayout();
        assertSame(editor, ppt.getTextEditViewGroup().getChildAt(0));
        editor.getEditText().setText("Hello");
        // The editor action commits the text as a shape at x 40 and removes the editor.
        editor.getEditText().onEditorAction(0);

        assertEquals(0, ppt.getTextEditViewGroup().getChildCount());
        assertEquals(1, ppt.getShapes().size());
        assertEquals("Hello", ppt.getShapes().get(0).text);
        assertEquals(40f, ppt.getShapes().get(0).points.get(0)[0], 0);

        touch(ppt, MotionEvent.ACTION_UP, 80, 90);
        // Confirming the earlier editor after another tap adds no second shape and leaves no
        // editor in the group.
        editor.confirm();
        assertEquals(1, ppt.getShapes().size());
        assertEquals(0, ppt.getTextEditViewGroup().getChildCount());
    }
}
