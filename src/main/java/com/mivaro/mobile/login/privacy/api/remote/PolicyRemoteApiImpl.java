/*
 * Adapts SyncDataManager's SyncCallback results to PolicyRemoteApi callbacks. Each method starts
 * one SyncDataManager request and turns its success or failure into the matching callback.
 */
package com.mivaro.mobile.login.privacy.api.remote;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesResponseBean;

public class PolicyRemoteApiImpl implements PolicyRemoteApi {
    private String tag = PolicyRemoteApiImpl.class.getSimpleName();

    @Override
    public void fetchPolicies(final PolicyFetchCallback callback) {
        SyncDataManager.getInstance().getUserRecentPrivacyPolicy(new SyncCallback() {
            @Override
            public void doSuccess(Object response) {
                // The response is cast to HttpPrivacyPoliciesResponseBean and passed on unchanged
                // as the fetch result.
                handleResponse((HttpPrivacyPoliciesResponseBean) response);
            }

            @Override
            public void doFail(Exception error, String errorStr) {
                // Only the error string reaches the caller; the Exception is dropped.
                callback.onFailure(errorStr);
            }

            public void handleResponse(HttpPrivacyPoliciesResponseBean response) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void reportPolicies(HttpPrivacyPoliciesReportBean bean, PolicyReportCallback callback) {
        SyncDataManager.getInstance().reportPrivacyPolicy(bean, new SyncCallback() {
            @Override
            public void doSuccess(Object response) {
                // The report response body is ignored, so success carries no data.
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception error, String errorStr) {
                // As in fetchPolicies, only errorStr is passed on.
                callback.onFailure(errorStr);
            }
        });
    }
}
