package com.mivaro.health.friends.bean;

import android.support.annotation.Keep;

/**
 * 手机通讯录中的一个联系人（一个号码一条）
 */
@Keep
public class ContactsInfo {

    private int contactId; //联系人id
    private String name; //姓名
    private String phone; //手机号码
    private String photo; //头像
    private boolean stared; //星标

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
