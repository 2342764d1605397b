/*
 * Declares privacy, registration and configuration calls: token fetch, register-time upload,
 * privacy policy report and queries, home ads, permission settings and the mall URL, each
 * answering through a SyncCallback.
 */
package com.mivaro.health.database.syncdata.other;

import com.mivaro.health.database.bean.GetTokenParamBean;
import com.mivaro.health.database.bean.other.SaveRegisterParam;
import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesResponseBean;

public interface PrivacySyncApi {

    void getToken(GetTokenParamBean query, SyncCallback<String> callback);
    void saveRegisterInfo(SaveRegisterParam param, SyncCallback callback);
    void reportPrivacyPolicy(HttpPrivacyPoliciesReportBean bean, SyncCallback callback);

    void loadAds(boolean resetSyncDayData, String version, SyncCallback callback);
    void getRecentPrivacyInfo(SyncCallback<HttpPrivacyPoliciesResponseBean> callback);
    void getUserRecentPrivacyPolicy(SyncCallback<HttpPrivacyPoliciesResponseBean> callback);
    /**
     * In PrivacySyncImpl, getPermissionSettings runs a query task, while
     * getPermissionSettingsFromDb reads only the local table; both answer with one
     * SystemControlPermissionSettings.
     */
    void getPermissionSettings(SyncCallback<SystemControlPermissionSettings> callback);
    void getPermissionSettingsFromDb(SyncCallback<SystemControlPermissionSettings> callback);

    void getMallUrl(SyncCallback<String> callback);
    void getAdsFromDb(String version, SyncCallback callback);
}
