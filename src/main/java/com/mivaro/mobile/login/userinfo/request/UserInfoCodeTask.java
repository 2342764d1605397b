/*
 * Sends the given params to ApiUrls.getUserInfoUrl and reports through a CodeResultCallback, so
 * failures arrive as a numeric code with optional data instead of a message. The task registers
 * itself as its own result listener. onNetResponse wraps the JSON response in a successful
 * LoginAwareNetResult, and onNetErrorResponse logs the error and returns a failed one. onResult
 * then maps either result to one callback call.
 */
package com.mivaro.mobile.login.userinfo.request;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.userinfo.ApiUrls;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.HealthHttpBaseBean;

import java.util.Map;

import org.json.JSONObject;

public class UserInfoCodeTask extends BaseUserInfoTask implements SuningNetTask.OnResultListener {
    private static final String TAG = "g";
    private Map<String, Object> params;
    private CodeResultCallback callback;
    private boolean rawResult = false;

    public UserInfoCodeTask(Map<String, Object> params, CodeResultCallback callback) {
        this.params = params;
        this.callback = callback;
        this.setOnResultListener(this);
    }

    /**
     * Returning 0 rather than 1 keeps the common parameters off the URL in getUrl and makes
     * getPostBody defer to the superclass.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getPath() {
        return ApiUrls.getUserInfoUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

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
     * A null result, a failed request or an unparseable body all report code 4004 with null data.
     * A parsed body that is not successful passes its own code and data. Only a successful parsed
     * body reaches onSuccess.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (result == null) {
            callback.onCodeResult(4004, null);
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
                    // Parse errors are only logged, so the null bean leads to code 4004.
                    DebugLogger.logError(TAG, "e = " + e);
                }
                if (healthHttpBaseBean != null) {
                    if (healthHttpBaseBean.isSuccess()) {
                        // The data is serialised again so the callback gets a JSON string; null
                        // data becomes the text null.
                        String data = gson.toJson(healthHttpBaseBean.getData());
                        callback.onSuccess(data);
                    } else {
                        //网络请求失败, 返回错误信息
                        callback.onCodeResult(healthHttpBaseBean.getCode(), healthHttpBaseBean.getData());
                    }
                } else {
                    //网络请求失败，返回固定错误码
                    callback.onCodeResult(4004, null);
                }
            }
        } else {
            //网络请求失败，返回固定错误码
            callback.onCodeResult(4004, null);
        }
    }

}
