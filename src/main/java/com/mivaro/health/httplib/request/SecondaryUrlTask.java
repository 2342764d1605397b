/*
 * Reuses the query building, body list and method code from ParamNetTask, changing only the
 * address and the reply handling. The retry flow from RetryNetTask still runs because
 * parseResponse is not overridden, so a pending retry still silences a null result.
 */
package com.mivaro.health.httplib.request;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.List;

/**
 * Like ParamNetTask, but the URL uses secondaryBaseUrl, and parse and server errors reach
 * onFailure as a message only, never with a status code.
 */
public abstract class SecondaryUrlTask extends ParamNetTask {

    public SecondaryUrlTask(List<NameValuePair> params, List<NameValuePair> bodyList, ResultCallback callback) {
        super(params, bodyList, callback);
    }

    @Override
    public String getUrl() {
        // Reads secondaryBaseUrl directly instead of calling getBaseUrl, so overriding getBaseUrl
        // in a subclass has no effect on this URL.
        String url = HealthConfig.getInstance().secondaryBaseUrl + getApiPath() + "?" + buildQuery();
        DebugLogger.logDebug(logTag, "url = " + url);
        return url;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (result == null) {
            // Stays silent while a retry scheduled by parseResponse is pending.
            if (reportErrors) {
                callback.onFailure("无数据返回");
            }
            return;
        }
        if (result.isSuccess()) {
            String strResp = result.getData().toString();
            if (rawResponse) {
                callback.onSuccess(strResp);
            } else {
                Gson gson = new Gson();
                try {
                    HealthBaseRespBean respBean = gson.fromJson(strResp, HealthBaseRespBean.class);
                    // A non-null bean with the success code is required; any other code is
                    // reported through onFailure with the server's msg only.
                    if (respBean != null && respBean.getCode() == HealthBaseRespBean.CODE_SUCCESS) {
                        String data;
                        if (respBean.getData() instanceof String) {
                            // A string payload passes through; any other payload is re-serialised
                            // to JSON text.
                            data = (String) respBean.getData();
                        } else {
                            data = gson.toJson(respBean.getData());
                        }
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(respBean.getMsg());
                    }
                } catch (Exception e) {
                    DebugLogger.logError(logTag, "MyNetWorkTask:e=" + e);
                    // The message carries the exception's text after the "MyNetWorkTask:e="
                    // prefix, unlike the fixed messages used elsewhere.
                    callback.onFailure("MyNetWorkTask:e=" + e);
                }
            }
        } else {
            callback.onFailure("网络请求失败");
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        DebugLogger.logDebug(logTag, "mBodyList,mBodyList = " + bodyList);
        return bodyList;
    }

    /**
     * Redeclared abstract, so concrete subclasses still supply the path used for both the URL and
     * the version lookup.
     */
    @Override
    protected abstract String getApiPath();

    @Override
    public int getMethod() {
        return 1;
    }
}
