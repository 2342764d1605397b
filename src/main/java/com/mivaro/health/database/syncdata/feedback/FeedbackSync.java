/*
 * Declares the asynchronous feedback operations: submitting feedback, reading the unread state,
 * listing messages and their replies, marking one read, and replying. Every method returns nothing
 * and reports its outcome through the SyncCallback passed in.
 */
package com.mivaro.health.database.syncdata.feedback;

import com.mivaro.health.database.bean.FeedBackBean;
import com.mivaro.health.database.bean.feedback.FeedbackListQueryParam;
import com.mivaro.health.database.bean.feedback.FeedbackReplyListQueryParam;
import com.mivaro.health.database.bean.feedback.SubmitFeedbackReplyPostParam;
import com.mivaro.health.database.syncdata.SyncCallback;

public interface FeedbackSync {
    /**
     * Takes the message id as a String, while setFeedbackReadState2 takes its id as a long.
     */
    void getFeedbackDetail(String leaveMessageId, SyncCallback callback);

    // 意见反馈（投诉建议）
    void submitFeedback(FeedBackBean feedBackBean, SyncCallback callback);

    // 获取是否有留言处理
    void getFeedbackReadState(SyncCallback callback);

    // 获取可回复的留言列表
    void getFeedbackList2(FeedbackListQueryParam feedbackListQueryParam, SyncCallback callback);

    // 设置意见已读
    void setFeedbackReadState2(long revertId, SyncCallback callback);

    // 获取留言回复列表
    void getFeedbackReplyList(FeedbackReplyListQueryParam feedbackReplyListQueryParam, SyncCallback callback);

    // 回复留言
    void submitFeedbackReply(SubmitFeedbackReplyPostParam submitFeedbackParam, SyncCallback callback);
}
