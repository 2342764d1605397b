/*
 * Switches an ad jump's params to the web view page code when ApkUtil.compareVersion of the app
 * version against the ad's adAV returns -1 and the ad URL contains a fixed host fragment, all
 * behind a remote switch.
 */
package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * pageroute 辅助类
 *
 */

public class PRUtils {
    public static Bundle handleRedirectRouter(Context context, Bundle params) {
        // Degradation is on only with a non-null context and a switch value of "1", which is also
        // the default passed in.
        boolean hasDegradationFeature = false;
        if (context != null) {
            SwitchManager switchManagerIns = SwitchManager.getInstance(context);
            String switchValue = switchManagerIns.getSwitchValue("CIFAdtypeSwitch", "1");
            if ("1".equals(switchValue)) {
                hasDegradationFeature = true;
            }
        }
        if (hasDegradationFeature && params != null) {
            if (params.containsKey("adAV")) {
                String AV = params.getString("adAV");
                String ADURL = params.getString("adUrl");
                String BUILD_VERSION = ApkUtil.getVersionName(context);
                if (TextUtils.isEmpty(AV) ||
                        TextUtils.isEmpty(ADURL) ||
                        TextUtils.isEmpty(BUILD_VERSION)) {
                    // A missing ad version, ad URL or app version leaves the bundle untouched.
                    return params;
                }
                if (ADURL.toLowerCase().contains("examplemart")) {
                    int ret = ApkUtil.compareVersion(BUILD_VERSION, AV);
                    // On -1 the same bundle is changed in place: adTypeCode becomes the string
                    // 110001, PAGE_TO_WEBVIEW in PageConstant, and adId holds the ad URL.
                    if (ret == -1) {
                        params.putString("adTypeCode", String.valueOf(110001));
                        params.putString(PRer.KEY_ADID, ADURL);
                    }
                }
            }
        }
        return params;
    }
}
