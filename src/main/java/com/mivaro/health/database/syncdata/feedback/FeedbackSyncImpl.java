/*
 * Implements the feedback operations on top of SyncTaskBase, using its getCommonParams,
 * buildKeyParams, buildParams and logTag. Submitting feedback and fetching a detail hand off to
 * task objects started with execute2. The other five methods build an HTTP request from the common
 * parameters plus a method-specific payload, usually a Gson-serialized query object, and start it
 * with execute. Each response arrives as a JSON string in an AbstractSyncCallback's onSuccess,
 * where a typed result is parsed into HealthBaseRespBean, and DataUtil2 checks it and forwards it
 * to the caller's SyncCallback. Only the read-state query also broadcasts its result to observers.
 */
package com.mivaro.health.database.syncdata.feedback;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.FeedBackBean;
import com.mivaro.health.database.bean.feedback.FeedbackListQueryParam;
import com.mivaro.health.database.bean.feedback.FeedbackReplyListQueryParam;
import com.mivaro.health.database.bean.feedback.SubmitFeedbackReplyPostParam;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.dataoberver.events.feedback.UnreadFeedbackEvent;
import com.mivaro.health.database.dataoberver.shared.SharedObjectRegistry;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.feedback.SubmitFeedBackTask;
import com.mivaro.health.database.feedback.UploadFeedBackImgTask;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.feedback.FeedbackListResponseBean;
import com.mivaro.health.httplib.bean.feedback.GetFeedbackReplyListResponseBean;
import com.mivaro.health.httplib.request.feedback.FeedbackListRequest;
import com.mivaro.health.httplib.request.feedback.FeedbackReadStateRequest;
import com.mivaro.health.httplib.request.feedback.FeedbackReplyListRequest;
import com.mivaro.health.httplib.request.feedback.SetFeedbackReadStateRequest;
import com.mivaro.health.httplib.request.feedback.SubmitFeedbackReplyRequest;

import java.util.List;

/**
 * Holds no fields of its own; each call creates fresh request and callback objects.
 */
public class FeedbackSyncImpl extends SyncTaskBase implements FeedbackSync {
    @Override
    public void getFeedbackDetail(String leaveMessageId, SyncCallback callback) {
        // Passes this object as the task's owner, together with the message id and the caller's
        // callback, and starts it with execute2 rather than execute.
        new UploadFeedBackImgTask(this, leaveMessageId, callback).execute2();
    }

    // 意见反馈（投诉建议）
    @Override
    public void submitFeedback(FeedBackBean feedBackBean, SyncCallback callback) {
        
        // Overwrites the caller's device fields before sending: the model from Build.MODEL, a
        // fixed OS label, and the Android release string from Build.VERSION.RELEASE. The bean is
        // changed in place, so the caller sees these values afterwards, and a null bean throws
        // NullPointerException here.
        feedBackBean.setMobile(Build.MODEL);
        feedBackBean.setOs("ANDROID");
        feedBackBean.setVersion(Build.VERSION.RELEASE);
        
        new SubmitFeedBackTask(this, feedBackBean, callback).execute2();
    }

    // 获取是否有留言处理
    @Override
    public void getFeedbackReadState(final SyncCallback callback) {
        DebugLogger.logDebug(logTag, "enter getFeedbackReadState");

        // Only onSuccess is overridden; everything else is left to AbstractSyncCallback, which is
        // built around the same caller callback.
        new FeedbackReadStateRequest(getCommonParams(), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                DebugLogger.logDebug(logTag, "getFeedbackReadState success,content = " + content);

                // The TypeToken subclass keeps the generic type HealthBaseRespBean<Integer> at run
                // time, so Gson builds the data as an Integer.
                HealthBaseRespBean<Integer> responseBean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<Integer>>() {
                }.getType());

                // The caller hears of the result only when DataUtil2.checkResponseBean accepts the
                // bean; a null callback skips delivery but not the broadcast below.
                if (DataUtil2.checkResponseBean(responseBean, callback)) {
                    if (callback != null) {
                        callback.doSuccess(responseBean.getData());
                    }

                    // 广播消息
                    SharedObjectRegistry.getInstance().notifyObservers(new UnreadFeedbackEvent(responseBean.getData()));
                }
            }
        }).execute();
    }

    // 获取可回复的留言列表
    @Override
    public void getFeedbackList2(FeedbackListQueryParam feedbackListQueryParam, final SyncCallback callback) {

        Log.d(logTag, "getFeedbackList()");

        // The whole query object becomes one JSON string that is passed through buildKeyParams;
        // Gson writes a null query as the text null.
        final String queryJson = new Gson().toJson(feedbackListQueryParam);

        new FeedbackListRequest(getCommonParams(), buildKeyParams(queryJson), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                Log.d(logTag, "getFeedbackList(),content = " + content);

                HealthBaseRespBean<List<FeedbackListResponseBean>> responseBean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<List<FeedbackListResponseBean>>>() {
                }.getType());

                // dispatchResponseSuccess gets the parsed bean with its list as Gson built it;
                // nothing in this class checks or converts it.
                DataUtil2.dispatchResponseSuccess(responseBean, callback);
            }
        }).execute();
    }

    // 设置意见已读
    @Override
    public void setFeedbackReadState2(long revertId, SyncCallback callback) {
        DebugLogger.logDebug(logTag, "setFeedbackReadState(),feedbackId = " + revertId);

        // The long id is sent as text under KeyNames.keyFeedbackId, so 42 becomes "42".
        new SetFeedbackReadStateRequest(getCommonParams(), buildParams(KeyNames.keyFeedbackId, "" + revertId), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                // This log runs as soon as onSuccess is reached, before checkResponseString looks
                // at the server's answer.
                DebugLogger.logDebug(logTag, "setFeedbackReadState succ");

                DataUtil2.checkResponseString(content, callback);
            }
        }).execute();
    }

    // 获取留言回复列表
    @Override
    public void getFeedbackReplyList(FeedbackReplyListQueryParam feedbackReplyListQueryParam, final SyncCallback callback) {

        final String queryJson = new Gson().toJson(feedbackReplyListQueryParam);

        new FeedbackReplyListRequest(getCommonParams(), buildKeyParams(queryJson), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                HealthBaseRespBean<List<GetFeedbackReplyListResponseBean>> responseBean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<List<GetFeedbackReplyListResponseBean>>>() {
                }.getType());

                DataUtil2.dispatchResponseSuccess(responseBean, callback);
            }
        }).execute();
    }

    // 回复留言
    @Override
    public void submitFeedbackReply(SubmitFeedbackReplyPostParam submitFeedbackReplyPostParam, final SyncCallback callback) {
        final String postJson = new Gson().toJson(submitFeedbackReplyPostParam);

        new SubmitFeedbackReplyRequest(getCommonParams(), buildKeyParams(postJson), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "submitFeedbackReply succ");
                // The raw response string goes to dispatchStringSuccess unparsed, unlike the list
                // queries, which parse into beans first.
                DataUtil2.dispatchStringSuccess(content, callback);
            }
        }).execute();
    }
}
