/*
 * Plain data holder for a user's profile fields: a summary text, gender, signature, nickname and a
 * system avatar image URL, each stored as a String with a getter and setter and no checks, so any
 * field may be null.
 */
package com.mivaro.mobile.login.userinfo.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, which matters
 * when something fills or reads these fields by name.
 */
@Keep
public class HeadImageUrlBean {

    private String expSummary;
    private String gender;
    private String indSignature;
    private String nickName;
    private String sysHeadPicUrl;

    public String getExpSummary() {
        return expSummary;
    }

    public void setExpSummary(String expSummary) {
        this.expSummary = expSummary;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIndSignature() {
        return indSignature;
    }

    public void setIndSignature(String indSignature) {
        this.indSignature = indSignature;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSysHeadPicUrl() {
        return sysHeadPicUrl;
    }

    public void setSysHeadPicUrl(String sysHeadPicUrl) {
        this.sysHeadPicUrl = sysHeadPicUrl;
    }
}
