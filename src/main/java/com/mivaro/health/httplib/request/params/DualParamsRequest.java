package com.mivaro.health.httplib.request.params;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Sends paramsList and bodyList to ownerDeleteUrl. Both are List<NameValuePair>, so swapped
 * arguments still compile without any warning.
 */
public class DualParamsRequest extends RawNetTask {

    public DualParamsRequest(List<NameValuePair> paramsList, List<NameValuePair> bodyList, ResultCallback callback) {
        super(paramsList, bodyList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().ownerDeleteUrl;
    }
}
