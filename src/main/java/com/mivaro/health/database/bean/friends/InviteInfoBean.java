/*
 * Mutable holder of two strings, phoneNumer and sendInfo, with plain getters and setters; both
 * stay null until set, and no setter checks its input.
 */
package com.mivaro.health.database.bean.friends;

import android.support.annotation.Keep;

@Keep
public class InviteInfoBean {
    private String phoneNumer;
    private String sendInfo;

    public String getPhoneNumer() {
        return phoneNumer;
    }

    public void setPhoneNumer(String phoneNumer) {
        this.phoneNumer = phoneNumer;
    }

    public String getSendInfo() {
        return sendInfo;
    }

    public void setSendInfo(String sendInfo) {
        this.sendInfo = sendInfo;
    }
}
