/*
 * Sends a bind-error feedback report as a JSON request and wraps the reply in a result object. The
 * body is the parameter string held by the base task. A reply gives a success result carrying the
 * raw JSON object. A network error is logged by error type and status code and gives a result
 * carrying only the false flag.
 */
package com.mivaro.smarthome.controler.feedback;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class FeedbackTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = FeedbackTask.class.getName();

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebNewsh.feedbackReportBindErrorMsg;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs are built here; the payload is supplied through getPostBody instead.
        return null;
    }

    @Override
    public String getPostBody() {
        // Returns the parameter body held by the base task; nothing in this class builds it.
        return getParamBody();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        LogX.d(LOG_TAG, "onNetResponse jsonObject:" + object);
        return new SmartBasicNetResult(true, object);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        return new SmartBasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
