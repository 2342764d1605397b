package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Two-list request to raceReportUploadUrl using the base default method code. Argument order is paramsList,
 * then bodyList.
 */
public class DualRequest extends RawNetTask {

    public DualRequest(List<NameValuePair> paramsList, List<NameValuePair> bodyList, ResultCallback callback) {
        super(paramsList, bodyList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceReportUploadUrl;
    }

}
