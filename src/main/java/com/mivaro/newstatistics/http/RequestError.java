package com.mivaro.newstatistics.http;

import com.android.volley.VolleyError;

/**
 * A failed request of the SDK's queue (wraps the Volley error).
 */
public class RequestError extends VolleyError {

    public RequestError(VolleyError cause) {
        super(cause);
    }
}
