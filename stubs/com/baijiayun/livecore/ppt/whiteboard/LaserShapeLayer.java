// Stand-in for the live core SDK's laser-pointer layer of the whiteboard (a renderer: plain
// stand-in). A touch moves the pointer: the layer asks its listener where the current page lies,
// keeps the pointer's position relative to that page in memory and draws a plain red dot there.
package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.ppt.PPTPagePositionInfo;

public class LaserShapeLayer extends View {

    public interface OnChangeLaserShapeListener {
        void onChangeLaserShape(PPTPagePositionInfo pptPagePositionInfo);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeLaserShapeListener listener;
    private LiveRoom liveRoom;
    private PPTPagePositionInfo page;
    private float pageX = -1, pageY = -1;

    public LaserShapeLayer(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public void setOnChangeLaserShapeListener(OnChangeLaserShapeListener listener) {
        this.listener = listener;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    /** The pointer's page and its position on that page as fractions of the page size, or null. */
    public float[] getLaserPosition() {
        return page == null ? null : new float[]{page.pageIndex, pageX, pageY};
    }

    public PPTPagePositionInfo getPagePositionInfo() {
        return page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PPTPagePositionInfo info = new PPTPagePositionInfo();
        if (listener != null) listener.onChangeLaserShape(info);
        if (info.width <= 0 || info.height <= 0) return true;
        page = info;
        pageX = (event.getX() - info.left) / info.width;
        pageY = (event.getY() - info.top) / info.height;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page != null) {
            canvas.drawCircle(page.left + pageX * page.width, page.top + pageY * page.height, 12, paint);
        }
    }
}
