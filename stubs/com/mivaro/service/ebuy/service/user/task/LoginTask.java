package com.mivaro.service.ebuy.service.user.task;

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
 * Stand-in for the sign-in SDK's password sign-in request (the SDK is not served): posts the
 * account and password (with a picture code and its uuid, or a slider token) to the passport
 * host. Both replies carry the reply json; without a reply the data is null.
 */
public class LoginTask extends SuningJsonTask {

    private final String account;
    private final String password;
    private final String ePassword;
    private final String verifyCode;
    private final String uuid;
    private final String sliderCode;
    private String loginChannel;
    private String loginTheme;
    private String terminal;
    private String appVersion;

    public LoginTask(String account, String password, String ePassword, String verifyCode, String uuid) {
        this(account, password, ePassword, verifyCode, uuid, "");
    }

    public LoginTask(String account, String password, String ePassword, String sliderCode) {
        this(account, password, ePassword, "", "", sliderCode);
    }

    private LoginTask(String account, String password, String ePassword, String verifyCode, String uuid,
                      String sliderCode) {
        this.account = account;
        this.password = password;
        this.ePassword = ePassword;
        this.verifyCode = verifyCode;
        this.uuid = uuid;
        this.sliderCode = sliderCode;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public void setLoginTheme(String loginTheme) {
        this.loginTheme = loginTheme;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", account));
        // With the encryption switch on, only the encrypted password is sent.
        if (ePassword != null) {
            params.add(new BasicNameValuePair("password2", ePassword));
        } else {
            params.add(new BasicNameValuePair("password", password));
        }
        params.add(new BasicNameValuePair("verifyCode", verifyCode));
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("sillerCode", sliderCode));
        params.add(new BasicNameValuePair("loginChannel", loginChannel));
        params.add(new BasicNameValuePair("loginTheme", loginTheme));
        params.add(new BasicNameValuePair("terminal", terminal));
        params.add(new BasicNameValuePair("appVersion", appVersion));
        params.add(new BasicNameValuePair("rememberMe", "true"));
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
