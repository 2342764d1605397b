package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * A task whose response is one JSON object: GET or POST to getUrl(), with the fields of
 * getRequestBody() as the form body of a POST or the query of a GET.
 */
public abstract class SuningJsonTask extends SuningNetTask<JSONObject> {

    private static final String TAG = "SuningJsonTask";

    public abstract String getUrl();

    /** Request.Method.GET (0) or POST (1). */
    public int getMethod() {
        return Request.Method.GET;
    }

    /** The fields sent (the form body of a POST, the query of a GET); null for none. */
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /** The body sent: the request body as a URL-encoded form. */
    public String getPostBody() {
        List<NameValuePair> pairs = getRequestBody();
        if (pairs == null || pairs.isEmpty()) {
            return "";
        }
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = pair.getValue();
            if (TextUtils.isEmpty(value)) {
                value = "";
            } else {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SuningLog.w(TAG, e);
                }
            }
            body.append(pair.getName()).append('=').append(value);
        }
        return body.toString();
    }

    @Override
    public Request<JSONObject> getRequest() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            SuningLog.e(TAG, "url is empty.");
            return null;
        }
        int method = getMethod();
        String query = method == Request.Method.GET ? getPostBody() : "";
        if (!query.isEmpty()) {
            // A GET carries its fields in the query.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        SuningJsonRequest request = new SuningJsonRequest(method, url,
                method == Request.Method.GET ? null : getPostBody(),
                getResponseListener(), getErrorListener());
        request.addHeaders(getHeaders());
        request.setBodyContentType(getBodyContentType());
        return request;
    }
}
