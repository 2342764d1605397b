/*
 * Sends the given params to ApiUrls.saveUserInfoUrl and reports through a ResultCallback, giving
 * either a bare success or a failure message. The task is its own result listener. onNetResponse
 * wraps the JSON response in a successful LoginAwareNetResult, and onNetErrorResponse logs the
 * error and returns a failed one. onResult then maps that result to one callback call.
 */
package com.mivaro.mobile.login.userinfo.request;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.userinfo.ApiUrls;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.HealthHttpBaseBean;

import java.util.Map;

import org.json.JSONObject;

public class UserInfoFetchTask extends BaseUserInfoTask implements SuningNetTask.OnResultListener {
    private static final String TAG = "e";
    private Map<String, Object> params;
    private ResultCallback callback;
    private boolean rawResult = false;

    public UserInfoFetchTask(Map<String, Object> params, ResultCallback callback) {
        // super() lets the base constructor set its log tag.
        super();
        this.params = params;
        this.callback = callback;
        this.setOnResultListener(this);
    }

    /**
     * Returning 1 makes getUrl append the common parameters and version as a query string, and
     * makes getPostBody send these params as postJson=<URL-encoded JSON>.
     */
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPath() {
        return ApiUrls.saveUserInfoUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Logs the raw JSON before wrapping it as successful result data.
     */
    public SuningNetResult parseResponse(JSONObject response) {
        DebugLogger.logDebug(TAG, "onNetResponse:response=" + response);
        return new LoginAwareNetResult(true, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(TAG, "onNetErrorResponse:errorType=" + error.errorType+";statusCode=" + error.statusCode + ";message=" + error.getMessage());
        return new LoginAwareNetResult(false);
    }

    /**
     * No response data reaches the callback. A successful parsed body gives onSuccess(null), and
     * an unsuccessful one passes the server msg. A null result, a failed request or an unparseable
     * body give fixed messages.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (result == null) {
            callback.onFailure("无数据返回");
            return;
        }
        if (result.isSuccess()) {
            String response = result.getData().toString();
            if (rawResult) {
                callback.onSuccess(response);
            } else {
                //解析response
                Gson gson = new Gson();
                HealthHttpBaseBean healthHttpBaseBean = null;
                try {
                    healthHttpBaseBean = gson.fromJson(response, HealthHttpBaseBean.class);
                } catch (Exception e) {
                    // Parse errors are only logged; the null bean then takes the fixed-message
                    // branch.
                    DebugLogger.logError(TAG, "e = " + e);
                }
                if (healthHttpBaseBean != null) {
                    if (healthHttpBaseBean.isSuccess()) {
                        callback.onSuccess(null);
                    } else {
                        //网络请求失败, 返回错误信息
                        callback.onFailure(healthHttpBaseBean.getMsg());
                    }
                } else {
                    //网络请求失败，返回固定提示语
                    callback.onFailure("网络请求失败");
                }
            }
        } else {
            //网络请求失败，返回固定提示语
            callback.onFailure("网络请求失败");
        }
    }
}
