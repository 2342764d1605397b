package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SingleRequest extends RawNetTask {

    public SingleRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * Read per call from the HealthConfig singleton. A null raceCancelUrl is returned as is, with no
     * fallback here.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceCancelUrl;
    }
}
