package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The kind of network the phone uses and the proxy its connections should go through.
 */
public class NetUtils2 {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_WIFI = 4;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The access point name of a mobile network, in lower case; null on Wi-Fi or offline.
     */
    public static String getNetworkApn(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || TextUtils.isEmpty(info.getExtraInfo())) {
            return null;
        }
        return info.getExtraInfo().toLowerCase();
    }

    /**
     * The HTTP proxy host that the system sets for connections, or null when there is none. On a
     * mobile network without an access point name there is nothing to proxy.
     */
    public static String getProxyHost(String apn) {
        if (TextUtils.isEmpty(apn)) {
            return null;
        }
        String host = System.getProperty("http.proxyHost");
        return TextUtils.isEmpty(host) ? null : host;
    }

    /**
     * One of {@link #NETWORK_NONE}, 2G, 3G, 4G or {@link #NETWORK_WIFI}.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            default:
                return NETWORK_4G;
        }
    }
}
