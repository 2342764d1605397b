package com.mivaro.health.httplib.bean.feedback;

/**
 * One reply of a feedback conversation.
 */
public class GetFeedbackReplyListResponseBean {

    private long id;
    private long feedbackId;
    private String feedbackType;
    private String feedbackReply;
    private String creater;
    private long createTimeMs;

    public long getId() {
        return id;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getFeedbackReply() {
        return feedbackReply;
    }

    public String getCreater() {
        return creater;
    }

    public long getCreateTimeMs() {
        return createTimeMs;
    }
}
