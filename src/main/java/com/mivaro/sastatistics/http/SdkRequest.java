/*
 * Wraps a URL, two listeners and the parameter map built by VolleyService into a request of base
 * type m, and returns that same map from the overridden m() method.
 */
package com.mivaro.sastatistics.http;

import com.mivaro.net.request.m;
import com.mivaro.b.r;

import java.util.Map;

final class SdkRequest extends m {
	final VolleyService client;
    final Map params;

    SdkRequest(VolleyService client, String url, r.b listener, r.a_2 errorListener, Map params) {
        super(url, listener, errorListener);
        this.client = client;
        this.params = params;
    }

    @Override
    protected final Map<String, String> m() {
        return params;
    }
}
