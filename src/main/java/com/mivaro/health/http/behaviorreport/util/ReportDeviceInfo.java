/*
 * Static helpers that collect the values a behavior report needs: timestamp, customer number,
 * network type, device and app details, session key and local IP address. Each getter reads on
 * demand from the application singleton, utility classes or Android system services, so nothing is
 * cached except the shared context. Values bound for URLs pass through urlEncodeUtf8.
 */
package com.mivaro.health.http.behaviorreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.utils.DeviceInfo2;
import com.mivaro.health.utils.LoginNavigator;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class ReportDeviceInfo {
    /**
     * Captured once when the class initializes and shared by getNetType, getMobileId and
     * getMobileIp for their system-service and device lookups.
     */
    public static Context appContext = HealthApplication.getInstance();

    public static String getTimestamp() {
        return DateUtil.formatDateTime(DateUtil.getCurrentTimeMillis());
    }

    /**
     * 客户号，未登录时为 null
     */
    public static String getCustNum2() {
        // Returns the customer number only while logged in; getLoginCustNum applies the same check
        // in one expression.
        if (HealthApplication.getInstance().isLoggedIn()) {
            return HealthApplication.getInstance().getUserService().getCustNum();
        } else {
            return null;
        }
    }

    /**
     * 客户号
     */
    public static String getLoginCustNum() {
        return HealthApplication.getInstance().isLoggedIn() ? HealthApplication.getInstance().getUserService().getCustNum() : null;
    }

    /**
     * 网络类型，WIFI 时追加 "-" 及 WIFI 信息
     */
    public static String getNetType() {
        String netType = LoginNavigator.getNetworkTypeName(appContext);
        // Only the exact text WIFI gets a suffix, so a network named X yields WIFI-X; every other
        // type, including empty, is returned unchanged.
        if (!TextUtils.isEmpty(netType) && "WIFI".equals(netType)) {
            netType = netType + "-" + LoginNavigator.getWifiName(appContext);
        }
        return netType;
    }

    /**
     * 设备信息，进行urlEncode过
     */
    public static String getSysVersion() {
        String before = DeviceInfo2.getSystemVersion() + DeviceInfo2.getModel();
        return urlEncodeUtf8(before);
    }

    /**
     * 设备Id
     */
    public static String getMobileId() {
        return DeviceInfo2.getDeviceId(appContext);
    }

    /**
     * 客户端版本号
     */
    public static String getAppVersion() {
        return AppUtils2.getVersionName();
    }

    /**
     * 渠道号
     */
    public static String getAppChannel() {
        // String.valueOf turns a missing meta value into the text null instead of returning null.
        String appChannel = String.valueOf(AppUtils2.getMetaValue("APP_CHANNEL"));
        return appChannel;
    }

    /**
     * 手机型号
     */
    public static String getMobileType() {
        return LoginNavigator.getPhoneModel();
    }

    /**
     * sessionId (urlEncode过)
     */
    public static String getPosition() {
        String before = HealthApplication.getInstance().appKey;
        // A null or empty app key is mapped to an empty string first, so the result is empty
        // rather than the encoded text null.
        before = TextUtils.isEmpty(before) ? "" : before;
        return urlEncodeUtf8(before);
    }

    /**
     * 本机IP地址
     */
    public static String getMobileIp() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Without an active, connected network the method returns null.
        if (ni != null && ni.isConnected()) {
            //当前使用2G/3G/4G网络
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // Scans every interface in enumeration order and returns the first
                    // non-loopback IPv4 address, which need not belong to the mobile interface
                    // itself.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                            .hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                             enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                //当前使用无线网络
            } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ip = intToIp(wifiInfo.getIpAddress());
                return ip;
            }
        }
        return null;
    }

    /**
     * 转换 int 类型 IP 地址为 String 类型
     */
    public static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF)
                + "." + (ipAddress >> 24 & 0xFF);
    }


    /**
     * utf-8 编码
     */
    public static String urlEncodeUtf8(String object) {
        StringBuffer sb = new StringBuffer();
        // StringBuffer.append writes a null argument as the text null, which is then encoded like
        // any other string.
        sb.append(object);
        String result = "";
        try {
            result = new String(sb.toString().getBytes("UTF-8"));
            // URLEncoder applies form encoding, so a space becomes + and, for example, Android 10
            // becomes Android+10.
            result = URLEncoder.encode(result, "UTF-8");
            System.out.println("utf-8 编码：" + result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If an encoding is rejected the empty initial result is returned instead of an exception.
        return result;

    }


}
