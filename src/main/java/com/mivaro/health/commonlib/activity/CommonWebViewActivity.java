/*
 * Hosts a WebView that loads the "url" extra, shows the "title" extra and, when the "useJS"
 * boolean extra is true, enables JavaScript and registers the bridge from createJavascriptBridge
 * under the name "jsObject". onCreate binds the view first and then runs hideTip, which reads the
 * extras and then configures and loads the page. MonitorWebViewClient passes every page start to
 * checkMonitorUrl, which matches it against the list given to setMonitorUrls and notifies the
 * UrlInterceptor on a match. JavaScript is switched off in onStop and back on in onResume, and the
 * WebView is detached and destroyed in onDestroy.
 */
package com.mivaro.health.commonlib.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.jsbridge.JsClickBridge;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class CommonWebViewActivity extends BaseActivity {

    private WebView webView;

    private String title;

    private String url;

    private boolean useJavaScript;

    /**
     * Starts empty, so checkMonitorUrl loops over nothing until setMonitorUrls replaces it with
     * the caller's own list object.
     */
    private List<String> monitorUrls = new ArrayList<String>();

    private UrlInterceptor urlInterceptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        // initViews must run before hideTip, because hideTip dereferences webView.
        initViews();
        hideTip();
    }

    private void initViews() {
        webView = findViewById(R.id.webview_common);
    }

    @SuppressLint("JavascriptInterface")
    private void hideTip() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        useJavaScript = getIntent().getBooleanExtra("useJS", false);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        DebugLogger.logDebug(this, "url= " + url + " title= " + title + " isUseJS:" + useJavaScript);
        WebSettings settings = webView.getSettings();
        // Wrapped in try so that a failure while applying these layout settings is only logged and
        // the page still loads.
        try {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        } catch (Exception e) {
            DebugLogger.logError(this, "", e);
        }
        // 设置js交互模块
        if (useJavaScript) {
            // 很重要，设置可以支持js，否则网页不会执行js功能
            settings.setJavaScriptEnabled(true);
            // 添加js交互接口类，并起别名
            JsClickBridge jsBridge = createJavascriptBridge();
            // The default createJavascriptBridge returns null, so nothing is registered unless a
            // subclass overrides it.
            if (null != jsBridge) {
                webView.addJavascriptInterface(jsBridge, "jsObject");
            }
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new MonitorWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the JavaScript that onStop disabled; pages opened without useJS never get
        // JavaScript turned on here.
        if (useJavaScript) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (useJavaScript) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before removeAllViews and destroy, so the view
        // tree no longer references it once it is destroyed.
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    /**
     * Hook for subclasses to supply a bridge; it is consulted only when useJS is true.
     */
    protected JsClickBridge createJavascriptBridge() {
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setMonitorUrls(List<String> monitorUrls) {
        this.monitorUrls = monitorUrls;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    /**
     * Uses exact string equality, so a URL that differs only in its query or fragment does not
     * match. Every equal entry triggers shouldInterceptUrl, so a URL listed twice notifies the
     * interceptor twice; the interceptor's return value does not change the result.
     */
    private boolean checkMonitorUrl(final String loadingUrl) {
        DebugLogger.logDebug(this, "checkMonitorUrl loadingUrl:" + loadingUrl);
        boolean isMonitorUrl = false;
        for (String monitorUrl : monitorUrls) {
            DebugLogger.logDebug(this, "checkMonitorUrl monitor url:" + monitorUrl);
            if (null != loadingUrl && loadingUrl.equals(monitorUrl)) {
                isMonitorUrl = true;
                if (null != urlInterceptor) {
                    urlInterceptor.shouldInterceptUrl(loadingUrl);
                }
            }
        }
        return isMonitorUrl;
    }

    class MonitorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLogger.logDebug(this, "onPageFinished  url= " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugLogger.logDebug(this, "onPageStarted url= " + url);
            // For a monitored URL the superclass onPageStarted is not called; for any other URL it
            // is.
            if (checkMonitorUrl(url)) {
                DebugLogger.logDebug(this, "onPageStarted intercept loading url");
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DebugLogger.logDebug(this, "onReceivedError" + error.toString());
        }
    }

    public interface UrlInterceptor {

        /** 开始加载被监听的url时回调 */
        boolean shouldInterceptUrl(String url);

    }
}
