/*
 * Reads cookies from the SuningCaller cookie store and checks network connectivity. getAuthId is
 * the only code that writes the static cachedAuthId, so getCachedAuthId returns null until a
 * getAuthId call has found a non-empty value.
 */
package com.mivaro.health.httplib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import java.net.HttpCookie;
import java.util.List;

public class CookieUtils2 {
    private static final String TAG = "b";
    /**
     * Shared static state with no synchronization; it keeps the last non-empty authId even after
     * later lookups come back empty.
     */
    private  static String cachedAuthId;

    public static String getCachedAuthId() {
        return cachedAuthId;
    }

    /**
     * 从cookie中获取authId，找不到时再按名称取一次
     */
    public static String getAuthId(){

        String authId = "";
        List<HttpCookie> list = SuningCaller.getInstance().getCookies();
        if(null != list && list.size() > 0){
            for (HttpCookie cookie:list ) {
                // Matches the name authId and a domain that contains cookieDomain as a substring.
                // isEmpty is checked first, so a cookie with a null domain is skipped instead of
                // throwing. The first match wins.
                if("authId".equals(cookie.getName())&& !TextUtils.isEmpty(cookie.getDomain())
						&& cookie.getDomain().contains(HealthConfig.getInstance().cookieDomain)){
                    authId = cookie.getValue();
                    DebugLogger.logDebug("CookieUtils","getAuthId:authId found");
                    break;
                }
            }
        }

        // Falls back to a plain lookup by name. This runs both when no domain-matched cookie
        // exists and when the cookie list is null or empty.
        if (TextUtils.isEmpty(authId)){
            authId = SuningCaller.getInstance().getCookieValue("authId");
        }
        DebugLogger.logDebug(TAG,"getAuthId:authId2 isEmpty=" + TextUtils.isEmpty(authId));
        if (!TextUtils.isEmpty(authId)) {
            cachedAuthId = authId;
        }

        return authId;
    }

    /**
     * Key of the signed (type 1 and 2) requests, which the key service hands out as the
     * "secretKey" cookie; null before that.
     */
    public static String getSecretKey() {
        // Looks up by name only, without the domain check that getAuthId applies.
        return SuningCaller.getInstance().getCookieValue("secretKey");
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the lookup gives null and the method returns false; a network
        // that is still connecting already counts as available.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
