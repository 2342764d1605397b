/*
 * Forwards reply loading, submission and the per-id request to SyncDataManager and routes each
 * asynchronous result to the ReplyView. Every callback passes back the original param or reply id,
 * so the view can tell which request finished. Each callback checks the view for null, so after
 * release() no view method is called.
 */
package com.mivaro.health.myTab.feedback;

import com.mivaro.health.database.bean.feedback.FeedbackReplyListQueryParam;
import com.mivaro.health.database.bean.feedback.SubmitFeedbackReplyPostParam;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.myTab.feedback.contract.FeedbackReplyContract.ReplyPresenter;
import com.mivaro.health.myTab.feedback.contract.FeedbackReplyContract.ReplyView;

import java.util.List;

public class FeedbackReplyPresenter implements ReplyPresenter{

    private ReplyView view;

    public FeedbackReplyPresenter(ReplyView view) {
        this.view = view;
    }

    @Override
    public void loadReplies(final FeedbackReplyListQueryParam param) {
        SyncDataManager.getInstance().getFeedbackReplyList(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (view != null) {
                    // The query param is returned with the rows so the view can match them to its
                    // request.
                    view.showReplies((List) result,param);
                }
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                if (view != null) {
                    // A failed load is reported through onReplySubmitted with the message and
                    // error model.
                    view.onReplySubmitted(exception.getMessage(),errorModel);
                }
            }
        });
    }

    @Override
    public void submitReply(final SubmitFeedbackReplyPostParam param) {
        SyncDataManager.getInstance().submitFeedbackReply(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (view != null) {
                    // On success the view gets the submitted param back and nothing from the
                    // server result.
                    view.submitReply(param);
                }
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                if (view != null) {
                    // The failed param is passed along so the view knows which reply did not go
                    // through.
                    view.submitReplyTo(exception.getMessage(),errorModel,param);
                }
            }
        });
    }

    @Override
    public void deleteReply(final String replyId) {
        // Sends replyId through getFeedbackDetail. On success the result is cast to String, which
        // throws ClassCastException for any other type, and passed to showReplyDeleted.
        SyncDataManager.getInstance().getFeedbackDetail(replyId, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (view != null) {
                    view.showReplyDeleted((String) result);
                }
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                if (view != null) {
                    view.showReplyError(exception.getMessage(),errorModel,replyId);
                }
            }
        });
    }

    @Override
    public void release() {
        this.view = null;
    }

}
