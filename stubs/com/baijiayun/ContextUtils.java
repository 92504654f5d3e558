// Stand-in for the WebRTC engine class com.baijiayun.ContextUtils (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;
    public static void initialize(Context context) { applicationContext = context.getApplicationContext(); }
    public static Context getApplicationContext() { return applicationContext; }
}
