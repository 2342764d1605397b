/*
 * Holds one row of the PUSH_INFO table for PushInfoDao. Every field is a boxed type, so null can
 * stand for a NULL column. The DAO binds only non-null fields and reads NULL columns back as null.
 * The id is null on a new entity until insert writes the row id into it. @Keep keeps code
 * shrinking from removing or renaming the class.
 */
package com.mivaro.health.sqlite.dao;

import android.support.annotation.Keep;

/**
 * Entity mapped to table PUSH_INFO.
 */
@Keep
public class PushInfo {

    /**
     * Maps to the _id primary key. Null before insert, then set from the row id.
     */
    private Long id;
    private Integer type;
    private String appVer;
    private Integer priority;
    /**
     * Stored as a plain INTEGER column, with no conversion.
     */
    private Long expired;
    private String content;
    private String userId;
    /**
     * Stored as 1 or 0. Any nonzero stored value reads back as true.
     */
    private Boolean isReaded;
    private Boolean isDone;
    /**
     * Stored as epoch milliseconds through Date.getTime.
     */
    private java.util.Date receivedTime;
    /**
     * Kept as text, unlike receivedTime, so it is stored exactly as given.
     */
    private String pushTime;
    private Boolean isVisibility;

    public PushInfo() {
    }

    /**
     * Carries only the key. Every other field is null.
     */
    public PushInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the column order 0 to 11. PushInfoDao.readEntity relies on this order when
     * it builds an entity from a cursor.
     */
    public PushInfo(Long id, Integer type, String appVer, Integer priority, Long expired, String content, String userId, Boolean isReaded, Boolean isDone, java.util.Date receivedTime, String pushTime, Boolean isVisibility) {
        this.id = id;
        this.type = type;
        this.appVer = appVer;
        this.priority = priority;
        this.expired = expired;
        this.content = content;
        this.userId = userId;
        this.isReaded = isReaded;
        this.isDone = isDone;
        this.receivedTime = receivedTime;
        this.pushTime = pushTime;
        this.isVisibility = isVisibility;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getExpired() {
        return expired;
    }

    public void setExpired(Long expired) {
        this.expired = expired;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(Boolean isReaded) {
        this.isReaded = isReaded;
    }

    public Boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(Boolean isDone) {
        this.isDone = isDone;
    }

    public java.util.Date getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(java.util.Date receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public Boolean getIsVisibility() {
        return isVisibility;
    }

    public void setIsVisibility(Boolean isVisibility) {
        this.isVisibility = isVisibility;
    }

}
