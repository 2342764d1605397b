package com.mivaro.smarthome.utils;

import com.mivaro.health.httplib.util.CookieUtils2;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;

import android.text.TextUtils;

/**
 * The login cookies of the smart-home requests: kept across starts, dropped at logout, and the
 * device fingerprint sent with them.
 */
public class CookieUtils {
    private static final CookieUtils INSTANCE = new CookieUtils();

    public static CookieUtils getInstance() {
        return INSTANCE;
    }

    /** The session's authId, which the smart-home server takes as the secure key. */
    public static String getAuthIdForBeiJing() {
        return CookieUtils2.getAuthId();
    }

    public void saveCookieValueToSdCard() {
        CookieKeeper.saveCookies();
    }

    public void deleteCookieValueFromSdCard() {
        CookieKeeper.clear();
    }

    /** Sends the device fingerprint got at start as a cookie of every request. */
    public void setDeviceSessionIdToCookie() {
        if (ApplicationUtils.getInstance().getmDfpToken() != null
                && !TextUtils.isEmpty(ApplicationUtils.getInstance().getmDfpToken().getDftToken())) {
            SuningCaller.getInstance().addPublicCookie("dfpToken", ApplicationUtils.getInstance().getmDfpToken().getDftToken());
        }
    }
}
