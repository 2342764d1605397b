package com.mivaro.health.httplib.bean.friends;

/**
 * A contact who uses the app.
 */
public class BiuUserBean {

    private String custNum;
    private String headImg;
    private String nickName;
    private String biuNickName;
    private String telphone;
    private String uSex;

    public String getCustNum() {
        return custNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBiuNickName() {
        return biuNickName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getuSex() {
        return uSex;
    }
}
