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
 * 发送注册(或联合登录绑定)短信验证码. A failure carries the server's errorCode (793 offline member,
 * 794/795 registered, 800 message, 801 payment account, 802 bad captcha...) and message; 2 means no
 * reply.
 */
public class SendSmsCodeTask extends SuningJsonTask {

    private final String phone;
    private final String regType;
    private final boolean isAgain;
    private final String verifyValue;
    private final String verifyKey;

    public SendSmsCodeTask(String phone, String regType, boolean isAgain) {
        this(phone, regType, isAgain, "", "");
    }

    /**
     * @param verifyValue 图片验证码或滑块token
     * @param verifyKey   图片验证码uuid, or "siller" with a slider token
     */
    public SendSmsCodeTask(String phone, String regType, boolean isAgain, String verifyValue, String verifyKey) {
        this.phone = phone;
        this.regType = regType;
        this.isAgain = isAgain;
        this.verifyValue = verifyValue;
        this.verifyKey = verifyKey;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/sendSmsCode.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phoneNumber", phone));
        params.add(new BasicNameValuePair("regType", regType));
        params.add(new BasicNameValuePair("isAgain", String.valueOf(isAgain)));
        params.add(new BasicNameValuePair("uuid", verifyKey));
        params.add(new BasicNameValuePair("verifyCode", verifyValue));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json.optBoolean("success", false)) {
            return new BasicNetResult(true, json);
        }
        return new BasicNetResult(json.optInt("errorCode"), json.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(2, error.getMessage());
    }
}
