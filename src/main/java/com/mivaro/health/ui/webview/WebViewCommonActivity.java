/*
 * Hosts a web page in a WebView under a title bar with a progress bar, a back button and a close
 * button. onCreate reads the url and the behaviour flags from the launching intent and configures
 * the WebView through the shared helper. It then starts a worker thread whose only job is to post
 * the url to jsHandler, which loads it on the main thread. The WebViewClient checks each
 * navigation in a fixed order: payment-app schemes, bridge links, login pages, the sync-status URL
 * (dispatched on a worker thread, with the result handled in messageHandler) and the next-target
 * URL, which closes the screen. Login and logout broadcasts reload the page until onDestroy
 * destroys the WebView and unregisters both receivers.
 */
package com.mivaro.health.ui.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.utils.HandlerUtils;
import com.mivaro.health.utils.HttpUtils;
import com.mivaro.health.utils.LoginNavigator;
import com.mivaro.health.utils.ToastUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 * 通用WebView界面
 */
public class WebViewCommonActivity extends HealthBaseActivity implements View.OnClickListener {

    private static final String TAG = "WebViewCommonActivity";

    private boolean pendingFlag = false;
    /**
     * Read from the "isHideCloseBtn" extra; when true the right button is made INVISIBLE, so it
     * still keeps its space in the title bar.
     */
    private boolean hideCloseButton = false;
    /**
     * Last title accepted in onReceivedTitle, never null; the delayed check in onPageFinished
     * compares the page's current title against it.
     */
    private String lastTitle;
    /**
     * Read from the "isForgetPsw" extra; it hides the back button, and it makes a login URL close
     * this screen instead of opening the native login.
     */
    private boolean forgetPsw = false;
    /**
     * Read from the "loginFlag" extra; it adds extra user-agent tokens and lets login URLs load
     * inside the WebView instead of being intercepted.
     */
    private boolean loginFlag = false;

    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView leftButton;
    private TextView rightButton;
    private WebView webView;
    /**
     * The activity itself, assigned in onCreate; the receivers, onPageFinished and onDestroy all
     * use it, so it must be set before any of them run.
     */
    private Context context;
    /**
     * Built in onCreate; a navigation whose URL equals this string exactly starts the sync-login
     * flow.
     */
    private String syncStatusUrl = "";

    /**
     * Registered in onCreate for the login-success action and asks the helper to reload the
     * current page. The action is checked again here even though the filter already limits it.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if ("com.mivaro.health.login.success".equals(intent.getAction())) {
                WebViewHelper.getInstance().reloadAfterLogin(WebViewCommonActivity.this.context, webView);
            }
        }
    };
    /**
     * Receives the result that HandlerUtils.dispatch sends from the sync thread. It always
     * dismisses the "同步登录中..." dialog first, whatever the code. Code 4384 shows msg.obj as a toast
     * and closes the screen; code 257 broadcasts login success and returns to MainActivity. Any
     * other code only dismisses the dialog.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                case 4384:
                    // The sender must put a String in obj, otherwise this cast throws
                    // ClassCastException.
                    final String nextUrl = (String) msg.obj;
                    ToastUtils.show(getApplicationContext(), nextUrl, 1);
                    finish();
                    break;
                case 257:
                    HealthApplication.getInstance().sendLoginSuccess();

                    Intent intent = new Intent(WebViewCommonActivity.this, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity instance to the front and finishes
                    // the activities above it in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Mirrors loginReceiver for the logout action; it reloads the page through the helper's logout
     * path.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if ("com.mivaro.health.Logout".equals(intent.getAction())) {
                WebViewHelper.getInstance().reloadAfterLogout(WebViewCommonActivity.this.context, webView);
            }
        }
    };

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage also
     * runs there; WebView calls must be made on the UI thread. It only handles code 546, which
     * loadUrlAsync sends, and it skips a null or non-String obj.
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
            // A title the helper flags as URL-like is logged and is neither stored nor shown, so
            // the previous title stays visible.
            if (WebViewHelper.getInstance().isHttpUrl(title, url)) {
                DebugLogger.logDebug(TAG, "onReceivedTitle-title:异常" + title);
                return;
            }

            // A null or empty title is stored as "", which keeps the equals check in
            // onPageFinished free of null.
            lastTitle = TextUtils.isEmpty(title) ? "" : title;
            titleView.setText(lastTitle);

            DebugLogger.logDebug(TAG, "onReceivedTitle-title:" + lastTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden. Any lower value shows it again, so a later navigation
            // brings the bar back.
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
            // Every resource URL is checked for a cityCode cookie, and a non-empty value is passed
            // to setUsrId.
            String cityCode = WebViewHelper.getInstance().getCookieValue(url, "cityCode");
            if (!TextUtils.isEmpty(cityCode)) {
                HealthApplication.getInstance().setUsrId(cityCode);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The helper's network-error handling runs first. After 1500 ms the title is read
            // again: if it equals lastTitle (say "Home") the same text is set again; if it is,
            // say, "Orders" and not URL-like, "Orders" is shown, but lastTitle is not updated.
            WebViewHelper.getInstance().showNetworkError((Activity) context, view);

            // This Handler is created inside a WebView callback on the UI thread, so the delayed
            // runnable also runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        String newTitle = webView.getTitle();
                        newTitle = TextUtils.isEmpty(newTitle) ? "" : newTitle;

                        if (newTitle.equals(lastTitle)) {
                            titleView.setText(newTitle);
                            DebugLogger.logDebug(TAG, "onPageFinished-title=onReceivedTitle-title");
                            return;
                        }

                        String realUrl = webView.getUrl();

                        if (WebViewHelper.getInstance().isHttpUrl(newTitle, realUrl)) {
                            DebugLogger.logDebug(TAG, "onPageFinished-title:异常" + newTitle);
                            return;
                        }

                        titleView.setText(newTitle);
                        DebugLogger.logDebug(TAG, "onPageFinished-title:" + newTitle);
                    }
                }
            }, 1500);

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Returning true means this screen has handled the URL and the WebView does not load
            // it; false lets the WebView load it. The branches are tried in order and the first
            // match wins, so a null or empty URL falls through to false.
            DebugLogger.logDebug(TAG, "---------shouldOverrideUrlLoading url:" + url);
            // A payment-app link opens through ACTION_VIEW when the app's package is installed.
            // Otherwise a dialog is shown whose confirm button opens a download page in the
            // browser. The link is never loaded in the WebView.
            if (!TextUtils.isEmpty(url) && url.startsWith("weixin://")) {
                if (AppUtils2.isPackageInstalled(WebViewCommonActivity.this, "com.tencent.mm")) {
                    Intent intentViewWx = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intentViewWx);
                } else {
                    showDialog(0, R.string.app_payment_no_weixin, R.string.cancel, R.string.download_app_immediately, 17, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse("https://weixin.qq.com/m");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("alipays://")) {
                if (AppUtils2.isAlipayAvailable(WebViewCommonActivity.this)) {
                    Intent intentViewAliPay = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intentViewAliPay);
                } else {
                    showDialog(0, R.string.app_payment_no_alipay, R.string.cancel, R.string.download_app_immediately, 17, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse("https://d.alipay.com");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                }
                return true;
                // 各种bridge交互
            } else if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains(HealthConfig.getInstance().loginBaseUrl + "login")) {
                if (loginFlag) {
                    if (url.contains("gateway=true")) {
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    if (forgetPsw) {
                        finish();
                    } else {
                        LoginNavigator.startLogin(WebViewCommonActivity.this);
                    }

                    return true;
                }
            } else if (!TextUtils.isEmpty(url) && url.equals(syncStatusUrl)) {
                showDialogMessage("同步登录中...");
                new Thread() {
                    @Override
                    public void run() {
                        HandlerUtils.dispatch(url, messageHandler);
                    }
                }.start();

                return true;
            } else if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(HealthConfig.nextTargetUrl)) {
                finish();
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("suning://")) {
                return true;
            }
            return false;
        }
    };

    /**
     * The back key and the left button both use this: go back in the WebView history, or close the
     * screen when there is none.
     */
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

