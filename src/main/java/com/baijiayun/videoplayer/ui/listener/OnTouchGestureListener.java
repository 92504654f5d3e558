/*
 * BJYVideoView calls these from its GestureDetector while handling touches on the UI thread. It
 * calls onEndGesture on every up or cancel, after the detector has seen that event.
 */
package com.baijiayun.videoplayer.ui.listener;

import android.view.MotionEvent;

/** The gestures BJYVideoView hands to the components that implement this. */
public interface OnTouchGestureListener {
    void onSingleTapUp(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onLongPress();

    void onDown(MotionEvent event);

    void duringComponentTouch(boolean touch);

    void onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY);

    void onEndGesture();
}
