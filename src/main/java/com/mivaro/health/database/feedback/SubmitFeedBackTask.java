/*
 * Sends one feedback entry to the server as a JSON body and reports the outcome to a SyncCallback.
 * The constructor stores the bean, the provider of common request parameters and the callback.
 * execute2 serializes the bean with Gson, builds the request, and passes server results to the
 * callback through an anonymous ExtendedResultCallback.
 */
package com.mivaro.health.database.feedback;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.FeedBackBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.feedback.FeedbackSyncImpl;
import com.mivaro.health.database.task.WatchdogTask;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.request.feedback.SubmitFeedBackRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class SubmitFeedBackTask extends WatchdogTask {
    /**
     * Used only for getCommonParams when the request is built.
     */
    private FeedbackSyncImpl paramProvider;
    /**
     * Kept separately from the callback given to super. It may be null, so every result path
     * checks it before use.
     */
    private SyncCallback feedBackCallback;
    private FeedBackBean feedBack;

    public SubmitFeedBackTask(FeedbackSyncImpl feedbackSync, FeedBackBean feedBack, SyncCallback callback) {
        super(callback);
        this.paramProvider = feedbackSync;
        this.feedBack = feedBack;
        this.feedBackCallback = callback;
    }

    @Override
    public void execute2() {
        // The whole bean becomes one JSON string, sent as a single value under
        // KeyNames.keyPostJson rather than as separate fields.
        String paramBody = new Gson().toJson(feedBack);
        DebugLogger.logDebug(tag, "SubmitFeedBackTask start paramBody:" + paramBody);
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair(KeyNames.keyPostJson, paramBody));

        // The provider's parameters are copied into a new list, so the request never works on the
        // list that getCommonParams returned.
        final List<NameValuePair> pairList = new ArrayList<>();
        pairList.addAll(paramProvider.getCommonParams());
        new SubmitFeedBackRequest(pairList, paramList, new ExtendedResultCallback() {
            @Override
            public void onResponse(String desc, String code) {
                // This path receives a description and a code. The code, not the description, is
                // passed to doFail as the error text.
                DebugLogger.logDebug(tag, "SubmitFeedBackTask fail: " + desc + ",code = " + code);
                if (feedBackCallback != null) {
                    feedBackCallback.doFail(new Exception("提交问题反馈失败"), code);
                }
            }

            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(tag, "SubmitFeedBackTask Success");
                // The response text is checked with this anonymous callback as the second
                // argument. doSuccess runs only when that check returns true, so a reply that
                // reached onSuccess can still end without doSuccess.
                if (DataUtil2.checkHttpResponseString(result, this) && feedBackCallback != null) {
                    feedBackCallback.doSuccess(result);
                }
            }

            @Override
            public void onFailure(String desc) {
                // Only a description exists here, so it is passed on as the error text.
                DebugLogger.logDebug(tag, "SubmitFeedBackTask fail: " + desc);
                if (feedBackCallback != null) {
                    feedBackCallback.doFail(new Exception("提交问题反馈失败"), desc);
                }
            }
        }).execute();
    }

}
