/*
 * Queries the login service about whether a verification code is needed, optionally for one
 * username. The request adds an XMLHttpRequest header and form fields including a device
 * fingerprint token and a risk-detection parameter built for the register scene. parseResponse
 * does no checking: every parsed reply is passed through whole as a successful result, so the
 * caller must read the JSON itself; only network errors fail, carrying the error message.
 */
package com.mivaro.mobile.login.common.task;

import android.text.TextUtils;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.riskm.MMUtils;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 判断登录是验证码查询接口
 */
public class NeedVerifyCodeTask extends SuningJsonTask
{
    private String username;
    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        return parseResponse(resp);
    }

    /**
     * @param username 用户名或手机号
     */
    public NeedVerifyCodeTask(String username) {
        this.username = username;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Marks the call as an AJAX-style request through the standard X-Requested-With header.
        headers.put("X-Requested-With", "XMLHttpRequest");
        return headers;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/needVerifyCode";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> prams = new ArrayList<>();
        prams.add(new BasicNameValuePair("loginTheme", "biu-health"));
        prams.add(new BasicNameValuePair("loginChannel", "208000202085"));
        prams.add(new BasicNameValuePair("dfpToken",DeviceFpManager.getToken()));
        prams.add(new BasicNameValuePair("detect", MMUtils.getMMParam(Module.getApplication(), Collector.SCENE.REGISTER)));
        prams.add(new BasicNameValuePair("appVersion",AppUtils2.getVersionName()));
        prams.add(new BasicNameValuePair("terminal","MOBILE"));
        // An empty or null username is left out, so the query is made without it rather than with
        // an empty value.
        if(!TextUtils.isEmpty(username)){
            prams.add(new BasicNameValuePair("username", username));
        }
        return prams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Success here means only that JSON arrived; the whole object is the result data.
        return new BasicNetResult(true, json);
    }
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(error.getMessage());
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
