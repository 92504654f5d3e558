// Stand-in for the native RTMP player engine type org.jaltavia.sdk.player.SurfaceRenderView (absent here): does nothing but let BLiveRtmpEngine run.
package org.jaltavia.sdk.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/** A surface the player would draw on. */
public class SurfaceRenderView extends SurfaceView implements BLiveView {
    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
