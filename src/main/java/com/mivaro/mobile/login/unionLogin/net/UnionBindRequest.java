package com.mivaro.mobile.login.unionLogin.net;

import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.unionLogin.model.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联合登录绑定手机: binds the third-party account to the phone checked by the SMS code (a new
 * account is registered for a new phone). Success carries a Bundle {code, accessToken, custNum};
 * failure the reply json {code, msg} (null without a reply).
 */
public class UnionBindRequest extends SuningJsonTask {

    private final String phone;
    private final String verifyKey;
    private final String verifyValue;
    private final String smsCode;
    private final UnionLogonModel model;
    private final String regType;

    public UnionBindRequest(String phone, String smsCode, UnionLogonModel model, String regType) {
        this(phone, "", "", smsCode, model, regType);
    }

    /**
     * @param verifyKey   图片验证码uuid, or "siller" with a slider token
     * @param verifyValue 图片验证码或滑块token
     */
    public UnionBindRequest(String phone, String verifyKey, String verifyValue, String smsCode,
                            UnionLogonModel model, String regType) {
        this.phone = phone;
        this.verifyKey = verifyKey;
        this.verifyValue = verifyValue;
        this.smsCode = smsCode;
        this.model = model;
        this.regType = regType;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/unionBind.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phoneNumber", phone));
        params.add(new BasicNameValuePair("uuid", verifyKey));
        params.add(new BasicNameValuePair("verifyCode", verifyValue));
        params.add(new BasicNameValuePair("smsCode", smsCode));
        params.add(new BasicNameValuePair("regType", regType));
        params.add(new BasicNameValuePair("unionId", model.unionId));
        params.add(new BasicNameValuePair("providerType", model.providerType));
        params.add(new BasicNameValuePair("nickName", model.nickName));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json.optBoolean("success", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", json.optString("code"));
            bundle.putString("accessToken", json.optString("accessToken"));
            bundle.putString("custNum", json.optString("custNum"));
            return new BasicNetResult(true, bundle);
        }
        return new BasicNetResult(false, json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
