package com.mivaro.newstatistics.http;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * The SDK's request queue: a Volley queue delivering on the main thread.
 */
public class HttpRequestQueue extends RequestQueue {

    public HttpRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
