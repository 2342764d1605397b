/*
 * Fetches app update information from ApiUrls.appUpdateUrl, sending the caller's parameter map as
 * name-value pairs. The constructor registers the task as its own result listener, so each
 * response goes from onNetResponse or onNetErrorResponse into a LoginAwareNetResult and then to
 * onResult. onResult parses the JSON into UpdateHttpBean and requires the message "success". It
 * passes the re-serialized data part to ResultCallback.onSuccess and reports everything else
 * through onFailure.
 */
package com.mivaro.health.myTab.update;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.myTab.mvp.model.bean.UpdateHttpBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.userinfo.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取升级信息的网络请求
 */
public class UpdateInfoTask extends SuningJsonTask implements SuningNetTask.OnResultListener {


    private static final String logTag = "a";
    /**
     * When true, onResult passes the raw response JSON to the callback without parsing it.
     */
    private boolean rawResponse = false;
    private Map<String, Object> params;
    private ResultCallback callback;

    /**
     * 构建成功返回的结果
     */
    public SuningNetResult buildSuccessResult(JSONObject response) {
        DebugLogger.logDebug(logTag, "onNetResponse:response=" + response);
        return new LoginAwareNetResult(true, response);
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return buildSuccessResult((JSONObject) response);
    }

    /**
     * Registering itself as listener is what routes the network outcome into onResult.
     */
    public UpdateInfoTask(Map<String, Object> params, ResultCallback resultCallback) {
        this.params = params;
        this.callback = resultCallback;
        setOnResultListener(this);
    }

    @Override
    public String getUrl() {
        return ApiUrls.appUpdateUrl;
    }

    /**
     * Each value goes through String.valueOf, so a null value is sent as the text "null"; pair
     * order follows the map's key order.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            nvps.add(new BasicNameValuePair(key, value));
        }
        return nvps;
    }

    //网络请求失败的返回
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(logTag, "onNetErrorResponse:errorType=" + error.errorType + ";" +
                "statusCode=" + error.statusCode + ";message=" + error.getMessage());
        return new LoginAwareNetResult(false);
    }

    /**
     * A null result and a network error each give a fixed failure text. A parse exception is
     * logged and treated like a null bean, which calls onFailure(null). A message other than
     * "success", such as "error", is passed to onFailure.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (result == null) {
            callback.onFailure("无数据返回");
            return;
        }
        if (result.isSuccess()) {
            String jsonData = result.getData().toString();

            if (rawResponse) {
                callback.onSuccess(jsonData);
                return;
            }

            Gson gson = new Gson();
            UpdateHttpBean response = null;
            try {
                response = gson.fromJson(jsonData, UpdateHttpBean.class);
            } catch (Exception e) {
                DebugLogger.logError(logTag, "e = " + e);
            }
            if (response == null || !"success".equals(response.getMessage())) {
                callback.onFailure(response == null ? null : response.getMessage());
                return;
            }

            // Only the data field is re-serialized and handed on, not the whole response.
            String deviceInfo = gson.toJson(response.getData());
            callback.onSuccess(deviceInfo);


        } else {
            callback.onFailure("网络请求失败");
        }

    }
}
