/*
 * Sends the stored params to ApiUrls.appMsgUrl and turns the reply into a callback. The net layer
 * calls onNetResponse or onNetErrorResponse to build a LoginAwareNetResult, and then calls
 * onResult, registered in the constructor, with that result. A successful reply is parsed as a
 * HealthHttpBaseBean envelope and only its data part is passed on, turned back into JSON; a failed
 * envelope passes its message, and other failures pass fixed text.
 */
package com.mivaro.health.initial.request;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.userinfo.ApiUrls;
import com.mivaro.mobile.login.userinfo.request.BaseUserInfoTask;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.HealthHttpBaseBean;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequestTask extends BaseUserInfoTask implements SuningNetTask.OnResultListener {
    private static final String TAG = "a";
    private Map<String, Object> params;
    private ResultCallback callback;
    private boolean rawResponse = false;

    public ApiRequestTask(Map<String, Object> params, ResultCallback callback) {
        this.params = params;
        this.callback = callback;
        // Registers itself, so the same object both builds and consumes the result.
        this.setOnResultListener(this);
    }

    @Override
    public SuningNetResult onNetResponse(Object data) {
        // Throws ClassCastException if the body is not a JSONObject.
        JSONObject jasonObject = (JSONObject) data;
        return buildSuccessResult(jasonObject);
    }

    @Override
    public String getPath() {
        return ApiUrls.appMsgUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult buildSuccessResult(JSONObject jsonObject) {
        DebugLogger.logDebug(TAG, "onNetResponse:response=" + jsonObject);
        return new LoginAwareNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(TAG, "onNetErrorResponse:errorType=" + error.errorType + ";statusCode=" + error.statusCode + ";message=" + error.getMessage());
        return new LoginAwareNetResult(false);
    }

    @Override
    public <T> void onResult(final SuningNetTask<T> task, final SuningNetResult result) {
        // A null result and an unparsable or empty envelope both report the same no-data message.
        if (result == null) {
            callback.onFailure("无数据返回");
            return;
        }
        if (result.isSuccess()) {
            String jsonString = result.getData().toString();
            // With rawResponse set, the body text is passed on unparsed, skipping the envelope
            // check.
            if (rawResponse) {
                callback.onSuccess(jsonString);
                return;
            }
            Gson gson = new Gson();
            HealthHttpBaseBean baseBean = null;
            try {
                baseBean = gson.fromJson(jsonString, HealthHttpBaseBean.class);
            } catch (Exception e) {
                DebugLogger.logError(TAG, "e = " + e);
            }
            if (null != baseBean) {
                if (baseBean.isSuccess()) {
                    // The data part is turned back into a JSON string, so callers parse it into
                    // their own type.
                    String json = gson.toJson(baseBean.getData());
                    callback.onSuccess(json);
                } else {
                    callback.onFailure(baseBean.getMsg());
                }
            } else {
                callback.onFailure("无数据返回");
            }
        } else {
            // A result that is not successful, such as the one onNetErrorResponse builds, reports
            // a network-failure message.
            callback.onFailure("网络请求失败");
        }
    }
}
