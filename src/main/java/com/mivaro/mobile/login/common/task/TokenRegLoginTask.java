/*
 * Registers and logs in with a one-time access token in a single request, sending the token with
 * fixed channel fields, a risk-detection parameter for the register scene and the device
 * fingerprint token. Both outcomes of parseResponse carry the full JSON reply, so the caller can
 * read error details on failure; only network errors return no data.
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 凭证注册并登录接口
 */
public class TokenRegLoginTask extends SuningJsonTask {
    private String accessToken = null;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        return parseResponse(resp);
    }

    /**
     * @param accessToken 注册登录凭证
     */
    public TokenRegLoginTask(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkTokenRegAndLogin.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> prams = new ArrayList<>();
        // The token is URL-decoded before sending, so a caller passing "a%2Bb" sends "a+b", and a
        // literal "+" in the token becomes a space; a null or empty token sends an empty string.
        prams.add(new BasicNameValuePair("acessToken", TextUtils.isEmpty(accessToken) ? "" : URLDecoder.decode(accessToken)));
        prams.add(new BasicNameValuePair("type", "2"));
        prams.add(new BasicNameValuePair("rememberMe", "true"));
        prams.add(new BasicNameValuePair("appCode", "YOUR_APP_CODE"));
        prams.add(new BasicNameValuePair("createChannel", "208000202085"));
        prams.add(new BasicNameValuePair("detect", MMUtils.getMMParam(Module.getApplication(), Collector.SCENE.REGISTER)));
        prams.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        prams.add(new BasicNameValuePair("terminal", "MOBILE"));
        prams.add(new BasicNameValuePair("appVersion", AppUtils2.getVersionName()));
        return prams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Success comes only from a "success" field that reads as true; a missing field counts as
        // failure, and the reply is returned either way.
        if (json.optBoolean("success", false)) {
            return new BasicNetResult(true, json);
        }
        return new BasicNetResult(false, json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
