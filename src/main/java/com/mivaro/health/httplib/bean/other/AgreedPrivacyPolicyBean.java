/*
 * Pairs a policy id with a version id as one entry in the policy list of
 * HttpPrivacyPoliciesReportBean; both are plain ints that start at zero.
 */
package com.mivaro.health.httplib.bean.other;

import android.support.annotation.Keep;

@Keep
public class AgreedPrivacyPolicyBean {
    private int policyId;
    private int versionId;

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }
}
