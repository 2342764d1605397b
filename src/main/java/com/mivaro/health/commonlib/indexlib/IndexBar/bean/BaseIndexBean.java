package com.mivaro.health.commonlib.indexlib.IndexBar.bean;

/**
 * A row of an indexed list: the index letter it is filed under ("A".."Z", or "#").
 */
public abstract class BaseIndexBean {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    /** The title shown above the row's group. */
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    /** Whether the row's group shows a title. */
    public boolean isShowSuspension() {
        return true;
    }
}