    /**
     * The thread only posts a message, so the load itself runs on the main thread in jsHandler
     * after onCreate returns. A null url is posted as a null obj, which jsHandler skips, so
     * nothing loads.
     */
    private void loadUrlAsync(final String url) {
        try {
            new Thread() {
                @Override
                public void run() {
                    Message msg = jsHandler.obtainMessage();
                    msg.what = 546;
                    msg.obj = url;
                    jsHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {
            DebugLogger.logError(TAG, String.valueOf(e));
        }
    }

    @Override
    public void onClick(View v) {
        // The left button steps back through history first; the right button closes the screen at
        // once.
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
        // The layout must be inflated before the findViewById calls below.
        setContentView(R.layout.activity_webview_common);

        StatusBarUtil.setImmersiveMode(this, false, true);

        context = WebViewCommonActivity.this;

        String url = null;

        Intent intent = getIntent();
        if (intent != null) {
            url = HttpUtils.fixUrlScheme(intent.getStringExtra("url"));
            hideCloseButton = intent.getBooleanExtra("isHideCloseBtn", false);
            forgetPsw = intent.getBooleanExtra("isForgetPsw", false);
            loginFlag = intent.getBooleanExtra("loginFlag", false);
        }

        if (forgetPsw) {
            // Hides the back button for the forgot-password flow.
            setBackButtonVisible(false);
        }

        DebugLogger.logDebug(TAG, "------WebViewCommonActivity url = " + url);

        progressBar = findViewById(R.id.pb);

        titleView = findViewById(R.id.title);
        leftButton = findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
        if (hideCloseButton) {
            rightButton.setVisibility(View.INVISIBLE);
        }

        webView = findViewById(R.id.common_webview);
        // The field is replaced with whatever initWebView returns, and the clients are set on that
        // instance.
        webView = WebViewHelper.getInstance().initWebView(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = WebViewHelper.getInstance().configWebSettings((Activity)context, webView);
        // Tokens are appended to the existing agent string. With loginFlag set the result is the
        // default string + ";SmartIOT" + ";SNEBUY-APP;SNCLIENT;".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";SmartIOT");
        if (loginFlag) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";SNEBUY-APP;SNCLIENT;");
        }

        WebViewHelper.getInstance().syncLoginState(context);

        loadUrlAsync(url);

        // This is assigned while onCreate is still running, and the first load is only posted, so
        // the value is in place before any navigation callback runs. nextTargetUrl is appended as
        // it is, without encoding.
        syncStatusUrl = HealthConfig.getInstance().ascBaseUrl + "asc/wap/highrisk/syncStatus_0.do?nextTargetUrl=" + HealthConfig.nextTargetUrl;
        DebugLogger.logDebug("oncreate", "mAnqunaUrlAndTargetUrl==>>" + syncStatusUrl);

        AppUtils2.registerAppReceiver(context, loginReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(context, logoutReceiver, new IntentFilter("com.mivaro.health.Logout"));
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent and emptied before destroy is called.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

        // Both receivers registered in onCreate are unregistered here, before the base class is
        // destroyed.
        context.unregisterReceiver(loginReceiver);
        context.unregisterReceiver(logoutReceiver);

        super.onDestroy();
    }
}
