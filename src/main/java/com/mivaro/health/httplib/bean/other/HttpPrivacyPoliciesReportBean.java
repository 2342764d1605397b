/*
 * Groups a custNum string with a list of AgreedPrivacyPolicyBean entries, each a pair of policy id
 * and version id; the list is kept by reference and stays null until set.
 */
package com.mivaro.health.httplib.bean.other;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HttpPrivacyPoliciesReportBean {
    private String custNum;
    private List<AgreedPrivacyPolicyBean> policyList;

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public List<AgreedPrivacyPolicyBean> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<AgreedPrivacyPolicyBean> policyList) {
        this.policyList = policyList;
    }
}
