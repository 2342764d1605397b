/*
 * Fetches the details of one topic by sending the topicId given to the constructor as the single
 * "topicId" parameter. It uses the base class timeout and retry constants and returns the raw
 * response JSON text as a successful result.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询话题圈详情
 *
 */
public class QueryTopicCircleDetailTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryTopicCircleDetailTask";
    /**topicId：话题Id*/
    private String topicId;

    /**
     * The topic id is fixed for the life of the task; querying another topic needs a new task.
     */
    public QueryTopicCircleDetailTask(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public int getTimeoutMs() {
        return REQUEST_TIME_OUT;
    }

    @Override
    protected int getRetryNum() {
        return RETRY_TIME;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.newQzQueryTopicDetail;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // The id is sent exactly as given, with no trimming or checking.
        list.add(new BasicNameValuePair("topicId", topicId));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String string = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + string);
        // Any JSON response counts as success; callers parse the detail fields from this text.
        return new SmartBasicNetResult(true, string);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" + error.errorType);
        // A transport failure yields a failure result, and status and error type appear only in
        // the log.
        return new SmartBasicNetResult(false);
    }
}
