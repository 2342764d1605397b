/*
 * Common base for the JSON request tasks, which turns each reply into a LoginAwareNetResult and
 * then into a single ResultCallback call. The flow runs from onNetResponse or onNetErrorResponse
 * to onResult, with the task registered as its own result listener. parseResponse watches the
 * reply code, and for four codes it reruns the request once through a main-thread Handler while
 * the first reply is silently dropped. retryCount and reportErrors carry state between the first
 * run and the repeated run. Subclasses supply the address either in the url field or by overriding
 * getUrl.
 */
package com.mivaro.health.httplib.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.BaseSmartHomeRequest;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.MyHttpBaseBean;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RetryNetTask extends BaseSmartHomeRequest implements SuningNetTask.OnResultListener {
    protected static String logPrefix = "sport-health-net-z-";
    /**
     * getClass() is resolved at run time, so each concrete subclass logs under its own name.
     */
    protected String logTag = logPrefix + this.getClass().getSimpleName();

    protected ResultCallback callback;
    protected String url;
    protected boolean rawResponse = false;
    /**
     * Converted into body pairs by getRequestBody; null means no body pairs.
     */
    protected Map<String, String> bodyMap;

    /**
     * Starts at 1 and is raised only by scheduleRetry, which runs only while it is 1, so one task
     * object retries at most once.
     */
    private int retryCount = 1;

    /**
     * False only between scheduling a retry and the retried reply; onResult reads it before
     * reporting a null result.
     */
    protected volatile boolean reportErrors = true;

    /**
     * Bound to the main looper, so the repeated execute() always starts on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The message code posted by scheduleRetry.
                case 101:
                    execute();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // The reply object is cast to JSONObject, so any other type throws ClassCastException
        // here.
        return parseResponse((JSONObject) result);
    }

    private void scheduleRetry() {
        // Raised before posting so the retried reply already sees 2 in parseResponse.
        retryCount++;
        handler.sendEmptyMessage(101);
    }


    public RetryNetTask(ResultCallback callback) {
        this.callback = callback;
        this.setOnResultListener(this);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        if (bodyMap == null) {
            return null;
        }
        List<NameValuePair> bodyList = new ArrayList<>();
        // Pair order follows the map's key iteration order; for example, a map with a=1 gives the
        // single pair (a,1).
        for (String key : bodyMap.keySet()) {
            String value = bodyMap.get(key);
            BasicNameValuePair nameValuePair = new BasicNameValuePair(key, value);
            bodyList.add(nameValuePair);
        }
        return bodyList;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPostBody() {
        return super.getPostBody();
    }

    public SuningNetResult parseResponse(JSONObject result) {
        String strResp = result.toString();
        if (isDebugEnabled()) {
            DebugLogger.logDebug(logTag, "------onNetResponse(): strResp=" + strResp);
        }
        // optString returns "" for a missing code, so replies without a code never trigger a
        // retry.
        String code = result.optString("code");
        if ("1019".equals(code) || "1020".equals(code) || "1002".equals(code)
                || "1001".equals(code)) {

            // on the first such response, retry once without reporting errors
            if (retryCount == 1) {
                reportErrors = false;
                scheduleRetry();
                // Returning null sends onResult to its null branch, which stays silent because
                // reportErrors is now false.
                return null;
            } else if (retryCount == 2) {
                // Reporting is restored, and the second reply goes through even with the same
                // code; for example, "1020" twice gives one silent rerun, then normal handling of
                // the second reply.
                reportErrors = true;
            }
        }
        return new LoginAwareNetResult(true, strResp, isDebugEnabled());
    }

    public boolean isDebugEnabled() {
        // Always true, so every reply body is logged and passed to LoginAwareNetResult with debug
        // set.
        return true;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError e) {
        DebugLogger.logDebug(logTag, "onNetErrorResponse:errorType=" + e.errorType + ";statusCode=" + e.statusCode + ";message=" +
                e.getMessage());
        // Carries no payload; onResult turns it into the network-failure message.
        return new LoginAwareNetResult(false);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (result == null) {
            if (reportErrors) {
                if (callback instanceof ExtendedResultCallback) {
                    ((ExtendedResultCallback) callback).onResponse("无数据返回", ResultCodes.STATUS_1);
                } else {
                    callback.onFailure("无数据返回");
                }
            }
            return;
        }
        if (result.isSuccess()) {
            final String strResp = result.getData().toString();
            if (rawResponse) {
                callback.onSuccess(strResp);
            } else {
                Gson gson = new Gson();
                try {
                    MyHttpBaseBean respBean = gson.fromJson(strResp, MyHttpBaseBean.class);
                    // Success needs the code string "0" exactly; a code of "1" goes to onResponse
                    // with the desc and "1".
                    if (respBean == null || respBean.getCode() == null || !respBean.getCode().equals("0")) {
                        if (callback instanceof ExtendedResultCallback) {
                            ((ExtendedResultCallback) callback).onResponse(respBean.getDesc(), respBean.getCode());
                        } else {
                            callback.onFailure(respBean.getDesc());
                        }
                        return;
                    }
                    String data;
                    // A string payload passes through; any other payload is re-serialised to JSON
                    // text with the same Gson.
                    if (respBean.getData() instanceof String) {
                        data = (String) respBean.getData();
                    } else {
                        data = gson.toJson(respBean.getData());
                    }
                    callback.onSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.logError(logTag, e.getLocalizedMessage());
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onResponse("服务器返回的json解析异常", ResultCodes.STATUS_2);
                    } else {
                        callback.onFailure("服务器返回的json解析异常");
                    }
                }

            }
        } else {
            // Transport errors arrive here through onNetErrorResponse.
            if (callback instanceof ExtendedResultCallback) {
                ((ExtendedResultCallback) callback).onResponse("网络请求失败", ResultCodes.STATUS_0);
            } else {
                callback.onFailure("网络请求失败");
            }
        }
    }


}
