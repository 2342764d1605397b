/*
 * Plays a video page in a WebView with only a progress bar and back and close buttons. onCreate
 * loads the url from the intent directly, after the shared helper has configured the WebView and
 * synced the login state. Titles are tracked only for logging and are never shown. Login and
 * logout broadcasts reload the page through the helper. Navigation handling is narrower than on
 * the common screen: bridge links are swallowed, and any URL containing nextTargetUrl closes the
 * screen.
 */
package com.mivaro.health.ui.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 * 通用播放视频WebView界面
 */
public class WebViewPlayVideoActivity extends HealthBaseActivity implements View.OnClickListener {

    private static final String TAG = "WebViewPlayVideoActivity";

    /**
     * Last accepted title, never null once set. It is used only in the delayed comparison and in
     * the logs.
     */
    private String pageTitle;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * The activity itself, set in onCreate and used by the receivers, onPageFinished and
     * onDestroy.
     */
    private Context context;

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if ("com.mivaro.health.login.success".equals(intent.getAction())) {
                WebViewHelper.getInstance().reloadAfterLogin(WebViewPlayVideoActivity.this.context, webView);
            }
        }
    };
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if ("com.mivaro.health.Logout".equals(intent.getAction())) {
                WebViewHelper.getInstance().reloadAfterLogout(WebViewPlayVideoActivity.this.context, webView);
            }
        }
    };

    /**
     * For code 546 it loads a String url from msg.obj on the main thread; a null or non-String
     * obj, or a null webView, is skipped.
     */
    private Handler jsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 546:
                    Object obj = msg.obj;

                    if (webView != null && obj != null && obj instanceof String) {
                        SNInstrumentation.loadUrl(webView, (String) obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            String url = view.getUrl();
            if (("http://" + title).equals(url) || ("https://" + title).equals(url)) {
                DebugLogger.logError(TAG, "onReceivedTitle-title:异常" + title);
                return;
            }

            pageTitle = TextUtils.isEmpty(title) ? "" : title;
            DebugLogger.logError(TAG, "onReceivedTitle-title:" + pageTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden; any lower value shows it again and updates the progress.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }

            super.onProgressChanged(view, progress);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After the network-error handling, the title is re-read 1500 ms later. A title equal
            // to pageTitle, or a URL-like title, stops the check; any other title is only logged.
            WebViewHelper.getInstance().showNetworkError((Activity) context, view);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        String newTitle = webView.getTitle();
                        newTitle = TextUtils.isEmpty(newTitle) ? "" : newTitle;

                        if (newTitle.equals(pageTitle)) {
                            DebugLogger.logError(TAG, "onPageFinished-title=onReceivedTitle-title");
                            return;
                        }

                        String realUrl = webView.getUrl();
                        if (("http://" + newTitle).equals(realUrl) || ("https://" + newTitle).equals(realUrl)) {
                            DebugLogger.logError(TAG, "onPageFinished-title:异常" + newTitle);
                            return;
                        }

                        DebugLogger.logError(TAG, "onPageFinished-title:" + newTitle);
                    }
                }
            }, 1500);

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Unlike the common screen, this is a case-sensitive substring match. A URL that
            // carries the target inside it, for example as a query value, also closes the screen.
            if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains(HealthConfig.nextTargetUrl)) {
                finish();
                return true;
            }
            return false;
        }
    };

    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                goBackOrFinish();
                break;
            case R.id.btn_right:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_player);

        context = WebViewPlayVideoActivity.this;

        String url = null;

        Intent intent = getIntent();
        if (intent != null) {
            // The url is used exactly as passed in the intent, without any scheme fixing.
            url = intent.getStringExtra("url");
        }

        progressBar = findViewById(R.id.pb);

        webView = findViewById(R.id.common_webview);
        webView = WebViewHelper.getInstance().initWebView(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // The returned settings are not used, so no user-agent tokens are added here.
        WebViewHelper.getInstance().configWebSettings((Activity) context, webView);

        WebViewHelper.getInstance().syncLoginState(context);

        // The first load happens right here inside onCreate rather than through a posted message.
        SNInstrumentation.loadUrl(webView, url);

        AppUtils2.registerAppReceiver(context, loginReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(context, logoutReceiver, new IntentFilter("com.mivaro.health.Logout"));
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed without first being removed from its parent.
            webView.destroy();
        }

        context.unregisterReceiver(loginReceiver);
        context.unregisterReceiver(logoutReceiver);

        super.onDestroy();
    }
}
