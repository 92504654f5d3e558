/*
 * Subclass of the imported SurfaceViewRenderer with no added behaviour; each constructor forwards
 * to the parent, and the AttributeSet one serves XML layout inflation.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.SurfaceViewRenderer;

public class BRTCSurfaceViewRenderer extends SurfaceViewRenderer {
    public BRTCSurfaceViewRenderer(Context context) {
        super(context);
    }

    public BRTCSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
