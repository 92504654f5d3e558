/*
 * Reports the full physical screen width in pixels from the window manager's default display.
 */
package com.baijiayun.liveshow.ui.view.clearscreen;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ClearScreenUtils {

    private ClearScreenUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * getRealSize includes system decoration such as the navigation bar; returns -1 when the
     * window service is unavailable.
     */
    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            Display display = wm.getDefaultDisplay();
            // include navigation bar
            display.getRealSize(point);
            return point.x;
        }
        return -1;
    }
}
