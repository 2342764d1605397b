/*
 * Holds one ward's details from the get-ward-details response. Each private field has a getter and
 * setter that store and return the value unchanged, with no validation or conversion. Fields never
 * set stay null, and custNum stays 0. @Keep stops code shrinking from removing or renaming the
 * class and its members, so field and accessor names stay as written.
 */
package com.mivaro.health.httplib.bean.owner;

import android.support.annotation.Keep;

/**
 * 被观护人信息，获取被观护人详细信息接口响应体
 */

@Keep
public class OwnerInfoRespBean {

    private String createTime;
    /**
     * Birthday, height, sex and weight are kept as text, not numbers, so callers must parse them
     * and deal with null or non-numeric content themselves.
     */
    private String uBirthDay;
    private String uHeight;
    private String uSex;
    private String headImg;
    private int custNum;
    private String nickName;
    private String uWeight;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getuBirthDay() {
        return uBirthDay;
    }

    /**
     * The parameter is called birthDay, but it is stored in uBirthDay and read back through
     * getuBirthDay.
     */
    public void setuBirthDay(String birthDay) {
        this.uBirthDay = birthDay;
    }

    public String getuHeight() {
        return uHeight;
    }

    public void setuHeight(String uHeight) {
        this.uHeight = uHeight;
    }

    public String getuSex() {
        return uSex;
    }

    public void setuSex(String uSex) {
        this.uSex = uSex;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getCustNum() {
        return custNum;
    }

    public void setCustNum(int custNum) {
        this.custNum = custNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getuWeight() {
        return uWeight;
    }

    public void setuWeight(String uWeight) {
        this.uWeight = uWeight;
    }
}
