package com.mivaro.newstatistics.http;

/**
 * Result listeners of the SDK's request queue.
 */
public final class ResponseCallbacks {

    private ResponseCallbacks() {
    }

    public interface Listener {
        void onResponse(Object response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
