/*
 * A ParamNetTask variant whose constructors set rawResponse, so onResult passes the whole reply
 * text to onSuccess without checking the code or unwrapping data.
 */
package com.mivaro.health.httplib.request;

import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public abstract class RawNetTask extends ParamNetTask {

    public RawNetTask(List<NameValuePair> params, List<NameValuePair> bodyList, ResultCallback callback) {
        super(params, bodyList, callback);
        rawResponse = true;
    }


    public RawNetTask(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
        rawResponse = true;
    }
}
