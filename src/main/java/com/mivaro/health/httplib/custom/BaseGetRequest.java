package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class BaseGetRequest extends RawNetTask {
    public BaseGetRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    /**
     * Keeps the inherited getBaseUrl, so this class sets only permissionSettingsUrl and the method.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().permissionSettingsUrl;
    }

    // 0 = GET
    @Override
    public int getMethod() {
        return 0;
    }
}
