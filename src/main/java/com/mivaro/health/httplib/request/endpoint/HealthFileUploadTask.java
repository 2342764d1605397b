/*
 * Uploads one file as a multipart form to HealthConfig's fileUploadApi, with the query pairs plus
 * a version pair appended to the URL. The constructor registers the task as its own result
 * listener. onNetResponse and onNetErrorResponse wrap the outcome in a LoginAwareNetResult, and
 * onResult turns it into a single onSuccess or onFailure call on the ResultCallback. The file
 * comes from the params map under the key "data".
 */
package com.mivaro.health.httplib.request.endpoint;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthHttpFileBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HealthFileUploadTask extends SuningFileTask implements
        SuningFileTask.OnResultListener {
    /**
     * Holds the upload payload; getPostFileList reads its "data" entry.
     */
    private Map<String, Object> params;
    /**
     * The caller's list, not a copy, so the version pair added in the constructor is visible to
     * the caller too.
     */
    private final List<NameValuePair> pairs;
    private ResultCallback callback;
    private static final String TAG = "sport-health-z-" + HealthFileUploadTask.class.getSimpleName();
    /**
     * When true, onResult hands the raw response text to the callback without parsing it.
     */
    private boolean rawResult = false;

    public HealthFileUploadTask(List<NameValuePair> pairs, Map<String, Object> params,
                                ResultCallback callback) {
        this.params = params;
        this.pairs = pairs;
        // A null list gets no version pair, and getUrl then ends with a bare "?".
        if (this.pairs != null) {
            // The version is looked up in CommonParams.apiVersionMap by the upload API path.
            this.pairs.add(new BasicNameValuePair("version",
                    CommonParams.apiVersionMap.get(HealthConfig.getInstance().fileUploadApi)));
        }
        this.callback = callback;
        // Must be set here so that onResult receives this task's outcome.
        setOnResultListener(this);
    }

    @Override
    public String getUrl() {
        // The query is rebuilt on every call, for example base + api + "?a=1&version=2".
        return HealthConfig.getInstance().baseUrl + HealthConfig.getInstance().fileUploadApi + "?" + buildExtraParams();
    }

    /**
     * 构建附加的请求参数
     */
    public String buildExtraParams() {
        String paramUrlStr = buildQueryString(pairs);
        DebugLogger.logDebug(this, "getExtraParamUrlStr:" + paramUrlStr);
        return paramUrlStr;
    }

    /**
     * Joins pairs as name=value with '&' between them. Values are URL-encoded in UTF-8, while
     * names are appended unchanged. For example, [(a,"x y"),(b,"")] gives "a=x+y&b=". A null or
     * empty list gives "".
     */
    protected static String buildQueryString(final List<NameValuePair> pairs) {
        String result = "";
        if (null != pairs && !pairs.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            final int size = pairs.size();
            for (int i = 0; i < size; i++) {
                final NameValuePair pair = pairs.get(i);
                final String value = pair.getValue();
                String encodeValue;
                // Empty or null values become "", so nothing is encoded for them.
                if (TextUtils.isEmpty(value)) {
                    encodeValue = "";
                } else {
                    try {
                        encodeValue = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        SuningLog.w("buildRequestBody", e);
                        // If the encoding is not supported, the raw value is used instead.
                        encodeValue = pair.getValue();
                    }
                }
                builder.append(pair.getName());
                builder.append('=');
                builder.append(encodeValue);
                if (i < size - 1) {
                    builder.append('&');
                }
            }
            result = builder.toString();
        }
        return result;
    }

    @Override
    public List<File> getPostFileList() {
        List<File> files = new ArrayList<File>();
        // The "data" entry must be a File; any other type fails the cast.
        files.add((File) params.get("data"));
        return files;
    }

    @Override
    public String getFileFormName() {
        // The multipart field name the server reads the file from.
        return "file";
    }

    @Override
    public List<NameValuePair> getPostTextList() {
        // No text fields are sent in the form body.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        DebugLogger.logDebug(TAG, "onNetResponse:response=" + response);
        // Every JSON response is marked as successful here; the business-level check happens in
        // onResult.
        return new LoginAwareNetResult(true, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(int statusCode, String message) {
        DebugLogger.logDebug(TAG, "onNetErrorResponse:"
                + ";statusCode=" + statusCode
                + ";message=" + message);
        // A failure result carries no data, so onResult reports the fixed network-failure message.
        return new LoginAwareNetResult(false);
    }

    /**
     * task结果处理
     */
    @Override
    public void onResult(SuningFileTask task, SuningNetResult result) {
        HealthHttpFileBean josnObj = null;
        String rawStr = null;
        if (result != null) {
            if (result.isSuccess()) {
                // The response text is kept so it can be reported if parsing fails.
                rawStr = result.getData().toString();
                if (rawResult) {
                    callback.onSuccess(rawStr);
                    return;
                }
                Gson gson = new Gson();
                try {
                    josnObj = gson.fromJson(rawStr,HealthHttpFileBean.class);
                } catch (Exception e) {
                    DebugLogger.logError(TAG, "e = " + e);
                }
                if (josnObj != null) {
                    // Success requires both the bean's success flag and the code "1000"; otherwise
                    // the server's msg is reported.
                    if (josnObj.getSuccess() && "1000".equals(josnObj.getCode())) {
                        callback.onSuccess(josnObj.getData());
                    } else {
                        callback.onFailure(josnObj.getMsg());
                    }

                } else {
                    // Gson failed or produced null, so the raw response text becomes the failure
                    // message.
                    callback.onFailure(rawStr);
                }
            } else {
                callback.onFailure("网络请求失败");
            }

        } else {
            callback.onFailure("无数据返回");
        }
    }
}
