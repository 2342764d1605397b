package com.mivaro.mobile.login.register.net;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

/**
 * 是否需要图片或滑块校验: success when no captcha is needed; a failure (also without a reply)
 * asks for one.
 */
public class CheckShowTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/needVerifyCode.do";
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        return new BasicNetResult(!json.optBoolean("needVerifyCode", true));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
