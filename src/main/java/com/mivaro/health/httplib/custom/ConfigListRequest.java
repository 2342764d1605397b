package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ConfigListRequest extends RawNetTask {
    public ConfigListRequest(List<NameValuePair> params, List<NameValuePair> body, ResultCallback callback) {
        super(params, body, callback);
    }

    /**
     * Returns tokenGetUrl. The method is inherited, since only the two-list constructor and this override
     * are defined.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().tokenGetUrl;
    }
}
