/*
 * A plain FrameLayout with no behaviour of its own; the two-argument constructor lets layouts
 * inflate it from XML.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where the playback screen shows gifts sent in the class. */
public class CustomerGiftView extends FrameLayout {
    public CustomerGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
