/*
 * Gathers device figures (CPU, memory, Wi-Fi strength, network type) together with the latest
 * render stats for each user and stream. Each getter swallows any exception from its helper and
 * falls back to 0 or an empty string, so a failure looks the same as a real zero. Render stats
 * arrive through the listener returned by getRenderStatsListener() and are stored under
 * userId_streamType keys.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRenderStatsListener;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.jaltavia.webrtc.sdk.util.NetworkUtil;
import org.jaltavia.webrtc.sdk.util.WifiUtil;

public class BRTCCoreDeviceMetrics {
    private static final String TAG = "BRTCCoreDeviceMetrics";

    private Context context;
    private Map<String, String> renderStatsInfo = new ConcurrentHashMap<>();

    private BRTCCoreVideoRenderStatsListener renderStatsListener = new BRTCCoreVideoRenderStatsListener() {
        @Override
        public void onStatsUpdate(String userId, int videoStreamType, String statsData) {
            Log.v(TAG, "onStatsUpdate: " + userId + "_" + videoStreamType + ", " + statsData);
            // Each update overwrites the previous string for the same key. The key uses the raw
            // stream type number.
            renderStatsInfo.put(userId + "_" + videoStreamType, statsData);
        }
    };

    public BRTCCoreVideoRenderStatsListener getRenderStatsListener() {
        return renderStatsListener;
    }

    public BRTCCoreDeviceMetrics(Context context) {
        this.context = context;
    }

    int getAppCpu() {
        int cpuUsage = 0;
        try {
            cpuUsage = CpuUtil.getAppCpuUsage();
        } catch (Exception ignored) {
        }

        return cpuUsage;
    }

    int getSysCpu() {
        int sysCpu = 0;
        try {
            sysCpu = CpuUtil.getSystemCpuUsage();
        } catch (Exception ignored) {
        }
        return sysCpu;
    }

    int getAppMemUsage() {
        // Always returns 0, because nothing is measured.
        return 0;
    }

    int getMemUsage() {
        int memUsage = 0;
        try {
            memUsage = CpuUtil.getMemUsage(context);
        } catch (Exception ignored) {
        }

        return memUsage;
    }

    int getWifiStrength() {
        int wifiStrength = 0;
        try {
            wifiStrength = WifiUtil.getInstance(context).getWifiStrength();
        } catch (Exception ignored) {
        }

        return wifiStrength;
    }

    String getNetworkType() {
        String networkStatus = "";
        try {
            networkStatus = NetworkUtil.getNetworkType(context);
        } catch (Exception ignored) {
        }

        return networkStatus;
    }

    /**
     * Folds the type to 0 for the values 0 and 1 and to 1 for anything else. For example, uid "a"
     * with type 1 gives key "a_0", and type 2 gives "a_1". An absent key yields an empty string.
     */
    String getVideoRenderStates(String uid, int type) {
        // 调整为大流0 小流1
        if (type == 0 || type == 1) {
            type = 0;
        } else {
            type = 1;
        }
        String key = uid + "_" + type;
        if (renderStatsInfo.containsKey(key)) {
            return renderStatsInfo.get(key);
        }else {
            return "";
        }
    }
}
