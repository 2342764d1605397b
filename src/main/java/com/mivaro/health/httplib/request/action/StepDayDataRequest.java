package com.mivaro.health.httplib.request.action;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class StepDayDataRequest extends RawNetTask {
    public StepDayDataRequest(List<NameValuePair> parameter, ResultCallback listener) {
        super(parameter, listener);
    }

    /**
     * Reads stepDayListUrl from HealthConfig on each call. getMethod keeps the RawNetTask value.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().stepDayListUrl;
    }
}
