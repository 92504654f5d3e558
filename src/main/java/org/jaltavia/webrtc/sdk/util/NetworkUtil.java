/*
 * Labels the current connection as ethernet, WiFi, a mobile generation or Unknown, and wraps the
 * system default-network callback in a shared listener. getNetworkType checks ethernet first, then
 * the active network's type, then its mobile subtype. The listener is created once by
 * sharedInstance; register and unregister flip an isRegister flag so each system call happens at
 * most once per state change. destroySharedInstance unregisters and drops the instance, so the
 * next sharedInstance call builds a fresh one with new arguments.
 */
package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private static final String NETWORK_TYPE_3G = "3G";
    private static final String NETWORK_TYPE_4G = "4G";
    private static final String NETWORK_TYPE_5G = "5G";
    private static final String NETWORK_TYPE_LAN = "ethernet";
    private static final String NETWORK_TYPE_WIFI = "WiFi";
    private static final String NETWORK_TYPE_DEFAULT = "Unknown";
    private static final String NETWORK_TYPE_2G = "2G";

    private NetworkUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getNetworkType(Context context) {
        // Ethernet that is connected or connecting wins over whatever the active network reports.
        if (isEthernet(context)) {
            return "ethernet";
        }
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return "Unknown";
        }
        if (!networkInfo.isAvailable()) {
            return "Unknown";
        }
        // Type 1 is the one this method labels WiFi, and type 0 is handled as mobile.
        if (networkInfo.getType() == 1) {
            return "WiFi";
        }
        if (networkInfo.getType() == 0) {
            // mobile subtypes are TelephonyManager network type values
            switch (networkInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    return "2G";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    return "3G";
                case 13:
                case 18:
                    return "4G";
                default:
                    // Subtype codes not listed above fall back to the subtype name; only three
                    // names give a label.
                    String networkType = networkInfo.getSubtypeName();
                    if (networkType.equalsIgnoreCase("TD-SCDMA") || networkType.equalsIgnoreCase("WCDMA")
                            || networkType.equalsIgnoreCase("CDMA2000")) {
                        return "3g";
                    }
                    return "Unknown";
            }
        }
        return "Unknown";

    }

    /**
     * Looks up network type 9, the type this class treats as ethernet; a missing service, network
     * or state counts as not connected.
     */
    private static boolean isEthernet(Context context) {
        boolean isEthernetConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return isEthernetConnected;
        }
        NetworkInfo ethNet = cm.getNetworkInfo(9);
        if (ethNet == null) {
            return isEthernetConnected;
        }
        NetworkInfo.State ethState = ethNet.getState();
        if (ethState == null) {
            return isEthernetConnected;
        }

        isEthernetConnected = ((ethState == NetworkInfo.State.CONNECTED) || (ethState == NetworkInfo.State.CONNECTING));
        return isEthernetConnected;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }


    public interface NetworkCallback {
        void onCallback();
    }

    public static class NetworkConnectionListener extends ConnectivityManager.NetworkCallback {

        private NetworkCallback callback;
        private static NetworkConnectionListener networkConnectionListener = null;
        private ConnectivityManager connectivityManager;
        /**
         * When true, the first onAvailable that reaches a callback also unregisters the listener.
         */
        private boolean autoUnregister;
        private static Object lockObj = new Object();//线程同步锁
        /**
         * Tracks whether this listener is registered, so repeated register or unregister calls do
         * not reach the system twice.
         */
        private boolean isRegister;

        /**
         * Only the first call's context and callback are used; later calls get the same instance
         * and their arguments are ignored.
         */
        public static NetworkConnectionListener sharedInstance(Context context, NetworkCallback callback) {
            synchronized (lockObj) {
                if (networkConnectionListener == null) {
                    networkConnectionListener = new NetworkConnectionListener(context, callback);
                }
                return networkConnectionListener;
            }
        }

        public static void destroySharedInstance() {
            synchronized (lockObj) {
                if (networkConnectionListener != null) {
                    networkConnectionListener.unRegisterNetworkCallback();
                }

                networkConnectionListener = null;
            }
        }

        private NetworkConnectionListener(Context context, NetworkCallback callback) {
            this.callback = callback;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isRegister = false;
        }

        /**
         * Runs for each newly available default network while registered; with autoUnregister it
         * fires only once.
         */
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            if (callback != null) {
                callback.onCallback();

                if (autoUnregister) {
                    unRegisterNetworkCallback();
                }
            }
        }

        public void registerNetworkCallback(boolean autoUnregister) {
            // Locks on the class object rather than lockObj, so this and unRegisterNetworkCallback
            // run one at a time.
            synchronized (NetworkConnectionListener.class) {
                if (null == connectivityManager) {
                    return;
                }

                if (!isRegister) {
                    connectivityManager.registerDefaultNetworkCallback(this);
                    isRegister = true;
                }
                // The flag is updated even if the listener was already registered, so a later call
                // can change auto-unregister behaviour.
                this.autoUnregister = autoUnregister;
            }
        }

        public void unRegisterNetworkCallback() {
            synchronized (NetworkConnectionListener.class) {
                if (null == connectivityManager) {
                    return;
                }

                if (isRegister) {
                    connectivityManager.unregisterNetworkCallback(this);
                    isRegister = false;
                }
            }
        }
    }
}
