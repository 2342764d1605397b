package com.mivaro.health.httplib.bean.friends;

/**
 * A friend as the server lists it.
 */
public class FriendInfoRespBean {

    private String custNum;
    private String createTime;
    private String headImg;
    private String nickName;
    private String uSex;

    public String getCustNum() {
        return custNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getuSex() {
        return uSex;
    }
}
