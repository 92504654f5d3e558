/*
 * Starts ScreenshotService with whichever Activity call the running Android version supports,
 * using one explicit intent for both paths.
 */
package com.baijiayun.livebase.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ScreenshotUtil {

    /**
     * Starts ScreenshotService, which takes one picture of the screen with the projection consent
     * set on its companion. From Android 8 it runs as a foreground service, as screen capture needs.
     */
    public static void startService(Activity activity) {
        Intent intent = new Intent(activity, ScreenshotService.class);
        // startForegroundService exists from API 26 (VERSION_CODES.O), so older devices take the
        // plain startService call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }
}
