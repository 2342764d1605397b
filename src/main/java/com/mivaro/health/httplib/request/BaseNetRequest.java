package com.mivaro.health.httplib.request;

import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Request to one whole URL (getBaseUrl(), no separate API path) with the query built from the
 * first list and the form body from the second; the response text reaches the callback
 * unparsed, as with RawNetTask.
 */
public abstract class BaseNetRequest extends RawNetTask {

    public BaseNetRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    public BaseNetRequest(List<NameValuePair> params, List<NameValuePair> bodyList, ResultCallback callback) {
        super(params, bodyList, callback);
    }

    @Override
    protected abstract String getBaseUrl();

    @Override
    protected String getApiPath() {
        return "";
    }
}
