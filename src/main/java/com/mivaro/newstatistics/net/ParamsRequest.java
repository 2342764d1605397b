package com.mivaro.newstatistics.net;

import com.mivaro.newstatistics.http.ResponseCallbacks;
import com.mivaro.newstatistics.http.toolbox.CallbackRequest;

import java.util.Map;

/**
 * Carries the params map given to send. getParams returns that same instance, not a copy.
 */
final class ParamsRequest extends CallbackRequest {
    final Map params;
	final RequestSender owner;

    ParamsRequest(RequestSender owner, String url, ResponseCallbacks.Listener listener,
                         ResponseCallbacks.ErrorListener errorListener, final Map params) {
        super(url, listener, errorListener);
        this.owner = owner;
        this.params = params;
    }

    @Override
    protected final Map getParams() {
        return params;
    }
}
