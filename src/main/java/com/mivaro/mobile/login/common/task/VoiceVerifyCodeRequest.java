package com.mivaro.mobile.login.common.task;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * 获取语音登录验证码: the same request and replies as the SMS code, the code is read out by a call.
 */
public class VoiceVerifyCodeRequest extends PhoneVerifyCodeRequest {

    public VoiceVerifyCodeRequest(String phone) {
        super(phone);
    }

    public VoiceVerifyCodeRequest(String phone, String sliderCode) {
        super(phone, sliderCode);
    }

    public VoiceVerifyCodeRequest(String phone, String uuid, String code) {
        super(phone, uuid, code);
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/sendVoiceCode.do";
    }
}
