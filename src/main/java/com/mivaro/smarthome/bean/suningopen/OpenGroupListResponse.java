/*
 * Holds one device group from a group list response and turns it into a UserDeviceGruop record,
 * using sn as the group order and deviceNum as the device count.
 */
package com.mivaro.smarthome.bean.suningopen;

import android.text.TextUtils;

import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;

/**
* 分组列表 返回实体
*/
public class OpenGroupListResponse extends OpenBaseResponse {

    private String userId;
    private String groupId;
    private String groupName;
    private int deviceNum;
    private int sn;
    private String defaultFlag;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getGroupId() {
        return groupId;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public int getDeviceNum() {
        return deviceNum;
    }
    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
    public int getSn() {
        return sn;
    }
    public void setSn(int sn) {
        this.sn = sn;
    }
    public String getDefaultFlag() {
        return defaultFlag;
    }
    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }


    /**
     * OpenGroupListResponse 转换成数据库保存的Bean
     */
    public UserDeviceGruop OpenGroupListResponse2UserDeviceGruop(){
        // Only a group with an id, a non-empty name and a default flag is converted; otherwise
        // null is returned and the caller must handle it.
        if(groupId != null && (!TextUtils.isEmpty(groupName)) && defaultFlag != null){
            UserDeviceGruop userDeviceGruop = new UserDeviceGruop();
            // groupId and defaultFlag must be decimal integers, e.g. "1" gives 1, or
            // Integer.valueOf throws NumberFormatException even though the null checks passed.
            userDeviceGruop.setGroupId(Integer.valueOf(groupId));
            userDeviceGruop.setUserId(userId);
            userDeviceGruop.setGroupName(groupName);
            userDeviceGruop.setGroupMcCount(deviceNum);
            userDeviceGruop.setGroupOrder(sn);
            userDeviceGruop.setGroupFlag(Integer.valueOf(defaultFlag));
            return userDeviceGruop;
        }
        return null;
    }
}
