package com.mivaro.smarthome.sqlite.dao;

/**
 * A user's device group as stored: id, owner, name, member count, order and default flag.
 */
public class UserDeviceGruop {
    private Integer groupId;
    private String userId;
    private String groupName;
    private int groupMcCount;
    private int groupOrder;
    private Integer groupFlag;

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupMcCount(int groupMcCount) {
        this.groupMcCount = groupMcCount;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public void setGroupFlag(Integer groupFlag) {
        this.groupFlag = groupFlag;
    }
}
