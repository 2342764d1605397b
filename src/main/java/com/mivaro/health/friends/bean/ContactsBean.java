package com.mivaro.health.friends.bean;

import android.support.annotation.Keep;

/**
 * 通讯录好友页面的一行：已注册的联系人（可加好友）或未注册的联系人（可邀请）
 */
@Keep
public class ContactsBean extends BaseInfoBean {

    private String custNum; //用户编号（已注册）
    private String headImgUrl; //头像地址
    private String nickName; //通讯录中的名字
    private String biuNickName; //应用内昵称
    private String phone; //手机号码
    private String sex; //性别
    private boolean isTop; //置顶（不按名字索引）

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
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

    public String getBiuNickName() {
        return biuNickName;
    }

    public void setBiuNickName(String biuNickName) {
        this.biuNickName = biuNickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * A top row keeps the index tag it is given and stays ahead of the rows sorted by name.
     */
    public ContactsBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public String getTarget() {
        return nickName;
    }
}
