/*
 * Pairs a reply text with its reply type for one entry of a feedback reply list; both are plain
 * strings, unchecked and null until set.
 */
package com.mivaro.health.httplib.bean.feedback;

import android.support.annotation.Keep;

@Keep
public class FeedbackReplayListItemBean {
    private String feedbackReply;
    private String feedbackType;// 回复类型

    public String getFeedbackReply() {
        return feedbackReply;
    }

    public void setFeedbackReply(String feedbackReply) {
        this.feedbackReply = feedbackReply;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }
}
