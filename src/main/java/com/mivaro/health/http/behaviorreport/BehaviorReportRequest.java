/*
 * Builds and sends a POST that uploads a batch of recorded behavior events. The constructor stores
 * the list. getRequest turns the list into a JSON body of the form {"events":[...]}, adds the
 * device headers from getHeaders, and connects the base class's response and error listeners. A
 * JSON reply goes through onNetResponse to parseResponse, and a network failure goes to
 * onNetErrorResponse. Both wrap the outcome in a LoginAwareNetResult for the result listener that
 * the caller set.
 */
package com.mivaro.health.http.behaviorreport;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.http.behaviorreport.util.ReportDeviceInfo;
import com.mivaro.health.http.behaviorreport.bean.BehaviorInfoBean;
import com.mivaro.health.httplib.BaseSmartHomeRequest;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorReportRequest extends BaseSmartHomeRequest {
    /**
     * Events to upload, read only by getRequest. The list is used as given, so a null list fails
     * at size() when the request is built.
     */
    private List<BehaviorInfoBean> behaviorList;

    public Context context = ReportDeviceInfo.appContext;

    public BehaviorReportRequest(List<BehaviorInfoBean> behaviorList) {
        this.behaviorList = behaviorList;
    }

    @Override
    public String getUrl() {
        // The path is appended straight to reportBaseUrl with no separator added, so the
        // configured base must already end where "actReport.htm" can follow.
        return HealthConfig.getInstance().reportBaseUrl  + "actReport.htm";
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form pairs are sent; the body is instead the JSON string that getRequest builds.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Each value is read from ReportDeviceInfo at call time, and only systype is fixed at "1".
        // getRequest calls this method twice, once for the request and once for the log line, so
        // the logged headers are a second read.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("mobiletype", ReportDeviceInfo.getMobileType());
        headers.put("mobileid", ReportDeviceInfo.getMobileId());
        headers.put("appversion", ReportDeviceInfo.getAppVersion());
        headers.put("appchannel", ReportDeviceInfo.getAppChannel());
        headers.put("sysversion", ReportDeviceInfo.getSysVersion());
        headers.put("systype", "1");
        headers.put("nettype", ReportDeviceInfo.getNetType());
        headers.put("position", ReportDeviceInfo.getPosition());
        headers.put("mobileip", ReportDeviceInfo.getMobileIp());

        return headers;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public Request<JSONObject> getRequest() {
        int method = getMethod();
        String url = getUrl();

        // An empty or null URL yields no request at all, so the caller gets null instead of a
        // Volley request.
        if (TextUtils.isEmpty(url)) {
            DebugLogger.logError("getRequest", "url is empty.");
            return null;
        }
        // 设置请求体
        JSONObject jlistObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Each bean becomes one object with six fields. An empty list still produces the body
            // {"events":[]}.
            for (int i = 0, size = this.behaviorList.size(); i < size; i++) {
                JSONObject jsonObject = new JSONObject();
                BehaviorInfoBean errorBean = this.behaviorList.get(i);
                jsonObject.put("logTime",errorBean.getLogTime());
                jsonObject.put("logType",errorBean.getLogType());
                jsonObject.put("elementId",errorBean.getElementId());
                jsonObject.put("modelId",errorBean.getModelId());
                jsonObject.put("loginId",errorBean.getLoginId());
                jsonObject.put("userId",errorBean.getUserId());

                jsonArray.put(jsonObject);
            }
            jlistObject.put("events",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr= jlistObject.toString();

        SuningJsonRequest request = new SuningJsonRequest(method, url, jsonStr, getResponseListener(), getErrorListener());

        // 添加请求头
        Map<String, String> headers = getHeaders();
        request.addHeaders(headers);
        request.setBodyContentType(this.getBodyContentType());
        // getMethod always returns POST here, so the log line always says "post".
        DebugLogger.logDebug("zhsq", (method == Request.Method.GET ? "get" : "post") + " : " + url + "\n"
                + "request headers : " + getHeaders() + "\n" + "request body : " + jsonStr);

        return request;
    }


    public SuningNetResult parseResponse(JSONObject proresp) {
        DebugLogger.logDebug("zhsq", "BehaviorReport onNetResponse():" + "resp=" + proresp);

        // The whole reply object is kept in the result; BehaviorReporter's listener parses
        // getData() as JSON and reads its "code".
        LoginAwareNetResult result = new LoginAwareNetResult(true, proresp);

        return (SuningNetResult) result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug("zhsq", "BehaviorReport onNetErrorResponse():" + "statusCode=" + error.statusCode + ";errorType=" + error.errorType);

        // Carries a false flag and no server reply; the failure is only logged, with its status
        // code and error type.
        LoginAwareNetResult result = new LoginAwareNetResult(false);

        return (SuningNetResult) result;
    } }
