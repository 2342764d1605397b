/*
 * Connects a ListView2 to SyncDataManager for the feedback list. refreshFeedbacks fetches the
 * unread count and publishes it to the FeedbackNotifier singleton rather than the view.
 * loadFeedbacksPage requests one page and hands the rows back together with the same start and
 * back values, so the view knows which page arrived. loadFeedbacks sends a read-state update for a
 * single feedback id and only logs the outcome. release() detaches the view so that later page
 * results are dropped.
 */
package com.mivaro.health.myTab.feedback;

import android.util.Log;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.feedback.FeedbackListQueryParam;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.myTab.feedback.contract.FeedbackListContract.ListPresenter;
import com.mivaro.health.myTab.feedback.contract.FeedbackListContract.ListView2;
import com.mivaro.health.myTab.feedback.observer.FeedbackNotifier;

import java.util.List;

public class FeedbackListPresenterImpl implements ListPresenter{

    /**
     * Taken from the runtime class name and used as the log tag.
     */
    private String tag = getClass().getSimpleName();
    private ListView2 view;

    public FeedbackListPresenterImpl(ListView2 view) {
        this.view = view;
    }

    @Override
    public void refreshFeedbacks() {
        SyncDataManager.getInstance().getFeedbackReadState(new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // Only an Integer result updates the unread count. Any other value, including
                // null, is only logged.
                if (result != null && result instanceof Integer) {
                    FeedbackNotifier.getInstance().setUnreadCount((Integer) result);
                } else {
                    DebugLogger.logDebug(tag, "result = " + result);
                }
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                DebugLogger.logDebug(tag, "fail," + exception.getMessage());
            }
        });
    }

    @Override
    public void loadFeedbacksPage(final long start, final int back) {
        FeedbackListQueryParam param = new FeedbackListQueryParam();
        // start and back go into the query and are also captured in the callback to be echoed back
        // to the view.
        param.start = start;
        param.back = back;
        SyncDataManager.getInstance().getFeedbackList2(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                Log.d(tag, "getFeedbackList,doSuccess");
                if (view != null) {
                    // The raw List cast leaves checking the element type to the view.
                    view.showFeedbacks((List) result,start,back);
                }
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                Log.d(tag, "getFeedbackList,doFail,"+exception.getMessage()+",code = "+errorModel);
                if (view != null) {
                    view.showListError(exception.getMessage(),errorModel);
                }
            }
        });
    }

    @Override
    public void loadFeedbacks(final long feedbackId) {
        DebugLogger.logDebug(tag, "setFeedbackReadState,feedbackId = " + feedbackId);
        // The call's outcome is only logged and the view is never told, so a failed update gives
        // no visible sign.
        SyncDataManager.getInstance().setFeedbackReadState2(feedbackId, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(tag, "setFeedbackReadState,doSuccess");
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                DebugLogger.logDebug(tag, "setFeedbackReadState,doFail");
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }

}
