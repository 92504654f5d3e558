/*
 * A FrameLayout with no behaviour of its own, built from XML through its attribute constructor;
 * its children stack in layout order.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The area of the playback screen that holds the main content (the video or the PPT). */
public class BJYPlaybackContainer extends FrameLayout {
    public BJYPlaybackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
