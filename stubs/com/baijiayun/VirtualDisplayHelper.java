// Stand-in for the WebRTC engine class com.baijiayun.VirtualDisplayHelper (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;

/** Holds the screen projection for the screen capturer. */
public class VirtualDisplayHelper {
    public interface VirtualDisplayCallback { }
    private static final VirtualDisplayHelper INSTANCE = new VirtualDisplayHelper();
    private MediaProjection mediaProjection;
    public static VirtualDisplayHelper getInstance() { return INSTANCE; }
    public void setContext(Context context) { }
    public void setCallbackHander(Handler handler) { }
    public void setMediaProjectionCallback(MediaProjection.Callback callback) { }
    public void setVirtualDisplayCallback(VirtualDisplayCallback callback) { }
    public void setMediaProjection(MediaProjection projection) { mediaProjection = projection; }
}
