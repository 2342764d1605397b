/*
 * Defines a network task that POSTs a parameter body to the linkage query-specify-command URL from
 * SmartHomeUrlsV4 and wraps the reply. The overridden hooks supply the URL, method and body, and
 * turn a JSON reply or a network error into a SmartBasicNetResult, logging each value along the
 * way.
 */
package com.mivaro.smarthome.linkage.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV4;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class LinkageQuerySpecifyCmdTask extends SmartHomeBaseJsonTask{

    private static final String TAG = "LinkageQueryDeviceInfoTask";

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsV4.linkageQuerySpecifyCmd;
        LogX.d(TAG, "getUrl():url="+url);
        return url;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getPostBody() {
        // The body comes from getParamBody, so the parameters must be set on the task before the
        // request is built.
        String body = this.getParamBody();
        LogX.d(TAG, "getPostBody():body="+body);

        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp="+resp);

        // The reply is not parsed here; the whole JSON text is handed back inside a success result
        // for the caller to interpret.
        return new SmartBasicNetResult(true,resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode+";errorType="+error.errorType);
        // A failure result carries no body; the status code and error type reach only the log.
        return new SmartBasicNetResult(false);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
