package com.mivaro.health.httplib.request.endpoint.secondary;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class UploadPkReportRequest extends RawNetTask {


    /**
     * The get and post lists are passed to RawNetTask separately and unchanged. getMethod keeps
     * the base value.
     */
    public UploadPkReportRequest(List<NameValuePair> get, List<NameValuePair> post, ResultCallback listener) {
        super(get, post, listener);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().pkReportUploadUrl;
    }

}
