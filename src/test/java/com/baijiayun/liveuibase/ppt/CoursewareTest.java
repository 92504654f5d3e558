package com.baijiayun.liveuibase.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.widgets.toolbar.TextEditFrameLayout;
import com.baijiayun.uniplugin.host.UniHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The courseware area of a room entered from the plug-in call: the PPT view and its layers. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {
    static final String TEACHER = "{\"number\":\"t1\",\"name\":\"Tia\",\"type\":\"Teacher\"}";

    /** Enters a room of the template as the host does and returns its Activity. */
    @SuppressWarnings("unchecked")
    static LiveRoomBaseActivity enter(String template, String user) throws Exception {
        UniHost host = new UniHost(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        host.callModule("liveui", "LiveUiModule", "start" + template + "WithSign", "1001", "sign", JSONObject.parseObject(user));
        Intent intent = host.nextStartedActivity();
        Class<? extends Activity> room = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(room, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveRoomBaseActivity) activity;
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static PadPPTView shownPPT(LiveRoomBaseActivity room) {
        PadPPTView ppt = room.getRouterViewModel().ppt;
        if (ppt.getParent() == null) {
            room.addContentView(ppt, new ViewGroup.LayoutParams(400, 300));
        }
        ppt.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ppt.layout(0, 0, 400, 300);
        return ppt;
    }

    @Test
    public void theLaserLayerIsMadeOnceAndReportsThePointerOnThePage() throws Exception {
        LiveRoomBaseActivity room = enter("LiveSellTemplate", TEACHER);
        PadPPTView ppt = shownPPT(room);
        assertEquals(View.GONE, ppt.getLaserViewGroup().getVisibility());
        ppt.setShapeType(PPTView.ShapeType.Laser);
        LaserShapeLayer laser = ppt.getLaserShapeLayer();
        assertSame(laser, ppt.getLaserViewGroup().getChildAt(0));
        assertEquals(View.VISIBLE, ppt.getLaserViewGroup().getVisibility());
        assertSame(room.getRouterViewModel().liveRoom, laser.getLiveRoom());
        laser.layout(0, 0, 400, 300);

        room.getRouterViewModel().isFullScreen = true;
        touch(laser, MotionEvent.ACTION_DOWN, 100, 150);
        float[] position = laser.getLaserPosition();
        assertEquals(0f, position[0], 0);
        assertEquals(0.25f, position[1], 0.001);
        assertEquals(0.5f, position[2], 0.001);
        assertTrue(laser.getPagePositionInfo().isFull);

        ppt.setShapeType(PPTView.ShapeType.Select);
        ppt.setShapeType(PPTView.ShapeType.Laser);
        assertEquals(1, ppt.getLaserViewGroup().getChildCount());
    }

    @Test
    public void typedTextIsConfirmedOntoThePageAndTheEditorLeaves() throws Exception {
        PadPPTView ppt = shownPPT(enter("LiveSellTemplate", TEACHER));
        ppt.setShapeType(PPTView.ShapeType.Text);
        touch(ppt, MotionEvent.ACTION_UP, 40, 60);
        TextEditFrameLayout editor = ppt.getTextEditFrameLayout();
        assertSame(editor, ppt.getTextEditViewGroup().getChildAt(0));
        editor.getEditText().setText("Hello");
        editor.getEditText().onEditorAction(0);

        assertEquals(0, ppt.getTextEditViewGroup().getChildCount());
        assertEquals(1, ppt.getShapes().size());
        assertEquals("Hello", ppt.getShapes().get(0).text);
        assertEquals(40f, ppt.getShapes().get(0).points.get(0)[0], 0);

        touch(ppt, MotionEvent.ACTION_UP, 80, 90);
        editor.confirm();
        assertEquals(1, ppt.getShapes().size());
        assertEquals(0, ppt.getTextEditViewGroup().getChildCount());
    }
}
