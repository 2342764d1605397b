package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the sdk's statistics hook: the app hands the sdk these calls so that its web
 * views and connections go through the app's own monitoring.
 */
public interface SNStatisticsInterface {

    void loadUrl(WebView webView, String url);

    HttpURLConnection openConnection(URL url) throws IOException;

    void setCustomData(String key, String value, Object page, boolean isWebBrowser);
}
