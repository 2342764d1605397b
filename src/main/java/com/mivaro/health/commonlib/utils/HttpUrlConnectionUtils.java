/*
 * Builds URL objects and opens HTTP connections through SNInstrumentation, logging each failure
 * and returning null instead of throwing, so callers must check for null.
 */
package com.mivaro.health.commonlib.utils;

import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class HttpUrlConnectionUtils {

    /**
     * 构建URL
     *
     * @param url
     * @return URL
     */
    public static URL buildUrl(String url) {
        // Stays null when the string is malformed, so the caller gets null.
        URL _url = null;
        try {
            _url = new URL(url);
        } catch (MalformedURLException e) {
            DebugLogger.logError("HttpUrlConnectionUtils buildURL", e);
        }
        return _url;
    }

    public static HttpURLConnection openConnection(URL _url) {
        URLConnection _connection = null;
        try {
            _connection = SNInstrumentation.openConnection(_url);
        } catch (IOException e) {
            DebugLogger.logError("HttpUrlConnectionUtils openConnection", e);
        }
        // A failed open leaves null; the cast expects an http or https URL and fails for other
        // schemes.
        return (HttpURLConnection) _connection;
    }

    /**
     * Same as above, but the connection goes through the given proxy.
     */
    public static HttpURLConnection openConnection(URL _url, Proxy proxy) {
        URLConnection _connection = null;
        try {
            _connection = SNInstrumentation.openConnection(_url, proxy);
        } catch (IOException e) {
            DebugLogger.logError("HttpUrlConnectionUtils openConnection", e);
        }
        return (HttpURLConnection) _connection;
    }
}
