/*
 * Displays a web page: on creation it inflates the layout, finds the WebView, sets the screen
 * title, reads the "url" string extra from the launching intent and loads it. The inner
 * WebViewClient subclass runs the default behaviour for page start, page finish and load errors,
 * then logs each one.
 */
package com.mivaro.health.running.healthknowledge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;

import java.util.List;

public class HealthKnowledgeActivity extends BaseActivity {

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_knowledge);
        // initViews must run before initData, because initData dereferences the webView field that
        // initViews assigns.
        initViews();
        initData();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wb_health_knowledge);
    }

    private void initData() {
        setTitle(R.string.title_health_knowledge);
        // The address comes only from the intent's "url" extra, so the code that starts this
        // screen must supply it under that key.
        url = getIntent().getStringExtra("url");
        DebugLogger.logDebug(this,"url= "+ url);
        webView.loadUrl(url);
        webView.setWebViewClient(new HealthKnowledgeWebViewClient());
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    class HealthKnowledgeWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLogger.logDebug(this, "onPageFinished  url= "+ url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLogger.logDebug(this, "onPageStarted url= "+ url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DebugLogger.logDebug(this, "onReceivedError" + error.toString());
        }
    }
}
