package com.mivaro.health.commonlib;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import com.mivaro.health.commonlib.utils.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonParams {

    /**
     * Maps each HealthConfig.c() field value to the API version string sent with it. It is public
     * and mutable. The static block below fills it, so HealthConfig.c() must be usable the first
     * time CommonParams is touched.
     */
    public static Map<String, String> apiVersionMap = new HashMap<>();

    static {
        // HashMap.put overwrites, so if two fields hold the same value, the later line's version
        // wins and line order matters when editing. A null field value would be stored under the
        // single null key, shared with any other null field.
        apiVersionMap.put(HealthConfig.c().S, "1.2");
        apiVersionMap.put(HealthConfig.c().T, "1.2");
        apiVersionMap.put(HealthConfig.c().U, "1.2");
        apiVersionMap.put(HealthConfig.c().V, "1.1");
        apiVersionMap.put(HealthConfig.c().W, "1.0");
        apiVersionMap.put(HealthConfig.c().X, "1.1");
        apiVersionMap.put(HealthConfig.c().Y, "1.1");
        apiVersionMap.put(HealthConfig.c().Z, "1.0");
        apiVersionMap.put(HealthConfig.c().bodyFatWeighAllUrl, "1.2");
        apiVersionMap.put(HealthConfig.c().bodyFatWeighDayCountUrl, "1.2");
        apiVersionMap.put(HealthConfig.c().bodyFatWeighDayUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bodyFatWeighPeriodUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bodyFatWeighYearUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bodyFatWeighCountUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bodyFatReportUploadUrl, "1.1");
        apiVersionMap.put(HealthConfig.c().bodyFatReportDeleteUrl, "1.1");
        apiVersionMap.put(HealthConfig.c().bodyFatWeighDeleteUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bodyFatRecordDeleteUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().al, "1.0");

        apiVersionMap.put(HealthConfig.c().bc, "1.0");
        apiVersionMap.put(HealthConfig.c().bd, "1.0");
        apiVersionMap.put(HealthConfig.c().be, "1.0");
        apiVersionMap.put(HealthConfig.c().bg, "1.0");


        apiVersionMap.put(HealthConfig.c().am, "1.0");
        apiVersionMap.put(HealthConfig.c().an, "1.3");
        apiVersionMap.put(HealthConfig.c().ao, "1.2");
        apiVersionMap.put(HealthConfig.c().ap, "1.0");
        apiVersionMap.put(HealthConfig.c().ar, "1.2");
        apiVersionMap.put(HealthConfig.c().as, "1.2");
        apiVersionMap.put(HealthConfig.c().at, "1.4");
        apiVersionMap.put(HealthConfig.c().au, "1.1");
        apiVersionMap.put(HealthConfig.c().av, "1.2");
        apiVersionMap.put(HealthConfig.c().aw, "1.0");
        apiVersionMap.put(HealthConfig.c().ax, "1.0");
        apiVersionMap.put(HealthConfig.c().ay, "1.0");
        apiVersionMap.put(HealthConfig.c().az, "1.0");
        apiVersionMap.put(HealthConfig.c().aE, "1.3");
        apiVersionMap.put(HealthConfig.c().aq, "1.0");


        apiVersionMap.put(HealthConfig.c().homeAdsUrl, "1.1");
        apiVersionMap.put(HealthConfig.c().aH, "1.1");
        apiVersionMap.put(HealthConfig.c().aI, "1.1");
        apiVersionMap.put(HealthConfig.c().aJ, "1.1");
        apiVersionMap.put(HealthConfig.c().aK, "1.2");
        apiVersionMap.put(HealthConfig.c().aL, "1.2");
        apiVersionMap.put(HealthConfig.c().aM, "1.0");
        apiVersionMap.put(HealthConfig.c().aN, "1.1");
        apiVersionMap.put(HealthConfig.c().aO, "1.0");
        apiVersionMap.put(HealthConfig.c().aP, "1.0");
        apiVersionMap.put(HealthConfig.c().aQ, "1.0");
        apiVersionMap.put(HealthConfig.c().aX, "1.0");
        apiVersionMap.put(HealthConfig.c().privacyRecentUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().privacyReportUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().mqttCredentialsUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().mqttSubscribeUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bb, "1.0");

        apiVersionMap.put(HealthConfig.c().aA, "1.0");
        apiVersionMap.put(HealthConfig.c().aB, "1.0");
        apiVersionMap.put(HealthConfig.c().aC, "1.0");
        apiVersionMap.put(HealthConfig.c().aD, "1.0");
        apiVersionMap.put(HealthConfig.c().aF, "1.0");
        apiVersionMap.put(HealthConfig.c().bi, "1.0");
        apiVersionMap.put(HealthConfig.c().bj, "1.0");
        apiVersionMap.put(HealthConfig.c().bk, "1.0");
        apiVersionMap.put(HealthConfig.c().bh, "1.0");
        apiVersionMap.put(HealthConfig.c().bl, "1.0");
        apiVersionMap.put(HealthConfig.c().bm, "1.0");
        apiVersionMap.put(HealthConfig.c().bn, "1.0");
        apiVersionMap.put(HealthConfig.c().bo, "1.0");
        apiVersionMap.put(HealthConfig.c().bp, "1.0");
        apiVersionMap.put(HealthConfig.c().tokenGetUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().userRegisterSaveUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().ak, "1.0");
        apiVersionMap.put(HealthConfig.c().bt, "1.0");
        apiVersionMap.put(HealthConfig.c().bs,"1.0");
        apiVersionMap.put(HealthConfig.c().bu,"1.0");
        apiVersionMap.put(HealthConfig.c().bv,"1.0");
        apiVersionMap.put(HealthConfig.c().bw,"1.0");
        apiVersionMap.put(HealthConfig.c().bx,"1.0");
        apiVersionMap.put(HealthConfig.c().by,"1.0");
        apiVersionMap.put(HealthConfig.c().bz,"1.0");

        apiVersionMap.put(HealthConfig.c().bB, "1.0");
        apiVersionMap.put(HealthConfig.c().bC, "1.0");
        apiVersionMap.put(HealthConfig.c().bD, "1.0");
        apiVersionMap.put(HealthConfig.c().bE, "1.0");
        apiVersionMap.put(HealthConfig.c().bF, "1.0");
        apiVersionMap.put(HealthConfig.c().bI, "1.0");
        apiVersionMap.put(HealthConfig.c().permissionSettingsUrl, "1.0");

        apiVersionMap.put(HealthConfig.c().bA, "1.0");
        apiVersionMap.put(HealthConfig.c().bG, "1.0");
        apiVersionMap.put(HealthConfig.c().bH, "1.0");
        apiVersionMap.put(HealthConfig.c().bJ, "1.0");
        apiVersionMap.put(HealthConfig.c().bK, "1.0");
        apiVersionMap.put(HealthConfig.c().mallUrlQueryUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bM, "1.0");
        apiVersionMap.put(HealthConfig.c().bN, "1.0");
        apiVersionMap.put(HealthConfig.c().bO, "1.0");
        apiVersionMap.put(HealthConfig.c().bP, "1.0");
        apiVersionMap.put(HealthConfig.c().musicPageUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().musicMoreUrl, "1.0");
        apiVersionMap.put(HealthConfig.c().bf, "1.0");


        apiVersionMap.put(HealthConfig.c().aR, "1.0");
        apiVersionMap.put(HealthConfig.c().aS, "1.0");
        apiVersionMap.put(HealthConfig.c().aT, "1.0");
        apiVersionMap.put(HealthConfig.c().aU, "1.0");
        apiVersionMap.put(HealthConfig.c().aV, "1.0");
    }

    /**
     * 公共参数
     */
    public static List<NameValuePair> getCommonParamList() {
        // Read on every call, so nothing is cached. Values go in as returned, with no null or
        // empty check here.
        String appid = AppUtils2.getApplicationId();
        String appversion = AppUtils2.getUrlAppVersion();
        // The list keeps insertion order: appplt, format, appid, appversion. Keep these four in
        // step with getCommonParamMap.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appplt", "android"));
        params.add(new BasicNameValuePair("format", "json"));
        params.add(new BasicNameValuePair("appid", appid));
        params.add(new BasicNameValuePair("appversion", appversion));
        return params;
    }

    /**
     * 公共参数
     */
    public static Map<String, String> getCommonParamMap() {
        // Same four parameters as getCommonParamList, but a HashMap has no iteration order, so
        // callers must not depend on order.
        String appid = AppUtils2.getApplicationId();
        String appversion = AppUtils2.getUrlAppVersion();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appplt", "android");
        params.put("format", "json");
        params.put("appid", appid);
        params.put("appversion", appversion);
        return params;
    }


}
