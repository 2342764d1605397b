/*
 * Defines a request task whose only customization is its API path, bodyFatWeighDayUrl, read from
 * the HealthConfig singleton each time.
 */
package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class HealthUrlRequest extends RawNetTask {
    /**
     * Takes only a params list through RawNetTask's two-argument constructor, so no separate body
     * list is supplied.
     */
    public HealthUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    /**
     * Overrides only getApiPath, returning bodyFatWeighDayUrl. getBaseUrl and getMethod are inherited from
     * RawNetTask unchanged.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().bodyFatWeighDayUrl;
    }
}
