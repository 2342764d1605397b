package com.mivaro.newstatistics.http.toolbox;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.newstatistics.http.RequestError;
import com.mivaro.newstatistics.http.ResponseCallbacks;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body text goes to a ResponseCallbacks listener. Without a method it is a POST of
 * the form fields that getParams returns.
 */
public class CallbackRequest extends Request<Object> {

    private final ResponseCallbacks.Listener listener;

    public CallbackRequest(String url, ResponseCallbacks.Listener listener, ResponseCallbacks.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    CallbackRequest(int method, String url, ResponseCallbacks.Listener listener,
                    final ResponseCallbacks.ErrorListener errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(new RequestError(error));
                }
            }
        });
        this.listener = listener;
    }

    /**
     * Statistics requests are never cached and not retried (a failed upload is queued again by
     * the caller).
     */
    public void prepare() {
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
    }

    protected Object parseBody(String body) throws Exception {
        return body;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parseBody(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
