/*
 * Performs an auto-login request that asks the server to remember the session and names a
 * member-info endpoint as the service to return to. getRequestBody builds the form fields, the
 * base task sends them to getUrl, and the JSON reply goes through onNetResponse into
 * parseResponse. A redirect during the request sets the redirected flag, and onNetErrorResponse
 * then reports success instead of an error, so a login that ends in a redirect counts as done.
 */
package com.mivaro.mobile.login.common.task;

import android.text.TextUtils;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:自动登录
 */
public class AutoLoginTask extends SuningJsonTask
{
    private String redirectUrl;
    /**
     * Set by onRedirect and never cleared, so it stays true for the rest of this task instance's
     * life.
     */
    private boolean redirected = false;

    @Override
    public SuningNetResult onNetResponse(Object response)
    {
        JSONObject resp = (JSONObject) response;
        return parseResponse(resp);
    }

    @Override
    public String getUrl() {
        String reqUrl;
        // With no redirect URL stored, the request goes to the configured server URL with "login"
        // appended.
        if (TextUtils.isEmpty(redirectUrl)) {
            reqUrl = HealthConfig.getInstance().serverUrl + "login";
        } else {
            reqUrl = redirectUrl;
        }
        return reqUrl;
    }

    @Override
    public List<NameValuePair> getRequestBody()
    {
        List<NameValuePair> prams = new ArrayList<>();
        prams.add(new BasicNameValuePair("rememberMe", "true"));
        prams.add(new BasicNameValuePair("rememberMeType", "app"));

        StringBuilder service = new StringBuilder();
        service.append(SuningUrl.AQ_SUNING_COM);
        service.append("asc/auth?targetUrl=");
        // 服务端回调地址
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            service.append(SuningUrl.MY_API_SUNING_COM).append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {// 使用生产的路径
            service.append(SuningUrl.MY_API_SUNING_COM).append("api/member/queryMemberBaseInfo.do");
        }
        prams.add(new BasicNameValuePair("service", service.toString()));

        prams.add(new BasicNameValuePair("jsonViewType", "true"));
        DebugLogger.logDebug("AutoLoginTask", "GetRequestBody: DeviceFpManager.Token - " + DeviceFpManager.getToken());
        prams.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        prams.add(new BasicNameValuePair("loginChannel", "208000202085"));
        prams.add(new BasicNameValuePair("loginTheme", "biu-health"));
        prams.add(new BasicNameValuePair("terminal", "MOBILE"));
        prams.add(new BasicNameValuePair("appVersion", AppUtils2.getVersionName()));
        DebugLogger.logDebug("AutoLoginTask", "GetRequestBody: list - " + prams.toString());
        return prams;
    }

    public SuningNetResult parseResponse(JSONObject json)
    {
        DebugLogger.logDebug("AutoLoginTask", "OnNetResponse: resp - " + json.toString());
        String code = json.optString("code");
        // Only a code of exactly "success" counts; a missing code reads as an empty string and
        // fails, and success carries no data.
        if (!"success".equals(code)) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, null);
    }

    @Override
    protected boolean onRedirect(String url) {
        SuningLog.d("AutoLoginTask", "OnRedirect: location - " + url);
        redirected = true;
        return super.onRedirect(url);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error)
    {
        DebugLogger.logDebug("AutoLoginTask", "onNetErrorResponse():isRedirect " + redirected);
        // After any redirect the error is treated as success with null data; otherwise the error
        // message becomes the failure result.
        return redirected ? new BasicNetResult(true, null) : new BasicNetResult(error.getMessage());
    }

    @Override
    public int getMethod() {
        // The base task reads this code to pick the request method; most tasks in this package
        // return the same 1.
        return 1;
    }
}
