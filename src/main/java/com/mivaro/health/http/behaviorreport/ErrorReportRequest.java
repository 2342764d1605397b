/*
 * Builds and sends a POST that uploads a list of error records. The constructor keeps the list.
 * getRequest serialises each record into a JSON object of sixteen fields inside an "events" array,
 * attaches the same device headers as the behavior upload, and connects the base class listeners.
 * Replies go through onNetResponse to parseResponse, and network failures go to
 * onNetErrorResponse. Both return a LoginAwareNetResult, which BehaviorReporter.reportErrors
 * inspects to decide whether to clear the stored errors.
 */
package com.mivaro.health.http.behaviorreport;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.http.behaviorreport.util.ReportDeviceInfo;
import com.mivaro.health.http.behaviorreport.bean.ErrorBean;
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

public class ErrorReportRequest extends BaseSmartHomeRequest {
    /**
     * Records to upload, read only by getRequest. A null list fails at size() when the request is
     * built.
     */
    private List<ErrorBean> errorList;

    private Context context = ReportDeviceInfo.appContext;

    public ErrorReportRequest(List<ErrorBean> errorList) {
        this.errorList = errorList;
    }

    @Override
    public String getUrl() {
        // Same base URL as the behavior upload, with "logReport.htm" appended directly and no
        // separator.
        return HealthConfig.getInstance().reportBaseUrl  + "logReport.htm";
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form pairs; the body is the JSON string built in getRequest.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Each value is read from ReportDeviceInfo when called, and systype is fixed at "1".
        // getRequest calls this twice, once for the request and once for its log line.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("mobiletype", ReportDeviceInfo.getMobileType());
        headers.put("mobileid", ReportDeviceInfo.getMobileId());
        headers.put("appversion",  ReportDeviceInfo.getAppVersion());
        headers.put("appchannel",  ReportDeviceInfo.getAppChannel());
        headers.put("sysversion",  ReportDeviceInfo.getSysVersion());
        headers.put("systype", "1");
        headers.put("nettype",  ReportDeviceInfo.getNetType());
        headers.put("position",  ReportDeviceInfo.getPosition());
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

        // An empty or null URL gives the caller null instead of a request.
        if (TextUtils.isEmpty(url)) {
            DebugLogger.logError("getRequest", "url is empty.");
            return null;
        }
        // 设置请求体
        JSONObject jlistObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // One JSON object per ErrorBean, carrying all sixteen fields in the order the server
        // receives them.
        for (int i = 0, size = this.errorList.size(); i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            ErrorBean errorBean = this.errorList.get(i);
            // The try sits inside the loop, so a put that throws drops only that record. The array
            // append below is then skipped, and the remaining records are still serialised.
            try {

                jsonObject.put("logTime",errorBean.getLogTime());
                jsonObject.put("operType",errorBean.getOperType());
                jsonObject.put("modelType",errorBean.getModelType());
                jsonObject.put("errCode",errorBean.getErrCode());
                jsonObject.put("errDesc",errorBean.getErrDesc());
                jsonObject.put("loginId",errorBean.getLoginId());
                jsonObject.put("userId",errorBean.getUserId());
                jsonObject.put("modelId",errorBean.getModelId());
                jsonObject.put("deviceId",errorBean.getDeviceId());
                jsonObject.put("protocol",errorBean.getProtocol());
                jsonObject.put("wifiSsid",errorBean.getWifiSsid());
                jsonObject.put("wifiSignal",errorBean.getWifiSignal());
                jsonObject.put("invokeTime",errorBean.getInvokeTime());
                jsonObject.put("bindTime",errorBean.getBindTime());
                jsonObject.put("logInfo",errorBean.getLogInfo());
                jsonObject.put("setNetwork",errorBean.getSetNetwork());

                jsonArray.put(jsonObject);
                // events is re-attached on every pass. With an empty list the loop never runs, so
                // the body is "{}" rather than {"events":[]}.
                jlistObject.put("events",jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String jsonStr= jlistObject.toString();

        // The JSON string is passed as the raw body, and the base class's listeners receive the
        // reply or the error.
        SuningJsonRequest request = new SuningJsonRequest(method, url, jsonStr, getResponseListener(), getErrorListener());

        // 添加请求头
        Map<String, String> headers = getHeaders();
        request.addHeaders(headers);
        request.setBodyContentType(this.getBodyContentType());
        // getMethod always returns POST, so this always logs "post" together with the URL, the
        // headers read again, and the body.
        DebugLogger.logDebug("zhsq", (method == Request.Method.GET ? "get" : "post") + " : " + url + "\n"
                + "request headers : " + getHeaders() + "\n" + "request body : " + jsonStr);

        return request;
    }


    public SuningNetResult parseResponse(JSONObject proresp) {
        DebugLogger.logDebug("zhsq", "DeviceBindStateReport onNetResponse():" + "resp=" + proresp);

        // The full reply is kept; reportErrors parses getData() as JSON and requires its "code" to
        // be "0" before clearing the table.
        LoginAwareNetResult result = new LoginAwareNetResult(true, proresp);

        return (SuningNetResult) result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug("zhsq", "DeviceBindStateReport onNetErrorResponse():" + "statusCode=" + error.statusCode + ";errorType=" + error.errorType);

        // Carries a false flag and no reply; the status code and error type appear only in the log
        // above.
        LoginAwareNetResult result = new LoginAwareNetResult(false);

        return (SuningNetResult) result;
    } }
