package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ConfigRequest extends RawNetTask {
    public ConfigRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // Returns userRegisterSaveUrl. Unlike ConfigPairRequest, the base URL and the method come from RawNetTask.
        return HealthConfig.getInstance().userRegisterSaveUrl;
    }
}
