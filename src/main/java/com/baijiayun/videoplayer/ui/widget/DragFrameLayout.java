/*
 * Moves the whole view with the finger by adding each move's raw screen delta to the view's
 * translation.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A floating window of the playback screen that the user drags around with a finger. */
public class DragFrameLayout extends FrameLayout {
    private float lastX;
    private float lastY;

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because view-local ones shift as the view moves; a DOWN
        // at rawX 100 followed by a MOVE to 130 adds 30.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // Recorded on every event, DOWN included, so the first move is measured from the touch
        // point; returning true keeps the move events coming.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
