/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected and
 * whether that connection is Wi-Fi. Both checks go through getInfo, so a missing connectivity
 * service and no active network both count as not connected.
 */
package com.milavia.tv.fscommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FSDevice {
    public static class Network {
        public enum Type {
            UNKNOWN, WIFI, MOBILE
        }

        /**
         * Null when the connectivity service is unavailable or no network is active; both callers
         * treat null as disconnected.
         */
        private static NetworkInfo getInfo(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        public static boolean isAvailable(Context context) {
            NetworkInfo info = getInfo(context);
            return info != null && info.isConnected();
        }

        public static Type getType(Context context) {
            NetworkInfo info = getInfo(context);
            if (info == null || !info.isConnected()) {
                return Type.UNKNOWN;
            }
            // Every connected type other than Wi-Fi, Ethernet included, is reported as MOBILE.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? Type.WIFI : Type.MOBILE;
        }
    }
}
