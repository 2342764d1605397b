package com.mivaro.health.httplib.request.endpoint;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class DualListPostRequest extends RawNetTask {
    /**
     * Sends postTextList alongside the query pairs through the three-argument RawNetTask
     * constructor. The URL comes from sportsReportUploadUrl.
     */
    public DualListPostRequest(List<NameValuePair> pairs, List<NameValuePair> postTextList, ResultCallback callback) {
        super(pairs, postTextList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().sportsReportUploadUrl;
    }


}
