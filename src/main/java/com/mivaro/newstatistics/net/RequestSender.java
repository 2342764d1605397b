/*
 * Lazily created singleton that owns one HttpRequestQueue and sends statistics over it. fetchJson
 * blocks the calling thread while it GETs a JSON config from a URL chosen by scheme and
 * environment. send posts a params map asynchronously and routes the outcome through
 * ResponseListener or ErrorListener to a StatisticCallback. initRequestQueue must run first: send
 * uses the queue unchecked, while fetchJson returns null without one. md5 is a standalone
 * hex-digest helper.
 */
package com.mivaro.newstatistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.httplib.HttpConfig;
import com.mivaro.newstatistics.http.HttpRequestQueue;
import com.mivaro.newstatistics.http.toolbox.CallbackRequest;
import com.mivaro.newstatistics.http.toolbox.HttpQueueFactory;
import com.mivaro.newstatistics.http.toolbox.JsonResultRequest;
import com.mivaro.newstatistics.http.toolbox.ResponseFuture;
import com.mivaro.newstatistics.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class RequestSender {

    private static RequestSender instance;
    private final String httpPrefix = "http://";
    private final String httpsPrefix = "https://";
    private final String preHost = "clickpre.stats.example/";
    private final String prodHost = "click.stats.example/";
    private final String sitHost = "clicksit.stats.example/";
    private final String configPath = "sa/conf/appSDKConfig.gif";
    /**
     * fetchJson picks among these six URLs; each one ends in configPath.
     */
    String sitHttpUrl = HttpConfig.host("click", "sit") + configPath;
    String preHttpUrl = HttpConfig.host("click", "pre") + configPath;
    String prodHttpUrl = HttpConfig.host("click", "prd") + configPath;
    String sitHttpsUrl = HttpConfig.host("click", "sit") + configPath;
    String preHttpsUrl = HttpConfig.host("click", "pre") + configPath;
    String prodHttpsUrl = HttpConfig.host("click", "prd") + configPath;

    /**
     * Null until initRequestQueue; after that it is reused for every request.
     */
    HttpRequestQueue requestQueue;

    private RequestSender() {
    }

    public static RequestSender getInstance() {
        if (instance == null)
            instance = new RequestSender();
        return instance;
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes, or null if the digest or
     * encoding is unavailable; str must be non-null.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    str.getBytes("UTF-8"));
            final StringBuilder hexString = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int i = b & 0xFF;
                // Pads single-digit bytes, so byte 0x0A becomes "0a" rather than "a"; a negative
                // byte such as -1 is masked to 0xFF first and gives "ff".
                if (i < 0x10)
                    hexString.append('0');
                hexString.append(Integer.toHexString(i));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public final JSONObject fetchJson(boolean isHttps, int environment, String cid) {

        // Environment 0 is sit, 1 is prod and 2 is pre; any other value falls back to the sit HTTP
        // URL even when isHttps is true.
        String httpUrl = sitHttpUrl;
        if (isHttps) {
            switch (environment) {
                case 0:
                    httpUrl = sitHttpsUrl;
                    break;
                case 1:
                    httpUrl = prodHttpsUrl;
                    break;
                case 2:
                    httpUrl = preHttpsUrl;
                    break;
            }
        } else {
            switch (environment) {
                case 0:
                    httpUrl = sitHttpUrl;
                    break;
                case 1:
                    httpUrl = prodHttpUrl;
                    break;
                case 2:
                    httpUrl = preHttpUrl;
                    break;
            }
        }

        // For example, cid "42" appends "?i=42"; a null or empty cid leaves the URL bare.
        if (!TextUtils.isEmpty(cid)) {
            httpUrl += "?i=" + cid;
        }

        Logger.info("volleyget - httpUrl = " + httpUrl);

        JSONObject response = null;
        final ResponseFuture future = ResponseFuture.create();

        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.toString(), e);
        } catch (KeyManagementException e) {
            Logger.error(e.toString(), e);
        }
        // Replaces the process-wide default socket factory for every HttpsURLConnection, not just
        // this request.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        JsonResultRequest request = new JsonResultRequest(httpUrl, future, future, (byte) 0);
        if (requestQueue != null) {
            request.prepare();
            requestQueue.add(request);
            try {
                // Blocks until the future receives the response or the error; on interruption or
                // an execution failure, response stays null.
                response = (JSONObject) future.get();
            } catch (InterruptedException e) {
                Logger.error(e.toString(), e);
            } catch (ExecutionException e) {
                Logger.error(e.toString(), e);
            }
            Logger.info("volleyget - " + response);
        } else {
            Logger.info("volleygetError requestQueue==null");
        }

        return response;
    }

    public final void initRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = HttpQueueFactory.newRequestQueue(context);
        }
    }

    public final void send(Map<String, String> params, String url, final StatisticCallback callBack) {

        // Requests without a non-empty "t" value are dropped silently and no callback fires.
        if (params == null || TextUtils.isEmpty(params.get("t"))) {
            return;
        }

        Logger.info("volleyAsynpost-t= " + params.get("t") + " - " + params.get("biz") + " - " + params.get("sys"));

        // For example, url "u" with t "123" gives "u?t=123".
        String httpUrl = new StringBuilder(url).append("?t=").append(params.get("t")).toString();

        Logger.info("volleyAsynpost-url = " + httpUrl);

        // Both listeners share the same callback and the same params map, so either outcome
        // reports against the map that was sent.
        ResponseListener successListner = new ResponseListener(this, callBack, params);
        ErrorListener failListner = new ErrorListener(this, callBack, params);

        final CallbackRequest request = new ParamsRequest(this, httpUrl, successListner, failListner, params);

        request.prepare();

        // Throws if initRequestQueue has not run, because requestQueue is still null.
        requestQueue.add(request);
    }
}
