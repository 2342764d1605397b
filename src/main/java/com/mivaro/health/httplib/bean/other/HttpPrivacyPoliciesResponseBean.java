/*
 * Groups a custNum string with a list of PrivacyPoliciesBean entries, stored and read back without
 * checks.
 */
package com.mivaro.health.httplib.bean.other;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HttpPrivacyPoliciesResponseBean {
    private String custNum;
    private List<PrivacyPoliciesBean> privacyPolicyList;

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public List<PrivacyPoliciesBean> getPrivacyPolicyList() {
        return privacyPolicyList;
    }

    /**
     * The parameter name differs from the field, but the setter still assigns privacyPolicyList,
     * keeping the given reference, so later edits by the caller stay visible.
     */
    public void setPrivacyPolicyList(List<PrivacyPoliciesBean> privacyPolicies) {
        this.privacyPolicyList = privacyPolicies;
    }


}
