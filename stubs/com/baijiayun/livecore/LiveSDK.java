// Stand-in for the live-class core SDK (a local room for one user, no server): its global options.
package com.baijiayun.livecore;

import android.content.Context;

public class LiveSDK {
    public static boolean disableTbsSDK;
    public static String WX_PAY_APP_ID;
    public static String customEnvironmentPrefix;
    /** The application context, set by init. */
    public static Context context;

    public static void init(Context context) {
        LiveSDK.context = context.getApplicationContext();
    }
}
