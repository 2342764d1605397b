package com.mivaro.mobile.login.register.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册: account (phone), password and the SMS code. Success carries {couponTicket, eppUrl,
 * eppNewUrl, eppToken} (HashMap); failure the server's message (String), or error code 2 without a
 * reply.
 */
public class RegisterGrabPasswordTask extends SuningJsonTask {

    private final String account;
    private final String password;
    private final String verifyCode;
    private final String regType;
    private boolean loginFlag;

    public RegisterGrabPasswordTask(String account, String password, String verifyCode, String regType) {
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.regType = regType;
    }

    /**
     * @param loginFlag true: the caller signs in with the new account afterwards
     */
    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/register.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phoneNumber", account));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("smsCode", verifyCode));
        params.add(new BasicNameValuePair("regType", regType));
        params.add(new BasicNameValuePair("loginFlag", String.valueOf(loginFlag)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json.optBoolean("success", false)) {
            HashMap<String, String> map = new HashMap<>();
            for (String key : new String[]{"couponTicket", "eppUrl", "eppNewUrl", "eppToken"}) {
                if (json.has(key)) {
                    map.put(key, json.optString(key));
                }
            }
            return new BasicNetResult(true, map);
        }
        return new BasicNetResult(false, json.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(2, error.getMessage());
    }
}
