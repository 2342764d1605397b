package com.mivaro.health.httplib.bean.friends;

/**
 * A user found by phone number.
 */
public class ContactSearchRespBean {

    private String custNum;
    private String headImg;
    private int isFriend;
    private String nickName;
    private String telephone;
    private String uSex;

    public String getCustNum() {
        return custNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getuSex() {
        return uSex;
    }
}
