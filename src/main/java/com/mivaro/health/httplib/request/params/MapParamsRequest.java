/*
 * Pairs a parameter list with a string-keyed object map and passes both to FileUploadTask, which
 * is aimed at the owner head upload endpoint.
 */
package com.mivaro.health.httplib.request.params;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.FileUploadTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;
import java.util.Map;

public class MapParamsRequest extends FileUploadTask {

    public MapParamsRequest(List<NameValuePair> paramsList, Map<String, Object> data, ResultCallback callback) {
        super(paramsList, data, callback);
    }

    /**
     * The URL is looked up on each call, so a later change to ownerHeadUploadUrl applies.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().ownerHeadUploadUrl;
    }
}
