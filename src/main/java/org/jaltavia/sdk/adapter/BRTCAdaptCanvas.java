/*
 * A video view whose View is a plain FrameLayout built from the held context, with a slot for the
 * renderer canvas of the stream shown in it. setCanvas and getCanvas only store and return the
 * reference; neither touches the layout.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCVideoView;

/**
 * The view the app places in its layout: a FrameLayout into which the SDK puts the renderer
 * canvas of the stream shown there.
 */
public class BRTCAdaptCanvas extends BRTCVideoView {
    private BRTCVideoView canvas;

    public BRTCAdaptCanvas(Context context) {
        super(context);
    }

    public BRTCAdaptCanvas(Context context, boolean useTextureView) {
        super(context, useTextureView);
    }

    @Override
    protected void init() {
        // Runs from the base constructor after mContext is set, so the layout can be built from
        // that context here.
        overrideView = new FrameLayout(mContext.get());
    }

    /** A colored background marks the view's bounds while debugging. */
    @Override
    protected void videoColoredEnableUpdate() {
        overrideView.setBackgroundColor(enableVideoColored ? Color.DKGRAY : Color.TRANSPARENT);
    }

    public BRTCVideoView getCanvas() {
        return canvas;
    }

    public void setCanvas(BRTCVideoView canvas) {
        this.canvas = canvas;
    }
}
