package com.mivaro.health.httplib.request.params;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Single-list request to ownerModifyUrl. Nothing in this class adds headers; it differs from
 * ParamsRequest only in its configured URL.
 */
public class HeaderParamsRequest extends RawNetTask {

    public HeaderParamsRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().ownerModifyUrl;
    }
}
