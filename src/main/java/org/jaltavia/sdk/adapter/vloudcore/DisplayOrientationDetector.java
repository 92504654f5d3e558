/*
 * Turns sensor orientation degrees from OrientationEventListener into one of four
 * BRTCVideoRotation values and notifies the listener only when that value changes. It also records
 * the display rotation at each change, so that checkDisplayRotation can resend the current value
 * when only the screen rotation moved. Callbacks arrive only while the listener is enabled through
 * OrientationEventListener.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.webrtc.sdk.util.Utils;

public class DisplayOrientationDetector extends OrientationEventListener {

    private static final String TAG = "DisplayOrientationDetec";
    /**
     * Display rotation as given by Utils.getDisplayRotation, refreshed on each rotation change and
     * by checkDisplayRotation.
     */
    private int currentDisplayRotation = 0;
    private BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
    private final Context context;
    private OrientationListener listener;

    public DisplayOrientationDetector(final Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int i) {

        // Reported when the device lies near flat; ignoring it keeps the last rotation instead of
        // snapping to 0.
        if (i == ORIENTATION_UNKNOWN) return;

        BRTCDef.BRTCVideoRotation rotation = toBRTCVideoRotation(i);

        if (brtcVideoRotation != rotation) {
            currentDisplayRotation = getDisplayRotation();

            Log.d(TAG, "-----onOrientationChanged, orientation = " + i +
                    ", BRTCVideoRotation changed from " + brtcVideoRotation +
                    " to " + rotation +
                    ", current display rotation: " + currentDisplayRotation);

            brtcVideoRotation = rotation;

            if (null != listener) {
                listener.onOrientationUpdated(rotation);
            }
        }
    }

    /**
     * Meant to be called when the screen may have rotated without a new sensor bucket; it notifies
     * with the unchanged video rotation only if the display rotation differs.
     */
    public void checkDisplayRotation() {
        int newDisplayRotation = getDisplayRotation();
        if (currentDisplayRotation != newDisplayRotation) {

            Log.d(TAG, "-----Display rotation changed from " + currentDisplayRotation +
                    " to " + newDisplayRotation);

            currentDisplayRotation = newDisplayRotation;
            if (null != listener) {
                listener.onOrientationUpdated(brtcVideoRotation);
            }
        }
    }

    /**
     * Maps degrees to the opposite rotation with exclusive lower bounds: 46 to 135 gives 270, 136
     * to 225 gives 180, and 226 to 315 gives 90; everything else, such as 45 or 320, gives 0.
     */
    private BRTCDef.BRTCVideoRotation toBRTCVideoRotation(int i) {

        BRTCDef.BRTCVideoRotation rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;

        if (45 < i && i <= 135) {
            rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;

        } else if (135 < i && i <= 225) {
            rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;

        } else if (225 < i && i <= 315) {
            rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90;
        }

        return rotation;
    }

    private int getDisplayRotation() {
        return Utils.getDisplayRotation(context);
    }
}
