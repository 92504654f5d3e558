/*
 * Subclass of the imported TextureViewRenderer with no added behaviour; each constructor forwards
 * to the parent, and the AttributeSet one serves XML layout inflation.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.TextureViewRenderer;

public class BRTCTextureViewRenderer extends TextureViewRenderer {
    public BRTCTextureViewRenderer(Context context) {
        super(context);
    }

    public BRTCTextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
