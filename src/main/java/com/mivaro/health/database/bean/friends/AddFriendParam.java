/*
 * Mutable holder of three strings, each set and read through a plain getter and setter with no
 * checks, so any field left unset stays null.
 */
package com.mivaro.health.database.bean.friends;

import android.support.annotation.Keep;

@Keep
public class AddFriendParam {

    private String frCustNum;
    private String source;//加好友的来源
    private String sendInfo;

    public String getFrCustNum() {
        return frCustNum;
    }

    public void setFrCustNum(String frCustNum) {
        this.frCustNum = frCustNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSendInfo() {
        return sendInfo;
    }

    public void setSendInfo(String sendInfo) {
        this.sendInfo = sendInfo;
    }
}
