package com.baijiayun.bjyutils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Shows the message through the application context, so a closing Activity does not leak. */
    public static void showToast(Context context, String message, int duration) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
