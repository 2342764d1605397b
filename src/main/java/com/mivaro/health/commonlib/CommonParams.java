/*
 * Supplies data shared when building requests: a table from HealthConfig field values to version
 * strings, and four common parameters (platform, format, app id, app version) as either an ordered
 * list or a map. The table is filled once, when the class initializes. Each parameter method
 * builds a new collection from AppUtils2 values read at the moment of the call.
 */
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
     * Maps each HealthConfig.getInstance() field value to the API version string sent with it. It is public
     * and mutable. The static block below fills it, so HealthConfig.getInstance() must be usable the first
     * time CommonParams is touched.
     */
    public static Map<String, String> apiVersionMap = new HashMap<>();

    static {
        // Each put calls HealthConfig.getInstance() again and reads one field. The key is the
        // field's string value at class-load time, so reassigning that field later does not change
        // the map.
        apiVersionMap.put(HealthConfig.getInstance().S, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().T, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().U, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().V, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().W, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().X, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().Y, "1.1");
        // If two fields hold equal strings, the later put replaces the earlier version: had S and
        // V been equal, their shared key would map to "1.1", not "1.2". Several null fields
        // likewise collapse into HashMap's single null key, holding the last version put for null.
        apiVersionMap.put(HealthConfig.getInstance().Z, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatWeighAllUrl, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatWeighDayCountUrl, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatWeighDayUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatWeighPeriodUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatWeighYearUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatWeighCountUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatReportUploadUrl, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatReportDeleteUrl, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatWeighDeleteUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bodyFatRecordDeleteUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().al, "1.0");

        apiVersionMap.put(HealthConfig.getInstance().bc, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bd, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().be, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bg, "1.0");


        apiVersionMap.put(HealthConfig.getInstance().am, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().an, "1.3");
        apiVersionMap.put(HealthConfig.getInstance().ao, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().ap, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().ar, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().as, "1.2");
        // The highest version in the table, "1.4", appears only in this entry.
        apiVersionMap.put(HealthConfig.getInstance().at, "1.4");
        apiVersionMap.put(HealthConfig.getInstance().au, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().av, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().aw, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().ax, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().ay, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().az, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aE, "1.3");
        apiVersionMap.put(HealthConfig.getInstance().aq, "1.0");


        apiVersionMap.put(HealthConfig.getInstance().homeAdsUrl, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().aH, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().aI, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().aJ, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().aK, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().aL, "1.2");
        apiVersionMap.put(HealthConfig.getInstance().aM, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aN, "1.1");
        apiVersionMap.put(HealthConfig.getInstance().aO, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aP, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aQ, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aX, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().privacyRecentUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().privacyReportUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().mqttCredentialsUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().mqttSubscribeUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bb, "1.0");

        apiVersionMap.put(HealthConfig.getInstance().aA, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aB, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aC, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aD, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aF, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bi, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bj, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bk, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bh, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bm, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bn, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bo, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bp, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().tokenGetUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().userRegisterSaveUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().ak, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bt, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bs,"1.0");
        apiVersionMap.put(HealthConfig.getInstance().bu,"1.0");
        apiVersionMap.put(HealthConfig.getInstance().bv,"1.0");
        apiVersionMap.put(HealthConfig.getInstance().bw,"1.0");
        apiVersionMap.put(HealthConfig.getInstance().bx,"1.0");
        apiVersionMap.put(HealthConfig.getInstance().by,"1.0");
        apiVersionMap.put(HealthConfig.getInstance().bz,"1.0");

        apiVersionMap.put(HealthConfig.getInstance().bB, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bC, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bD, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bE, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bF, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bI, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().permissionSettingsUrl, "1.0");

        apiVersionMap.put(HealthConfig.getInstance().bA, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bG, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bH, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bJ, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bK, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().mallUrlQueryUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bM, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bN, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bO, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bP, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().musicPageUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().musicMoreUrl, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().bf, "1.0");


        apiVersionMap.put(HealthConfig.getInstance().aR, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aS, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aT, "1.0");
        apiVersionMap.put(HealthConfig.getInstance().aU, "1.0");
        // Last put of the block, so any earlier entry with an equal key ends with the version set
        // here or above.
        apiVersionMap.put(HealthConfig.getInstance().aV, "1.0");
    }

    /**
     * 公共参数
     */
    public static List<NameValuePair> getCommonParamList() {
        // Both values are fetched on every call, so the list reflects whatever AppUtils2 returns
        // right now rather than a cached copy.
        String appid = AppUtils2.getApplicationId();
        String appversion = AppUtils2.getUrlAppVersion();
        // A new list per call lets a caller append request-specific pairs without affecting other
        // callers. Entries stay in the order added: appplt, format, appid, appversion.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The platform and format values are constants; only appid and appversion vary between
        // calls.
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
        // Builds the same four pairs as getCommonParamList, read fresh on each call.
        String appid = AppUtils2.getApplicationId();
        String appversion = AppUtils2.getUrlAppVersion();
        // Unlike the list, a HashMap does not keep insertion order. Putting one of these keys
        // again replaces its value rather than adding a second pair.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appplt", "android");
        params.put("format", "json");
        params.put("appid", appid);
        params.put("appversion", appversion);
        return params;
    }


}
