package com.mivaro.health.friends.bean;

import android.support.annotation.Keep;

/**
 * 分组信息：分组类型（1 申请/已注册，2 好友/可邀请）和分组标题
 */
@Keep
public class GroupBean {

    private int type; //分组类型
    private String content; //分组标题

    public GroupBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
