package com.mivaro.mobile.login.common.task;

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
 * 发送短信登录验证码. Success carries the number of codes sent today (Integer); failure carries the
 * reply {code, msg} (null without a reply).
 */
public class PhoneVerifyCodeRequest extends SuningJsonTask {

    private final String phone;
    private final String uuid;
    private final String code;

    public PhoneVerifyCodeRequest(String phone) {
        this(phone, "", "");
    }

    /**
     * @param sliderCode 滑块验证码
     */
    public PhoneVerifyCodeRequest(String phone, String sliderCode) {
        this(phone, "sillerVerifyCode", sliderCode);
    }

    /**
     * @param uuid 图片验证码的uuid
     * @param code 图片验证码
     */
    public PhoneVerifyCodeRequest(String phone, String uuid, String code) {
        this.phone = phone;
        this.uuid = uuid;
        this.code = code;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/sendCode.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phoneNumber", phone));
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("verifyCode", code));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json.optBoolean("success", false)) {
            return new BasicNetResult(true, json.optInt("sendTimes"));
        }
        return new BasicNetResult(false, json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
