package com.mivaro.bluetooth.sdk.bean;

import java.util.List;

/**
 * 删除离线数据：设备 mcId 与待删除数据的 id
 */
public class DeleteOfflineBean {
    private String mcId;
    private List<String> idList;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
