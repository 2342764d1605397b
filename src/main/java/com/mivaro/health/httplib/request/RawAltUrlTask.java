/*
 * Raw-response request sent to HealthConfig.altBaseUrl instead of baseUrl: the getUrl in
 * ParamNetTask calls this getBaseUrl, and onResult hands the body text to onSuccess unparsed.
 */
package com.mivaro.health.httplib.request;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public abstract class RawAltUrlTask extends RawNetTask {

    public RawAltUrlTask(List<NameValuePair> params, List<NameValuePair> bodyList, ResultCallback callback) {
        super(params, bodyList, callback);
        rawResponse = true;
    }


    public RawAltUrlTask(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
        rawResponse = true;
    }

    @Override
    protected String getBaseUrl() {
        return HealthConfig.getInstance().altBaseUrl;
    }
}
