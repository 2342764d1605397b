/*
 * Contract for fetching privacy policies and sending a policy report bean, each answering through
 * its own callback.
 */
package com.mivaro.mobile.login.privacy.api.remote;

import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;

public interface PolicyRemoteApi {

    void fetchPolicies(PolicyFetchCallback callback);

    void reportPolicies(HttpPrivacyPoliciesReportBean bean, PolicyReportCallback callback);

    /**
     * PolicyRemoteApiImpl delivers an HttpPrivacyPoliciesResponseBean as T.
     */
    interface PolicyFetchCallback<T> {
        void onSuccess(T response);

        void onFailure(String reason);
    }

    interface PolicyReportCallback {
        void onSuccess();

        void onFailure(String reason);
    }

}
