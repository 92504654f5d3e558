/*
 * Static helpers that read network facts from the application context held by ContextUtils. Each
 * returns a fixed fallback instead of null when that context is missing: Unknown for the network
 * type, and an empty string for the operator.
 */
package org.jaltavia.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baijiayun.ContextUtils;

import org.jaltavia.webrtc.sdk.util.NetworkUtil;

/** Network facts for reports, read through the application context the core was given. */
public class NetworkUtils {

    public static String getNetworkType() {
        Context context = ContextUtils.getApplicationContext();
        return context == null ? "Unknown" : NetworkUtil.getNetworkType(context);
    }

    /** The SIM operator's name, or "" when unknown. */
    public static String getSimOperatorName() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return "";
        }
        // A null telephony service skips the lookup, and a null name also falls back to the empty
        // string.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }
}
