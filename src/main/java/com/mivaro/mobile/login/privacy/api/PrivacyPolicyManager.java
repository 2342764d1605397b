/*
 * Lazily created singleton that serves privacy-policy calls for the login module. It implements
 * both the local and the remote interface, but only the remote one declares methods, and each call
 * is passed straight to a PolicyRemoteApiImpl.
 */
package com.mivaro.mobile.login.privacy.api;

import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;
import com.mivaro.mobile.login.privacy.api.local.PolicyLocalSource;
import com.mivaro.mobile.login.privacy.api.local.PolicyLocalSourceImpl;
import com.mivaro.mobile.login.privacy.api.remote.PolicyRemoteApi;
import com.mivaro.mobile.login.privacy.api.remote.PolicyRemoteApiImpl;

public class PrivacyPolicyManager implements PolicyLocalSource, PolicyRemoteApi {

    /**
     * volatile makes the double-checked locking in getInstance hand out only a fully built
     * instance.
     */
    private static volatile PrivacyPolicyManager instance;

    private String tag = PrivacyPolicyManager.class.getSimpleName();

    private final PolicyLocalSource localSource;

    private final PolicyRemoteApi remoteApi;

    private PrivacyPolicyManager() {
        localSource = new PolicyLocalSourceImpl();
        remoteApi = new PolicyRemoteApiImpl();
    }

    public static PrivacyPolicyManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if(instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if(instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void fetchPolicies(PolicyFetchCallback callback) {
        remoteApi.fetchPolicies(callback);
    }

    @Override
    public void reportPolicies(HttpPrivacyPoliciesReportBean bean, PolicyReportCallback callback) {
        remoteApi.reportPolicies(bean, callback);
    }
}
