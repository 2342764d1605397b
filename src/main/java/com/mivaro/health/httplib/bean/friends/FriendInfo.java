package com.mivaro.health.httplib.bean.friends;

/**
 * A friend of the user.
 */
public class FriendInfo {

    private String userId;
    private String headImgUrl;
    private String nickName;
    private String sex;
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
