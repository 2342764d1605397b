package com.mivaro.newstatistics.http.toolbox;

import com.mivaro.newstatistics.http.ResponseCallbacks;

import org.json.JSONObject;

/**
 * A request whose answer is a JSON object; method is a Volley method code (0 = GET).
 */
public class JsonResultRequest extends CallbackRequest {

    public JsonResultRequest(String url, ResponseCallbacks.Listener listener,
                             ResponseCallbacks.ErrorListener errorListener, byte method) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Object parseBody(String body) throws Exception {
        return new JSONObject(body);
    }
}
