package com.mivaro.mobile.login.register.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置注册密码 with the token of a checked SMS code. Success carries the new access token (String);
 * failure the server's message (String), or error code 2 without a reply.
 */
public class RegisterPasswordTask extends SuningJsonTask {

    private final String accessToken;
    private final String password;
    private final String publicKey;

    public RegisterPasswordTask(String accessToken, String password, String publicKey) {
        this.accessToken = accessToken;
        this.password = password;
        this.publicKey = publicKey;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/setPassword.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("acessToken", accessToken));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("publicKey", publicKey));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json.optBoolean("success", false)) {
            return new BasicNetResult(true, json.optString("acessToken"));
        }
        return new BasicNetResult(false, json.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(2, error.getMessage());
    }
}
