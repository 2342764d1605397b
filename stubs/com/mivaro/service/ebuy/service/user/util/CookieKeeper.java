package com.mivaro.service.ebuy.service.user.util;

import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * Stand-in for the sign-in SDK's cookie keeper (the SDK is not served): hands back the
 * long-lived sign-in cookie that UserService kept ("idrmeNewCookie") as "authId".
 */
public class CookieKeeper {

    public static Bundle getCookiesNew() {
        Bundle bundle = new Bundle();
        bundle.putString("authId", SuningSP.getInstance().getPreferencesVal("idrmeNewCookie", ""));
        return bundle;
    }
}
