/*
 * Carries the inputs of a data-claim request: member id, device mcId, model id and a list of
 * offline data ids. The setters store values without checks, so any field may be null.
 */
package com.mivaro.bluetooth.sdk.bean;

import java.util.List;

/**
 * 数据认领入参
 */
public class UploadDataBean {

    /**
     * 用户id
     */
    private String memberId;
    /**
     * 设备id
     */
    private String mcId;
    /**
     * 设备modelId
     */
    private String modelId;
    /**
     * 离线数据id集合
     */
    private List idList;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Returns the same list object passed to setIdList, so changes the caller makes to it later
     * show through here.
     */
    public List getIdList() {
        return idList;
    }

    /**
     * idList is a raw List, so the compiler checks no element type and whatever the caller puts in
     * is passed on as is.
     */
    public void setIdList(List idList) {
        this.idList = idList;
    }

}
