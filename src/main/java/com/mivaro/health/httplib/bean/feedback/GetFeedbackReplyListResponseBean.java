package com.mivaro.health.httplib.bean.feedback;

/**
 * One reply of a feedback conversation.
 */
public class GetFeedbackReplyListResponseBean {

    private long id;
    private long feedbackId;
    private String feedbackType; // "1" a picture, "2" a text (the reply's rtype)
    private String feedbackReply; // the text, or the picture's URL
    private String creater; // the service's member who answered; empty for the member's own replies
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
