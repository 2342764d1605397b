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
 * 校验短信验证码. Both replies carry the reply json: {acessToken, publicKey, code} when the code is
 * right, {code, msg} otherwise.
 */
public class PhoneLoginRequest extends SuningJsonTask {

    private final String phone;
    private final String uuid;
    private final String code;
    private final String sliderCode;
    private final String smsCode;

    /**
     * @param uuid       图片验证码uuid, or "sillerVerifyCode" with a slider code
     * @param code       图片验证码
     * @param sliderCode 滑块验证码
     * @param smsCode    短信验证码
     */
    public PhoneLoginRequest(String phone, String uuid, String code, String sliderCode, String smsCode) {
        this.phone = phone;
        this.uuid = uuid;
        this.code = code;
        this.sliderCode = sliderCode;
        this.smsCode = smsCode;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkCode.do";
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
        params.add(new BasicNameValuePair("sillerCode", sliderCode));
        params.add(new BasicNameValuePair("smsCode", smsCode));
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
