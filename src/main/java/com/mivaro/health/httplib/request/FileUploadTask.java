/*
 * Uploads one file and reports the JSON reply through a ResultCallback. The URL is the base
 * address, then getApiPath(), then a query encoded from the caller's pairs plus a version entry.
 * The file is taken from the params map under the key data and sent under the form name file as
 * image/PNG. The constructor registers the task as its own result listener. The base file task
 * therefore calls onNetResponse or onNetErrorResponse first and then passes the resulting
 * LoginAwareNetResult to onResult, which makes the callback call.
 */
package com.mivaro.health.httplib.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthHttpFileBean;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONObject;

public abstract class FileUploadTask extends SuningFileTask implements SuningFileTask.OnResultListener {
    private static final String logTag = "sport-health-z-" + FileUploadTask.class.getSimpleName();

    private ResultCallback callback;
    private boolean rawResponse = false;
    /**
     * Only the entry under key data is read, and it is cast to File in both getPostFileList and
     * getFileMap, so any other type there throws ClassCastException.
     */
    private Map<String, Object> fileParams;
    /**
     * Query pairs for the URL; null gives an empty query after the question mark.
     */
    private final List<NameValuePair> paramList;

    public FileUploadTask(List<NameValuePair> paramList, Map<String, Object> params, ResultCallback callback) {
        fileParams = params;
        this.paramList = paramList;
        this.callback = callback;
        // Routes the finished result of the base file task into onResult below.
        setOnResultListener(this);
    }

    @Override
    public String getUrl() {
        // The parts are joined with no separator checks, so baseUrl and the api path must carry
        // their own slashes; the question mark is added even when the query is empty.
        String url = getBaseUrl() + getApiPath() + "?" + buildQuery();
        DebugLogger.logDebug(logTag, "url = " + url);
        return url;
    }

    /**
     * Overridable address; by default the shared HealthConfig baseUrl.
     */
    protected String getBaseUrl() {
        return HealthConfig.getInstance().baseUrl;
    }

    private String buildQuery() {
        if (paramList != null) {
            // The version value is looked up in CommonParams.apiVersionMap by getApiPath(), and
            // the pair is appended to paramList before encoding.
            paramList.add(new BasicNameValuePair("version", CommonParams.apiVersionMap.get(getApiPath())));
        }
        String strQueryCond = encodeParams(paramList);
        DebugLogger.logDebug(this, "getExtraParamUrlStr:" + strQueryCond);
        return strQueryCond;
    }

    /**
     * @param listParams 将List型的Params转换成一个url请求所需要的get形式的一个请求参数串，每个参数之间以&连接，且每个参数的value部分经过Url Encode
     * @return 返回一个get形式的url请求参数串，每个参数之间以&连接，且每个参数的value部分经过Url
     * Encode；listParams为null或长度为0，则返回
     * ""
     */
    private String encodeParams(List<NameValuePair> listParams) {
        // Null or empty lists give "", so the URL ends in a bare question mark.
        if (null == listParams || listParams.isEmpty())
            return "";

        StringBuilder bufQueryCond = new StringBuilder();
        String strTemp;
        NameValuePair nvpTemp;
        int cntParam = listParams.size();
        for (int i = 0; i < cntParam; i++) {
            nvpTemp = listParams.get(i);
            strTemp = nvpTemp.getValue();
            // Null or empty values encode as nothing, giving name= in the query.
            if (TextUtils.isEmpty(strTemp))
                strTemp = "";
            else {
                try {
                    // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c"; names are
                    // appended without encoding.
                    strTemp = URLEncoder.encode(strTemp, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    SuningLog.w("buildRequestBody", e);
                    // Java guarantees UTF-8 support, so this fallback to the unencoded value is
                    // not expected to run.
                    strTemp = nvpTemp.getValue();
                }
            }
            bufQueryCond.append(nvpTemp.getName()).append('=').append(strTemp);
            // The separator goes only between pairs, so [(a,1),(b,2)] gives a=1&b=2 with no
            // trailing ampersand.
            if (i < cntParam - 1)
                bufQueryCond.append('&');
        }
        return bufQueryCond.toString();
    }

    @Override
    public String getFileFormName() {
        return "file";
    }

    @Override
    public List<File> getPostFileList() {
        List<File> list = new ArrayList<>();
        list.add((File) fileParams.get("data"));
        return list;
    }

    @Override
    public Map<File, MediaType> getFileMap() {
        Map<File, MediaType> map = new HashMap<>();
        // The PNG type is applied to whatever file is under data, whatever its content.
        map.put((File) fileParams.get("data"), MediaType.parse("image/PNG"));
        return map;
    }

    @Override
    public List<NameValuePair> getPostTextList() {
        // No text fields go in the body; parameters travel only in the URL query.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        DebugLogger.logDebug(logTag, "onNetResponse:response=" + result);
        // Wraps the JSON object, and onResult reads it back as text through getData().toString().
        return new LoginAwareNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(int statusCode, String message) {
        DebugLogger.logDebug(logTag, "onNetErrorResponse:;statusCode=" + statusCode + ";message=" + message);
        // Carries no payload, so onResult sees isSuccess false and reports the network-failure
        // message.
        return new LoginAwareNetResult(false);
    }

    @Override
    public void onResult(SuningFileTask task, SuningNetResult result) {
        // A null result always goes to plain onFailure, even for an ExtendedResultCallback.
        if (result == null) {
            callback.onFailure("无数据返回");
            return;
        }
        if (result.isSuccess()) {
            final String strResp = result.getData().toString();
            if (rawResponse) {
                callback.onSuccess(strResp);
            } else {
                Gson gson = new Gson();
                HealthHttpFileBean respBean = null;
                try {
                    // A parse exception is only logged, leaving respBean null, so the reply is
                    // reported below as "no data" with STATUS_1.
                    respBean = gson.fromJson(strResp, HealthHttpFileBean.class);
                } catch (Exception e) {
                    DebugLogger.logError(logTag, "e = " + e);
                }

                if (respBean == null) {
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onResponse("服务器无数据返回", ResultCodes.STATUS_1);
                    } else {
                        callback.onFailure("服务器无数据返回");
                    }
                    return;
                }

                // Both the success flag and the string code "1000" are required; a reply with
                // success true and code "1001" goes to failure with the server's msg and code.
                if (!respBean.getSuccess() || !"1000".equals(respBean.getCode())) {
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onResponse(respBean.getMsg(), respBean.getCode());
                    } else {
                        callback.onFailure(respBean.getMsg());
                    }
                    return;
                }
                // The bean's data is handed over as it stands, with no re-serialisation.
                callback.onSuccess(respBean.getData());
            }
        } else {
            // Transport errors reach here through onNetErrorResponse.
            if (callback instanceof ExtendedResultCallback) {
                ((ExtendedResultCallback) callback).onResponse("网络请求失败", ResultCodes.STATUS_0);
            } else {
                callback.onFailure("网络请求失败");
            }
        }
    }

    /**
     * Supplies both the URL path and the key for the version lookup.
     */
    protected abstract String getApiPath();
}
