package com.mivaro.service.ebuy.service.user.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Passport login: posts the account and password (or a token of a union or phone login) to the
 * passport's "ids/" service. The passport answers {"code":"success","custNum":..,"custLevel":..}
 * and sets the session cookies, or {"code":"fail","errorCode":..} with "remainTimes" or
 * "snapshotId" when it has them. A success result carries that JSON; a failure carries a Bundle
 * with loginFailType (1007 refused, 1008 network, 1009 wrong password with remaining tries,
 * 1006 locked), loginFailErrorcode, loginFailRemainTimes and loginFailSnapshotId.
 */
public class LoginTask extends SuningJsonTask {

    private final String path;

    private final List<NameValuePair> params = new ArrayList<>();

    private String appVersion = "";
    private String loginChannel = "";
    private String terminal = "MOBILE";
    private String loginTheme = "";
    private String appCode = "";

    private boolean tokenLogin;

    /** Account login with a picture verify code (verifyCode and uuid may be empty). */
    public LoginTask(String account, String password, String ePassword, String verifyCode, String uuid) {
        this("login");
        addAccount(account, password, ePassword);
        params.add(new BasicNameValuePair("verifyCode", verifyCode));
        params.add(new BasicNameValuePair("uuid", uuid));
    }

    /** Account login after a slider check. */
    public LoginTask(String account, String password, String ePassword, String sliderCode) {
        this("login");
        addAccount(account, password, ePassword);
        params.add(new BasicNameValuePair("sliderCode", sliderCode));
    }

    /** Login by a token from another login (service "ids/" + path), e.g. union or phone login. */
    public LoginTask(String path, String tokenName, String token) {
        this(path);
        tokenLogin = true;
        params.add(new BasicNameValuePair(tokenName, token));
    }

    private LoginTask(String path) {
        this.path = path;
    }

    private void addAccount(String account, String password, String ePassword) {
        params.add(new BasicNameValuePair("username", account));
        if (TextUtils.isEmpty(ePassword)) {
            params.add(new BasicNameValuePair("password", password));
        } else {
            params.add(new BasicNameValuePair("password2", ePassword));
        }
    }

    /** Adds a form field of the request (a union login's scene, for example). */
    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setLoginTheme(String loginTheme) {
        this.loginTheme = loginTheme;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /** True for a login by the token of another login (union or phone login). */
    public boolean isTokenLogin() {
        return tokenLogin;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/" + path;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>(params);
        body.add(new BasicNameValuePair("rememberMe", "true"));
        body.add(new BasicNameValuePair("rememberMeType", "app"));
        body.add(new BasicNameValuePair("loginChannel", loginChannel));
        body.add(new BasicNameValuePair("loginTheme", loginTheme));
        body.add(new BasicNameValuePair("terminal", terminal));
        body.add(new BasicNameValuePair("appVersion", appVersion));
        body.add(new BasicNameValuePair("appCode", appCode));
        body.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        body.add(new BasicNameValuePair("jsonViewType", "true"));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if ("success".equals(response.optString("code"))) {
            return new BasicNetResult(true, response);
        }
        Bundle bundle = new Bundle();
        String errorCode = response.optString("errorCode");
        int type = 1007;
        if (response.has("remainTimes")) {
            type = 1009;
            bundle.putInt("loginFailRemainTimes", response.optInt("remainTimes"));
        } else if (response.has("snapshotId")) {
            type = 1006;
            bundle.putString("loginFailSnapshotId", response.optString("snapshotId"));
        }
        bundle.putInt("loginFailType", type);
        bundle.putString("loginFailErrorcode", errorCode);
        return new BasicNetResult(false, bundle);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginFailType", 1008);
        bundle.putString("loginFailErrorcode", String.valueOf(error.statusCode));
        return new BasicNetResult(false, bundle);
    }
}
