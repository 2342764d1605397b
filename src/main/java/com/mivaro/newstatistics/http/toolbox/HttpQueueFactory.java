package com.mivaro.newstatistics.http.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.mivaro.newstatistics.http.HttpRequestQueue;

/**
 * Creates and starts the SDK's request queue (no response cache: uploads and the config fetch
 * always go to the server).
 */
public final class HttpQueueFactory {

    private HttpQueueFactory() {
    }

    public static HttpRequestQueue newRequestQueue(Context context) {
        HttpRequestQueue queue = new HttpRequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
