/*
 * Builds the full endpoint URLs for the account, zone, start-message, login-record, head-upload
 * and app-update calls once, when the class is first loaded. The static block creates a discarded
 * instance. Its constructor reads the current environment and passes it to configure. configure
 * overwrites the public static URL fields with that environment's host plus a fixed path, then
 * records a version string for each URL in apiVersions. Callers read the static fields directly
 * and look up a version by the exact URL string.
 */
package com.mivaro.mobile.login.userinfo;

import com.mivaro.health.commonlib.EnvironmentConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.HttpConfig;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {

    /**
     * Each base-URL default is replaced by HttpConfig.host("api", ...) when configure matches its
     * environment, and that happens before it is used as a prefix.
     */
    public static String preUrl = "https://api-pre.health.example/";

    public static String sitUrl = "https://api-sit.health.example/";

    public static String prdUrl = "https://api.health.example/";

    /**
     * Only appUpdateUrl has an initializer in this declaration. Every other name stays null until
     * a configure branch assigns it, and stays null if the environment matches none of SIT, PRE,
     * PREXG or PRD.
     */
    public static String getUserInfoUrl, saveUserInfoUrl, updateNickNameUrl, medicalHistoryListUrl,
            updateUserInfoUrl, appMsgUrl, uploadHeadUrl, zoneListUrl, cityListUrl, loginRecordUrl,
            removeUserInfoUrl, appUpdateUrl = HttpConfig.host("update", "sit") + "api/appUpdate";

    // Request URL -> API version
    public static Map<String, String> apiVersions = new HashMap<>();

    static {
        // Runs the constructor once at class load. apiVersions is declared above this block, so
        // its map already exists when configure fills it; moving that declaration below the block
        // would leave it null here.
        new ApiUrls();
    }

    private ApiUrls() {

        HealthConfig.Env env = EnvironmentConfig.getEnv();

        configure(env);
    }

    /**
     * The three tests cover disjoint environments, so at most one branch runs. Each branch sets
     * its base URL first because every path after it is concatenated onto that base.
     */
    private void configure(HealthConfig.Env env) {
        if (env.equals(HealthConfig.Env.SIT)) {
            if (EnvironmentConfig.isHttpsEnabled()) {
                sitUrl = HttpConfig.host("api", "sit");
            } else {
                sitUrl = HttpConfig.host("api", "sit");
            }

            // Paths carry no leading slash, so the base returned by HttpConfig.host must end with
            // one, as the default literals do.
            getUserInfoUrl = sitUrl + "api/account/getUserInfo";
            saveUserInfoUrl = sitUrl + "api/account/saveUserInfo";
            updateNickNameUrl = sitUrl + "api/account/updateNickName";
            medicalHistoryListUrl = sitUrl + "api/account/getMedicalHistoryList";
            updateUserInfoUrl = sitUrl + "api/account/updateUserInfo";
            appMsgUrl = sitUrl + "api/start/getappmsg";
            zoneListUrl = sitUrl + "api/zone/getZoneList";
            cityListUrl = sitUrl + "api/zone/getCityList";

            String scheme = EnvironmentConfig.isHttpsEnabled() ? "https://" : "http://";
            // Head upload goes to the separate member host. Here and for PRE the path has an
            // msi-web prefix, while the PRD branch omits it.
            uploadHeadUrl = HttpConfig.host("member", "sit") + "msi-web/api/member/uploadCustHead.do";

            loginRecordUrl = sitUrl + "api/login/record";
            removeUserInfoUrl = sitUrl + "api/account/removeUserInfo";
            appUpdateUrl = HttpConfig.host("update", "sit") + "api/appUpdate";
        }

        if (env.equals(HealthConfig.Env.PRE) || env.equals(HealthConfig.Env.PREXG)) {
            if (EnvironmentConfig.isHttpsEnabled()) {
                preUrl = HttpConfig.host("api", "pre");
            } else {
                preUrl = HttpConfig.host("api", "pre");
            }
            getUserInfoUrl = preUrl + "api/account/getUserInfo";
            saveUserInfoUrl = preUrl + "api/account/saveUserInfo";
            updateNickNameUrl = preUrl + "api/account/updateNickName";
            medicalHistoryListUrl = preUrl + "api/account/getMedicalHistoryList";
            updateUserInfoUrl = preUrl + "api/account/updateUserInfo";
            appMsgUrl = preUrl + "api/start/getappmsg";
            zoneListUrl = preUrl + "api/zone/getZoneList";
            cityListUrl = preUrl + "api/zone/getCityList";

            String scheme = EnvironmentConfig.isHttpsEnabled() ? "https://" : "http://";
            uploadHeadUrl = HttpConfig.host("member", "pre") + "msi-web/api/member/uploadCustHead.do";

            loginRecordUrl = preUrl + "api/login/record";
            removeUserInfoUrl = preUrl + "api/account/removeUserInfo";
            appUpdateUrl = HttpConfig.host("update", "pre") + "api/appUpdate";
        }

        if (env.equals(HealthConfig.Env.PRD)) {
            if (EnvironmentConfig.isHttpsEnabled()) {
                prdUrl = HttpConfig.host("api", "prd");
            } else {
                prdUrl = HttpConfig.host("api", "prd");
            }

            getUserInfoUrl = prdUrl + "api/account/getUserInfo";
            saveUserInfoUrl = prdUrl + "api/account/saveUserInfo";
            updateNickNameUrl = prdUrl + "api/account/updateNickName";
            medicalHistoryListUrl = prdUrl + "api/account/getMedicalHistoryList";
            updateUserInfoUrl = prdUrl + "api/account/updateUserInfo";
            appMsgUrl = prdUrl + "api/start/getappmsg";
            zoneListUrl = prdUrl + "api/zone/getZoneList";
            cityListUrl = prdUrl + "api/zone/getCityList";

            String scheme = EnvironmentConfig.isHttpsEnabled() ? "https://" : "http://";
            uploadHeadUrl = HttpConfig.host("member", "prd") + "api/member/uploadCustHead.do";

            loginRecordUrl = prdUrl + "api/login/record";
            removeUserInfoUrl = prdUrl + "api/account/removeUserInfo";
            appUpdateUrl = HttpConfig.host("update", "prd") + "api/appUpdate";
        }

        // Keys are whole URL strings, so a lookup must use exactly the host and path built above.
        // appUpdateUrl gets no entry and looks up as null.
        apiVersions.put(getUserInfoUrl, "1.1");
        apiVersions.put(saveUserInfoUrl, "1.2");
        apiVersions.put(updateNickNameUrl, "1.1");
        apiVersions.put(medicalHistoryListUrl, "1.0");
        apiVersions.put(updateUserInfoUrl, "1.3");
        apiVersions.put(appMsgUrl, "1.0");
        apiVersions.put(zoneListUrl, "1.0");
        apiVersions.put(cityListUrl, "1.0");
        apiVersions.put(uploadHeadUrl, "1.0");
        apiVersions.put(loginRecordUrl, "1.3");
        apiVersions.put(removeUserInfoUrl, "1.0");
    }

}
