package com.mivaro.health.database.bean.health;

import android.support.annotation.Keep;

/**
 * The record a body-fat report upload or delete replaces (the measure before an owner or type change).
 */
@Keep
public class OldReportInfo {
    private String uuid;
    private String userId;
    private String ownerId;
    private String dataType;
    private int actionType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
