package com.mivaro.mobile.login.common.task;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

/**
 * 获取支付宝授权登录的签名: the reply {sign, target_id}.
 */
public class ThirdPartyConfigRequest extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/alipay/authSign";
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        return new BasicNetResult(json.has("sign"), json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
