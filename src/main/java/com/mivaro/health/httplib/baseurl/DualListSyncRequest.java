/*
 * Defines a request task whose API path is bodyFatReportUploadUrl, read from the HealthConfig
 * singleton on each call; both the params list and the body list go straight to RawNetTask.
 */
package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class DualListSyncRequest extends RawNetTask {
    public DualListSyncRequest(List<NameValuePair> params, List<NameValuePair> body, ResultCallback callback) {
        super(params, body, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().bodyFatReportUploadUrl;
    }
}
