package com.mivaro.health.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.webkit.WebView;

import com.mivaro.health.commonlib.utils.ButtonUtils;
import com.mivaro.health.commonlib.utils.NetUtils2;
import com.mivaro.health.ui.webview.WebViewHelper;
import com.mivaro.mobile.login.common.ui.LoginActivity;

/**
 * What the web pages need around login: opening the login screen, carrying the login into a page,
 * throttling taps, and the phone's network and model for the server.
 */
public class LoginNavigator {
    /** True while the login cookies are being put into a page. */
    private static volatile boolean processing;

    public static void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void navigate(Activity activity) {
        startLogin(activity);
    }

    public static boolean isProcessing() {
        return processing;
    }

    /** After a login, gives the page the login cookies and loads it again. */
    public static void refreshLoginState(WebView webView) {
        processing = true;
        try {
            WebViewHelper.getInstance().reloadAfterLogin(webView.getContext(), webView);
        } finally {
            processing = false;
        }
    }

    public static boolean isFastDoubleClick() {
        return ButtonUtils.isDoubleClick();
    }

    public static boolean isClickAllowed() {
        return !ButtonUtils.isDoubleClick();
    }

    /** "WIFI", "4G", "3G", "2G", or "" offline. */
    public static String getNetworkTypeName(Context context) {
        switch (NetUtils2.getNetworkType(context)) {
            case NetUtils2.NETWORK_WIFI:
                return "WIFI";
            case NetUtils2.NETWORK_4G:
                return "4G";
            case NetUtils2.NETWORK_3G:
                return "3G";
            case NetUtils2.NETWORK_2G:
                return "2G";
            default:
                return "";
        }
    }

    /** The name of the Wi-Fi network the phone is on, without quotes; "" when unknown. */
    public static String getWifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
