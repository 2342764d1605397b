/*
 * Base for requests whose URL is the base address, then getApiPath(), then a query built from the
 * caller's pairs plus a version entry, with an optional body list. The JSON reply is checked
 * against HealthBaseRespBean.CODE_SUCCESS before the callback runs. The class inherits the retry
 * handling and the reportErrors flag from RetryNetTask. It overrides getUrl, getRequestBody and
 * onResult, replacing the versions there that use the url field and bodyMap.
 */
package com.mivaro.health.httplib.request;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.ArrayList;
import java.util.List;

public abstract class ParamNetTask extends RetryNetTask {
    /**
     * Caller's query pairs; the list is read but never modified.
     */
    protected List<NameValuePair> params = null;
    /**
     * Body pairs returned as they stand by getRequestBody; null when the two-argument constructor
     * is used.
     */
    protected List<NameValuePair> bodyList;

    public ParamNetTask(List<NameValuePair> params, ResultCallback callback) {
        super(callback);
        this.params = params;
        setHeadersTypeAndParamBody(7, "");
    }

    public ParamNetTask(List<NameValuePair> params, List<NameValuePair> bodyList, ResultCallback callback) {
        super(callback);
        this.params = params;
        this.bodyList = bodyList;
        setHeadersTypeAndParamBody(7, "");
    }


    /**
     * Public so that SecondaryUrlTask can reuse the same query with another address; a null params
     * list is passed on as null, without a version entry.
     */
    public String buildQuery() {
        List<NameValuePair> query = params;
        if (params != null) {
            // A copy of the caller's list gets the version pair, looked up by getApiPath(), so
            // every call builds the same query.
            query = new ArrayList<NameValuePair>(params);
            query.add(new BasicNameValuePair("version", CommonParams.apiVersionMap.get(getApiPath())));
        }
        return buildRequestBody(query);
    }

    @Override
    public String getUrl() {
        // Calls the overridable getBaseUrl, so subclasses such as RawAltUrlTask change only the
        // address.
        String url = getBaseUrl() + getApiPath() + "?" + buildQuery();
        DebugLogger.logDebug(logTag, "url = " + url);
        return url;
    }

    protected String getBaseUrl() {
        return HealthConfig.getInstance().baseUrl;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // With no callback the result is dropped before any parsing.
        if (callback == null) {
            return;
        }
        if (result == null) {
            // reportErrors is false while RetryNetTask.parseResponse has a retry pending, so the
            // discarded first reply produces no callback.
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
            String strResp = result.getData().toString();
            if (rawResponse) {
                callback.onSuccess(strResp);
            } else {
                Gson gson = new Gson();
                HealthBaseRespBean respBean = null;
                try {
                    respBean = gson.fromJson(strResp, HealthBaseRespBean.class);
                } catch (Exception e) {
                    DebugLogger.logError(logTag, "MyNetWorkTask:e=" + e);
                    e.printStackTrace();
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onResponse("服务器返回的json解析异常", ResultCodes.STATUS_2);
                    } else {
                        callback.onFailure("服务器返回的json解析异常");
                    }
                    return;
                }

                if (respBean == null) {
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onResponse("服务器无数据返回", ResultCodes.STATUS_1);
                    } else {
                        callback.onFailure("服务器无数据返回");
                    }
                    return;
                }

                // The code is compared with CODE_SUCCESS and reaches the extended callback as
                // text, so a code of 500 is passed as "500".
                if (respBean.getCode() != HealthBaseRespBean.CODE_SUCCESS) {
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onResponse(respBean.getMsg(), "" +respBean.getCode());
                    } else {
                        callback.onFailure(respBean.getMsg());
                    }
                    return;
                }
                String data;
                // A string payload is passed through unchanged; any other payload is
                // re-serialised, so a list 1, 2 reaches onSuccess as the text "[1,2]".
                if (respBean.getData() instanceof String) {
                    data = (String) respBean.getData();
                } else {
                    data = gson.toJson(respBean.getData());
                }
                callback.onSuccess(data);
            }
        } else {
            if (callback instanceof ExtendedResultCallback) {
                ((ExtendedResultCallback) callback).onResponse("网络请求失败", ResultCodes.STATUS_0);
            } else {
                callback.onFailure("网络请求失败");
            }
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        DebugLogger.logDebug(logTag, "mBodyList,mBodyList = " + bodyList);
        // Returns the stored list itself rather than converting bodyMap.
        return bodyList;
    }


    protected abstract String getApiPath();

    @Override
    public int getMethod() {
        // Fixed method code shared with SecondaryUrlTask; its meaning is defined by the base
        // request.
        return 1;
    }
}
