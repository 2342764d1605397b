package com.mivaro.mobile.login.unionLogin.task;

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
 * 联合登录: signs in with the auth code of a third party (provider YdjkWeixinProvider,
 * AppQQProvider, AppAlipayProvider, EppProvider). The session cookies come with the reply. A
 * failure carries the reply json: {isBinding, unionId, nickname, providerType, gender, figureurl}
 * when the account still needs a phone, {errorCode, snapshotId} otherwise (null without a reply).
 */
public class UnionLoginRequest extends SuningJsonTask {

    private final String code;
    private final String providerType;

    public UnionLoginRequest(String code, String providerType) {
        this.code = code;
        this.providerType = providerType;
    }

    public String getProviderType() {
        return providerType;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/unionLogin";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("oauth_provider", providerType));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("rememberMe", "true"));
        params.add(new BasicNameValuePair("loginTheme", "biu-health"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        return new BasicNetResult(json.optBoolean("success", false), json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
