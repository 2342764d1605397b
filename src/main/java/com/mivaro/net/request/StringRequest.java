/*
 * Makes a request whose response body is handed over as decoded text rather than parsed JSON.
 * parseNetworkResponse decodes the raw bytes with the charset named in the response headers and
 * attaches cache metadata. deliverResponse then passes that string to the listener given at
 * construction.
 */
package com.mivaro.net.request;

import com.mivaro.net.NetworkResponse;
import com.mivaro.net.Request2;
import com.mivaro.net.Response2;

import java.io.UnsupportedEncodingException;

/**
 * 返回的数据是String, 不解析为JSON
 */
public class StringRequest extends Request2 {

    private final Response2.Listener<String> listener;

    public StringRequest(String url, Response2.Listener<String> listener,
                         Response2.ErrorListener errorListener) {
        super(1, url, errorListener);
        this.listener = listener;
    }

    /**
     * 处理请求的应答:
     * @param response 请求应答
     * @return 应答对象
     */
    @Override
    protected final Response2<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the headers. If the JVM does not support it, the bytes are
            // decoded with the platform default charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response2.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 向外输出应答结果:
     *
     * @param obj The parsed response returned by
     * {@link #parseNetworkResponse(NetworkResponse)}
     */
    @Override
    protected final void deliverResponse(Object obj) {
        // The raw Request2 type passes an Object, which here is the String built by
        // parseNetworkResponse.
        String str = (String) obj;
        listener.onResponse(str);
    }

}
