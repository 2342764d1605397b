package com.mivaro.health.httplib.bean.friends;

/**
 * A friend request as the server lists it.
 */
public class FriendApplyRecordRespBean {

    private String applyId;
    private String applyTime;
    private String custNum;
    private String headImg;
    private String nickName;
    private String uSex;

    public String getApplyId() {
        return applyId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCustNum() {
        return custNum;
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
