/*
 * Holds one feedback entry and its replies. Each field is written only by its setter and read back
 * by its getter, with no checks or derived values. Fields that are never set keep Java defaults:
 * zero for the numbers, and null for the strings and the reply list.
 */
package com.mivaro.health.httplib.bean.feedback;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class FeedbackListResponseBean {
    private long id;//反馈id
    private String description;// 反馈内容
    private long happenedTimeMs;// 反馈时间，毫秒数
    private int readState;// 已读状态
    private String imgurl;// 反馈图片
    private List<FeedbackReplayListItemBean> replyList;// 反馈回复列表

    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHappenedTimeMs(long happenedTimeMs) {
        this.happenedTimeMs = happenedTimeMs;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getReplyList.
     */
    public void setReplyList(List<FeedbackReplayListItemBean> replyList) {
        this.replyList = replyList;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public long getHappenedTimeMs() {
        return happenedTimeMs;
    }

    public int getReadState() {
        return readState;
    }

    public String getImgurl() {
        return imgurl;
    }

    public List<FeedbackReplayListItemBean> getReplyList() {
        return replyList;
    }
}
