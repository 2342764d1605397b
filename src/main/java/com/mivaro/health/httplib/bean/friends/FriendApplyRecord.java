package com.mivaro.health.httplib.bean.friends;

/**
 * A friend request received.
 */
public class FriendApplyRecord {

    private String custId;
    private String headImgUrl;
    private String nickName;
    private String recordId;
    private String sex;
    private String applyTime;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
