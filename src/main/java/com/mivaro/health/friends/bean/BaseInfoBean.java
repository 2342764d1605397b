/*
 * Abstract base for contact-list entries that extends the pinyin index bean with a GroupBean for
 * the entry's group and a flag telling whether that group's header is shown. getTarget returns
 * null here, and subclasses may override it.
 */
package com.mivaro.health.friends.bean;

import android.support.annotation.Keep;

import com.mivaro.health.commonlib.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 基础的通讯录联系人信息
 */
@Keep
public abstract class BaseInfoBean extends BaseIndexPinyinBean {

    private GroupBean Group; //分组信息
    private boolean isShowGroup; //是否显示分组

    public GroupBean getGroup() {
        return Group;
    }

    public void setGroup(GroupBean group) {
        Group = group;
    }

    public boolean isShowGroup() {
        return isShowGroup;
    }

    public void setShowGroup(boolean showGroup) {
        isShowGroup = showGroup;
    }

    @Override
    public String getTarget() {
        return null;
    }
}
