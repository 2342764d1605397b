/*
 * Sends caller-supplied parameters to ApiUrls.updateUserInfoUrl and reports the outcome through a
 * ResultCallback, handling replies the same way UserInfoFormTask does. The network hooks wrap a
 * JSON reply as a successful LoginAwareNetResult and an error as a failed one. The constructor
 * registers the task as its own result listener, so onResult receives the result next. It parses
 * the reply into HealthHttpBaseBean and calls onFailure with a message or onSuccess with null.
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

/**
 * @Description: 用户信息采集
 */
public class UserInfoQueryTask2 extends BaseUserInfoTask implements SuningNetTask.OnResultListener {

    private final static String TAG = "k";
    private Map<String, Object> params;
    private ResultCallback callback;
    private boolean rawResult = false;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast is unchecked, so a reply that is not a JSONObject throws ClassCastException
        // here.
        return wrapResponse((JSONObject) response);
    }

    public UserInfoQueryTask2(Map<String, Object> params, ResultCallback callback) {
        this.params = params;
        this.callback = callback;
        // Registering itself is what routes the finished request to onResult below.
        setOnResultListener(this);
    }

    @Override
    public String getPath() {
        return ApiUrls.updateUserInfoUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    public SuningNetResult wrapResponse(JSONObject response) {
        DebugLogger.logDebug(TAG, "onNetResponse:response=" + response);
        return new LoginAwareNetResult(true, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(TAG, "onNetErrorResponse:errorType=" + error.errorType + ";statusCode=" + error.statusCode
                + ";message=" + error.getMessage()
        );
        return new LoginAwareNetResult(false);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // A null result reports the same fixed message as an unparseable reply below.
        if (result == null) {
            callback.onFailure("无数据返回");
            return;
        }

        if (result.isSuccess()) {
            String response = result.getData().toString();
            if (rawResult) {
                callback.onSuccess(response);
            } else {
                Gson gson = new Gson();
                HealthHttpBaseBean baseBean = null;
                // A parse error is logged and leaves baseBean null, which the check below turns
                // into a failure callback rather than an exception.
                try {
                    baseBean = gson.fromJson(response, HealthHttpBaseBean.class);
                } catch (Exception e) {
                    DebugLogger.logError(TAG, "e = " + e);
                }
                if (null == baseBean) {
                    callback.onFailure("无数据返回");
                    return;
                }

                // A well-formed reply can still mark failure; its own msg text is passed on to the
                // caller.
                if (!baseBean.isSuccess()) {
                    callback.onFailure(baseBean.getMsg());
                    return;
                }

                // Success carries no data, so callers learn only that the server accepted the
                // request.
                callback.onSuccess(null);

            }
        } else {
            callback.onFailure("网络请求失败");
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
