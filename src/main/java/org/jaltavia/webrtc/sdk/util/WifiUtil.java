/*
 * Tracks the Wi-Fi signal as a level from 0 to 3 in one shared instance, updated by a broadcast
 * receiver. getInstance stores its context argument on every call, register builds the receiver
 * once and registers it with that context, and destory unregisters it with the context it was
 * registered on. getWifiStrength returns 0 until a broadcast has set a level.
 */
package org.jaltavia.webrtc.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * Replaced on every getInstance call; the receiver reads it when Wi-Fi becomes enabled.
     */
    private static Context mContext;
    private int wifiLevel;
    private BroadcastReceiver receiver;
    /**
     * Lets destory unregister from the same context used to register, even if mContext has changed
     * since.
     */
    private Context registeredContext;

    private WifiUtil(){
    }

    /**
     * Holder class: the instance is created on first access when the JVM loads this class, which
     * makes it lazy and thread-safe.
     */
    private static class WifiUtilHolder{
        private static final WifiUtil instance = new WifiUtil();
    }
    public static WifiUtil getInstance(Context context){
        WifiUtil.mContext = context;
        return WifiUtilHolder.instance;
    }

    /**
     * 注册广播监听wifi强度
     */
    public void register(){
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);

            if (receiver == null){
                receiver = (BroadcastReceiver) new BroadcastReceiver() {
                    // RSSI broadcasts are ignored until an enabled-state broadcast has set this
                    // flag.
                    boolean isConnected;

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
                            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

                            if (wifiState == WifiManager.WIFI_STATE_DISABLED){
                                isConnected = false;
                                wifiLevel = 0;
                            }else if (wifiState == WifiManager.WIFI_STATE_ENABLED){
                                isConnected = true;
                                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                                WifiInfo info = wifiManager.getConnectionInfo();
                                // Maps the RSSI onto 4 levels, from 0 to 3.
                                wifiLevel = WifiManager.calculateSignalLevel(info.getRssi(), 4);
                            }
                        }else if(isConnected && action.equals(WifiManager.RSSI_CHANGED_ACTION)){
                            // A missing extra defaults to -200, which maps to level 0.
                            int level = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);
                            wifiLevel = WifiManager.calculateSignalLevel(level, 4);
                        }

                    }
                };
            }

            mContext.registerReceiver(receiver, filter);
            registeredContext = mContext;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getWifiStrength(){
        return this.wifiLevel;
    }

    public void destory(){
        try{
            if (receiver != null){
                Context context = registeredContext != null ? registeredContext : mContext;
                context.unregisterReceiver(receiver);
                receiver = null;
                registeredContext = null;
            }
        }catch(IllegalArgumentException exception){
            exception.printStackTrace();
        }
    }


}
