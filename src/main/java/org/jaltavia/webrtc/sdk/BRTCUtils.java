/*
 * Static helpers: two runtime permission checks, and one method that writes a message to the local
 * log and also reports it to the core.
 */
package org.jaltavia.webrtc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

public class BRTCUtils {

    /**
     * True only if the camera permission is granted at this moment; this does not request it.
     */
    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasMicPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writes the message to the log at the given level and sends it to the core's log report
     * under the module category.
     */
    public static void reportAndLogout2(String tag, BRTCCoreLogLevel level, BRTCCoreLogModuleTag category, String message) {
        // VERBOSE falls to the default branch, so it goes straight to the platform log rather than
        // through LogUtil.
        switch (level) {
            case ERROR:
                LogUtil.e(tag, message);
                break;
            case WARNING:
                LogUtil.w(tag, message);
                break;
            case INFO:
                LogUtil.i(tag, message);
                break;
            default:
                Log.v(tag, message);
                break;
        }
        // Every level is reported, VERBOSE included, with the tag bracketed in front: tag "Cam"
        // and message "open" give "[Cam] open".
        BRTCCoreService.sendLogReport("[" + tag + "] " + message, level, category.getValue());
    }
}
