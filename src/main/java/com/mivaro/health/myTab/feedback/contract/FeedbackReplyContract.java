/*
 * Declares the presenter and view pair for feedback replies: the presenter loads, submits and
 * deletes replies, and the view shows them. The query and post parameter objects travel through
 * both sides, so the view can tell which request a result or follow-up submission belongs to.
 */
package com.mivaro.health.myTab.feedback.contract;

import com.mivaro.health.database.bean.feedback.FeedbackReplyListQueryParam;
import com.mivaro.health.database.bean.feedback.SubmitFeedbackReplyPostParam;
import com.mivaro.health.httplib.bean.feedback.GetFeedbackReplyListResponseBean;
import com.mivaro.health.commonlib.base.Releasable;

import java.util.List;

public interface FeedbackReplyContract {

    interface ReplyPresenter extends Releasable {
        void loadReplies(FeedbackReplyListQueryParam param);

        void submitReply(SubmitFeedbackReplyPostParam param);

        void deleteReply(String replyId);
    }

    interface ReplyView  {
        /**
         * The query parameter is handed back with the replies so the view can match the result to
         * the page or thread it asked for.
         */
        void showReplies(List<GetFeedbackReplyListResponseBean> replies,FeedbackReplyListQueryParam param);

        /**
         * The action argument names which of load, submit or delete failed, since all three share
         * this one error path.
         */
        void showReplyError(String type, String message, String action);

        void onReplySubmitted(String tag, String message);

        void submitReply(SubmitFeedbackReplyPostParam param);

        void submitReplyTo(String replyText, String pictures, SubmitFeedbackReplyPostParam param);

        void showReplyDeleted(String id);
    }

}
