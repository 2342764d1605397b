package com.mivaro.service.ebuy.service.user.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;

/**
 * Keeps the passport session cookies across restarts: saves them (preference "idrmeNewCookie")
 * after a login and hands them back as a Bundle of name to value.
 */
public class CookieKeeper {

    /** The cookies of a passport session. */
    private static final String[] SESSION_COOKIES = {"authId", "TGC", "ids_r_me", "custno"};

    private static final String PREF_KEY = "idrmeNewCookie";

    private CookieKeeper() {
    }

    /** Saves the session cookies of the shared cookie store. */
    public static void saveCookies() {
        JSONObject saved = new JSONObject();
        for (HttpCookie cookie : SuningCaller.getInstance().getCookies()) {
            for (String name : SESSION_COOKIES) {
                if (name.equals(cookie.getName()) && !cookie.hasExpired()) {
                    try {
                        saved.put(name, cookie.getValue());
                    } catch (JSONException e) {
                        // keys and values are plain strings
                    }
                }
            }
        }
        SuningSP.getInstance().putPreferencesVal(PREF_KEY, saved.length() == 0 ? "" : saved.toString());
    }

    /** Forgets the saved session. */
    public static void clear() {
        SuningSP.getInstance().putPreferencesVal(PREF_KEY, "");
    }

    /** The saved session cookies, or null when none are saved. */
    public static Bundle getCookiesNew() {
        String text = SuningSP.getInstance().getPreferencesVal(PREF_KEY, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject saved = new JSONObject(text);
            Bundle bundle = new Bundle();
            for (String name : SESSION_COOKIES) {
                if (saved.has(name)) {
                    bundle.putString(name, saved.getString(name));
                }
            }
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }
}
