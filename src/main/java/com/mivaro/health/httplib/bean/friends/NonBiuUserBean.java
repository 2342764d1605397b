package com.mivaro.health.httplib.bean.friends;

/**
 * A contact who does not use the app yet.
 */
public class NonBiuUserBean {

    private String nickName;
    private String telephone;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
