/*
 * Copies the cookies held by the shared network caller onto another URL, and can log their names
 * with the values masked. syncCookies re-adds every stored cookie under cookieUrl, then backfills
 * authId and custno from saved preferences when the store lacks them. Both working methods are
 * static and read the caller's cookie store directly.
 */
package com.mivaro.health.commonlib.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;

import java.net.HttpCookie;
import java.util.List;

public class CookieUtils2 {
    private static CookieUtils2 instance;
    private static String TAG = "i";
    private String cookieValue;

    private CookieUtils2() {
    }

    /**
     * get singleton instance of CookieUtil
     */
    public static CookieUtils2 getInstance() {
        if (instance == null) {
            instance = new CookieUtils2();
        }
        return instance;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    /**
     * Writes every cookie's name and domain, with its value masked, plus five named cookies masked, to the debug log.
     */
    public static void dumpCookies() {
        Log.d(TAG, "dumpCookies --------------------------------------------------------------------------------");

        List<HttpCookie> cookies = SuningCaller.getInstance().getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (HttpCookie cookie : cookies) {
                Log.d(TAG, "cookies name - " + cookie.getName() + ", value - " + (TextUtils.isEmpty(cookie.getValue()) ? "" : "***") + ", domain - " + cookie.getDomain());
            }
        }

        String idRmMe = SuningCaller.getInstance().getCookieValue("ids_r_me");
        String tgc    = SuningCaller.getInstance().getCookieValue("TGC");
        String authId = SuningCaller.getInstance().getCookieValue("authId");
        String tradeMA = SuningCaller.getInstance().getCookieValue("tradeMA");
        String rolloutLdc = SuningCaller.getInstance().getCookieValue("rolloutLdc");

        Log.d(TAG, "cookies: id_rm_me - " + (TextUtils.isEmpty(idRmMe) ? "" : "***"));
        Log.d(TAG, "cookies: tgc - " + (TextUtils.isEmpty(tgc) ? "" : "***"));
        Log.d(TAG, "cookies: authId - " + (TextUtils.isEmpty(authId) ? "" : "***"));
        Log.d(TAG, "cookies: tradeMA - " + (TextUtils.isEmpty(tradeMA) ? "" : "***"));
        Log.d(TAG, "cookies: rolloutLdc - " + (TextUtils.isEmpty(rolloutLdc) ? "" : "***"));

        Log.d(TAG, "dumpCookies --------------------------------------------------------------------------------");
    }

    public static void syncCookies(String cookieUrl) {
        DebugLogger.logDebug(TAG, "CookieUtils dealCookiesForSendCmdInSIT url: " + cookieUrl);
        // A null or empty URL ends the call before anything is copied.
        if (TextUtils.isEmpty(cookieUrl)) {
            return;
        }

        boolean isHasAuthId = false;
        boolean isHasCustNum = false;

        List<HttpCookie> httpCookies = SuningCaller.getInstance().getCookies();
        // Each stored cookie is added again under cookieUrl by name and value. The loop also
        // records whether authId and custno were among them.
        for (HttpCookie httpCookie : httpCookies) {
            if ("authId".equals(httpCookie.getName())) {
                isHasAuthId = true;
            }

            if ("custno".equals(httpCookie.getName())) {
                isHasCustNum = true;
            }
            DebugLogger.logDebug("CookieUtils", "CookieUtils dealCookiesForSendCmdInSIT, cookie getName: " + httpCookie.getName() + "; cookie getValue: " + (TextUtils.isEmpty(httpCookie.getValue()) ? "" : "***"));
            SuningCaller.getInstance().addCookie(cookieUrl, httpCookie.getName(), httpCookie.getValue());
        }
        DebugLogger.logDebug("CookieUtils", "CookieUtils dealCookiesForSendCmdInSIT isHasAuthId: " + isHasAuthId + "; isHasCustNum: " + isHasCustNum);
        //添加authId cookie
        if (isHasAuthId && isHasCustNum) {
            return;
        }

        if (!isHasAuthId) {
            String authIdFromSP = "";
            String newIdCookie = SuningSP.getInstance().getPreferencesVal("idrmeNewCookie", "");
            DebugLogger.logDebug("CookieUtils", "CookieUtils dealCookiesForSendCmdInSIT newIdCookie: " + (TextUtils.isEmpty(newIdCookie) ? "" : "***"));
            Bundle bundle = null;
            // The saved cookie bundle is read only when the idrmeNewCookie preference is
            // non-empty. Otherwise authIdFromSP stays empty and no authId is added.
            if (!TextUtils.isEmpty(newIdCookie)) {
                bundle = CookieKeeper.getCookiesNew();
            }
            DebugLogger.logDebug("CookieUtils", "CookieUtils dealCookiesForSendCmdInSIT bundle: " + (bundle == null ? "null" : "***"));
            if (bundle != null) {
                authIdFromSP = bundle.getString("authId");
            }
            DebugLogger.logDebug("CookieUtils", "CookieUtils dealCookiesForSendCmdInSIT authId: " + (TextUtils.isEmpty(authIdFromSP) ? "" : "***"));
            // A null or empty authId in the bundle adds nothing.
            if (authIdFromSP != null && !authIdFromSP.isEmpty()) {
                HttpCookie authIdCookie = new HttpCookie("authId", authIdFromSP);
                authIdCookie.setVersion(0);
                authIdCookie.setDomain(null);
                authIdCookie.setPath("/");
                SuningCaller.getInstance().addCookie(cookieUrl, authIdCookie.getName(), authIdCookie.getValue());
            }
        }

        //添加custno cookie
        if (!isHasCustNum) {
            // custno comes from the logonCustnum preference, which defaults to empty; in that case
            // no cookie is added.
            String cust = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
            DebugLogger.logDebug("CookieUtils", "CookieUtils dealCookiesForSendCmdInSIT cust: " + cust);
            if (cust != null && !cust.isEmpty()) {
                HttpCookie custNoCookie = new HttpCookie("custno", cust);
                custNoCookie.setVersion(0);
                custNoCookie.setDomain(null);
                custNoCookie.setPath("/");
                SuningCaller.getInstance().addCookie(cookieUrl, custNoCookie.getName(), custNoCookie.getValue());
            }
        }
    }

}
