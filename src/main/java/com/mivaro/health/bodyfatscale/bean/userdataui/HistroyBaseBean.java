package com.mivaro.health.bodyfatscale.bean.userdataui;

/**
 * 历史记录列表项：日期分组头、一次称重或其中一项指标
 */
public class HistroyBaseBean extends UserDataBaseBean {
    private String time;
    private String userId;
    private String ownerId;
    private String dataType;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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
}
