/*
 * Holds one privacy policy record: ids, a current and an older version number, a name, an order
 * number, a page address string and two int status fields. The accessors pass values through with
 * no checks, and toString prints every field.
 */
package com.mivaro.health.httplib.bean.other;

import android.support.annotation.Keep;

@Keep
public class PrivacyPoliciesBean {
    private int policyId;
    /**
     * oldVersionId and versionId are kept as separate ints; nothing here compares them, so
     * deciding whether a version changed is left to the caller.
     */
    private int oldVersionId;
    private int versionId;
    private String name;
    private int orderNum;
    private String h5Url;

    private int state;

    private int policyFlag;

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public int getOldVersionId() {
        return oldVersionId;
    }

    public void setOldVersionId(int oldVersionId) {
        this.oldVersionId = oldVersionId;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPolicyFlag() {
        return policyFlag;
    }

    public void setPolicyFlag(int policyFlag) {
        this.policyFlag = policyFlag;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order and wraps the two String fields in single quotes;
        // a null String prints as the word null, for example name='null'.
        return "Privacy {" +
                "policyId=" + policyId +
                ", oldVersionId=" + oldVersionId +
                ", versionId=" + versionId +
                ", name='" + name + '\'' +
                ", orderNum=" + orderNum +
                ", h5Url='" + h5Url + '\'' +
                ", state=" + state +
                ", policyFlag=" + policyFlag +
                '}';
    }
}
