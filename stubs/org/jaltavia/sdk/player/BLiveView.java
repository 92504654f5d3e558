// Stand-in for the native RTMP player engine type org.jaltavia.sdk.player.BLiveView (absent here): does nothing but let BLiveRtmpEngine run.
package org.jaltavia.sdk.player;

import android.view.View;

public interface BLiveView {
    View getView();
}
