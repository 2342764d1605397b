/*
 * A WebView screen for the password-reset and login flow that steers the flow by intercepting
 * navigation. onCreate reads the intent extras, prepares the WebView through WebViewHelper and
 * loads the start URL through a background thread that posts to loadUrlHandler. In the
 * WebViewClient, a login URL that carries targetUrl stores that target, and a later navigation
 * starting with it hands control to the native login navigator. The security-center URL is sent to
 * HandlerUtils, which answers through messageHandler. Broadcast receivers reload the page on login
 * or logout, and they are unregistered in onDestroy.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.utils.HandlerUtils;
import com.mivaro.health.utils.HttpUtils;
import com.mivaro.health.utils.LoginNavigator;
import com.mivaro.health.utils.ToastUtils;
import com.mivaro.mobile.login.common.event.LoginStub;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**通用的适配health的WebView
 * Class description:webview的一般设置
 */
public class WebViewResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private final static String logTag = WebViewResetPwdActivity.class.getSimpleName();
    private boolean isUnusedFlag = false;
    private WebView webView;
    private Context context;
    private ProgressBar progressBar;
    private boolean hideCloseBtn = false;//是否隐藏关闭按钮，直接回退上一页
    /**
     * When true, a redirect to the login page closes this screen instead of showing it, but only
     * while loginFlag is false.
     */
    private boolean forgetPsw = false;//是否是忘记密码跳转
    private boolean loginFlag = false;//忘记密码登录后跳转浏览器参数
    private String pageTitle;//显示标题
    private TextView titleView;
    /**
     * Built in onCreate from the account base URL and the return URL. It is compared exactly
     * against navigations.
     */
    private String anqunaUrl = "";//安全中心网页跳转路径
    /**
     * Null until a login URL with a targetUrl parameter is intercepted. After that, any navigation
     * starting with it triggers handleProtect.
     */
    private String nextJumpUrl;

    /**
     * 登录通知广播接收器(显示登录后的数据用)
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if ("com.mivaro.health.login.success".equals(intent.getAction())) {
                // Uses the activity's context field rather than the receiver's context argument.
                WebViewHelper.getInstance().reloadAfterLogin(WebViewResetPwdActivity.this.context, webView);
            }
        }
    };

    /**
     * 退出通知广播接收器（显示退出后的数据用）
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if ("com.mivaro.health.Logout".equals(intent.getAction())) {
                WebViewHelper.getInstance().reloadAfterLogout(WebViewResetPwdActivity.this.context, webView);
            }
        }
    };
    /**
     * 处理安全中心业务的handler
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 257:
                     /*成功返回*/
                    HealthApplication.getInstance().sendLoginSuccess();
                    // Code 257 broadcasts login success, then opens MainActivity with CLEAR_TOP
                    // and NEW_TASK and closes this screen.
                    Intent intent = new Intent(WebViewResetPwdActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case 4384:
                    // For code 4384, msg.obj must be a String; it is shown as a long toast before
                    // the screen closes.
                    String errorMsg = (String) msg.obj;
                    ToastUtils.show(getApplicationContext(), errorMsg, Toast.LENGTH_LONG);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 异步加载url
     */
    private Handler loadUrlHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 546 must match the value loadUrlAsync sets. A null URL, for example when the screen
            // had no intent, is skipped by the instanceof check.
            if (msg.what == 546) {
                Object tempObj = msg.obj;
                if (webView != null && tempObj != null && (tempObj instanceof String)) {
                    SNInstrumentation.loadUrl(webView, (String) tempObj);
                }
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            // 有些网页的title是http://开头，需要做屏蔽处理
            boolean isUrl = WebViewHelper.getInstance().isHttpUrl(title, url);
            // Titles that look like the page URL are not shown, so the previous title stays and
            // pageTitle is left unchanged.
            if (isUrl) {
                DebugLogger.logDebug(logTag, "onReceivedTitle-title:异常" + title);
            } else {
                pageTitle = TextUtils.isEmpty(title) ? "" : title;
                titleView.setText(pageTitle);
                DebugLogger.logDebug(logTag, "onReceivedTitle-title:" + pageTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden. Any lower value shows it again, so a new navigation brings
            // the bar back.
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

    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            titleView.requestFocus();
            // Checked for every resource load. A non-empty cityCode cookie for that resource's URL
            // is passed to the application's setUsrId.
            String cityCode = WebViewHelper.getInstance().getCookieValue(url, "cityCode");
            if (!TextUtils.isEmpty(cityCode)) {
                //设置城市code
                HealthApplication.getInstance().setUsrId(cityCode);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书错误时取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs the offline check on each finished page, so the error view appears whenever a
            // load ends without a network.
            WebViewHelper.getInstance().showNetworkError((Activity) context, view);
            // After 1500 ms the final title is read. If it equals the one taken in onReceivedTitle
            // it is set again; otherwise it goes through the same URL-like title filter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String title = "";
                    if (webView != null) {
                        title = webView.getTitle();
                        if (TextUtils.isEmpty(title)) {
                            title = "";
                        }
                        //有些网页的title是http://开头，需要做屏蔽处理
                        if (title.equals(pageTitle)) {
                            titleView.setText(title);
                            DebugLogger.logDebug(logTag, "onPageFinished-title=onReceivedTitle-title");
                        } else {
                            String url = webView.getUrl();
                            boolean isUrl = WebViewHelper.getInstance().isHttpUrl(title, url);
                            if (isUrl) {
                                DebugLogger.logDebug(logTag, "onPageFinished-title:异常" + title);
                            } else {
                                titleView.setText(title);
                                DebugLogger.logDebug(logTag, "onPageFinished-title:" + title);
                            }
                        }
                    }
                }
            }, 1500);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLogger.logDebug(logTag, "---------shouldOverrideUrlLoading url:" + url);
            // The checks run in order, and the first match wins: the stored target URL, jsbridge
            // navigation links, login pages, the security-center URL, the return URL and finally
            // the custom scheme. Returning true stops the WebView from loading the URL.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(nextJumpUrl) && url.startsWith(nextJumpUrl)) {
                //拦截直接是安全中心网站则快速跳转安全中心界面
                handleProtect();
                return true;
            }

            if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                return true;
            }
            if (!TextUtils.isEmpty(url) && url.contains(HealthConfig.getInstance().loginBaseUrl + "login")) {
                //获取targeturl新地址
                if (url.contains("targetUrl")) {
                    nextJumpUrl = getValueByName(url, "targetUrl");
                    if (!TextUtils.isEmpty(nextJumpUrl)) {
                        nextJumpUrl = nextJumpUrl.trim();
                    }
                    DebugLogger.logDebug(logTag, "nextJumpUrl = " + nextJumpUrl);
                }

                // Without loginFlag, the login page loads in this WebView unless forgetPsw closes
                // the screen. With loginFlag, both gateway and non-gateway login URLs reach a
                // return of false and load normally.
                if (!loginFlag) {
                    //如果是忘记密码，直接拦截到登录页面不登录，关闭当前页
                    if (forgetPsw) {
                        finish();
                        return true;
                    }
                    return false;
                }
                if (url.contains("gateway=true")) {
                    return false;
                }

            } else if (!TextUtils.isEmpty(url) && url.equals(anqunaUrl)) {
                // HandlerUtils.dispatch runs on a worker thread and reports back through
                // messageHandler. The WebView does not load this URL.
                new Thread() {
                    @Override
                    public void run() {
                        HandlerUtils.dispatch(url, messageHandler);
                    }
                }.start();
                return true;
            } else if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(HealthConfig.returnUrl)) {
                // 跳转到返回地址时关闭当前页面返回上一页面
                finish();
                return true;
            } else if (!TextUtils.isEmpty(url)) {
                // suning网址协议
                if (url.startsWith("suning://")) {
                    return true;
                }
            }
            return false;
        }

    };
    /**
     * 获取URL 参数名字为 name 的 value
     *
     * @param url
     * @param name
     * @return
     */
    private String getValueByName(String url, String name) {
        // Collects text from the first occurrence of name up to the next '&' or the end of the
        // URL. It decodes the text twice, so values encoded twice come out plain, then drops
        // everything up to the first '='. It returns "" when name is not found, and the whole
        // decoded text when it has no '='.
        DebugLogger.logDebug(logTag, "getValueByName,url = " + url);
        int index = url.indexOf(name);
        if (index < 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        //得到name=开始的字段
        while (index < url.length() && url.charAt(index) != '&') {
            result.append(url.charAt(index));
            index++;
        }
        String value = "";
        try {
            value = URLDecoder.decode(result.toString(), "utf-8");
            value = URLDecoder.decode(value, "utf-8");
            String targeturl[] = value.split("=", 2);
            if (targeturl != null && targeturl.length >= 2) {
                value = targeturl[1];
            }
        } catch (UnsupportedEncodingException e) {
            DebugLogger.logDebug(logTag, "getValueByName exception," + e);
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_resetpwd);
        context = this;
        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            // The URL extra is passed through HttpUtils.fixUrlScheme before use.
            url = HttpUtils.fixUrlScheme(intent.getStringExtra("url"));
            hideCloseBtn = intent.getBooleanExtra("isHideCloseBtn", false);
            forgetPsw = intent.getBooleanExtra("isForgetPsw", false);
            loginFlag = intent.getBooleanExtra("loginFlag", false);
        }
        // 不支持手势滑动
        setSwipeBackEnable(false);
        DebugLogger.logDebug(logTag, "------WebViewCommonActivity url = " + url);

        progressBar = (ProgressBar) findViewById(R.id.pb);
        titleView = (TextView) findViewById(R.id.title);
        // The WebView is set up and both clients are attached before loading starts. Because
        // loadUrlAsync goes through a thread and a handler, the first load begins after onCreate
        // returns.
        webView = WebViewHelper.getInstance().initWebView((WebView) findViewById(R.id.common_webview));
        webView.setWebViewClient(viewClient);
        // 设置webview的进度
        webView.setWebChromeClient(chromeClient);
        WebViewHelper.getInstance().configWebSettings(WebViewResetPwdActivity.this, webView);
        WebViewHelper.getInstance().syncLoginState(context);
        loadUrlAsync(url);
        // 获取安全中心跳转路径
        HealthConfig.getInstance();
        // anqunaUrl must be set here for the security-center check in shouldOverrideUrlLoading to
        // match.
        anqunaUrl = HealthConfig.accountBaseUrl + "asc/wap/highrisk/syncStatus_0.do?nextTargetUrl=" + HealthConfig.returnUrl;
        DebugLogger.logDebug("oncreate", "mAnqunaUrlAndTargetUrl==>>" + anqunaUrl);
        //注册登录广播
        AppUtils2.registerAppReceiver(context, loginReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(context, logoutReceiver, new IntentFilter("com.mivaro.health.Logout"));

    }

    /**
     * 如果能回退则返回上一层页面否则关闭
     */
    private void goBackOrFinish() {
        // Steps back through WebView history first and closes the screen only when there is
        // nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // 通过线程发送消息，由handler加载url
    private void loadUrlAsync(final String url) {
        try {
            new Thread() {
                @Override
                public void run() {
                    // The worker thread only hands the URL to loadUrlHandler; the WebView itself
                    // is used on the main thread, where WebView calls must be made.
                    android.os.Message message = loadUrlHandler.obtainMessage();
                    message.what = 546;
                    message.obj = url;
                    loadUrlHandler.sendMessage(message);
                }
            }.start();
        } catch (Exception e) {
            DebugLogger.logError(logTag, String.valueOf(e));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // 点击对关闭按钮做出响应
                goBackOrFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Returns null, so this screen gives BaseActivity nothing to release.
        return null;
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed first, then both broadcast receivers are unregistered
            // before the superclass teardown runs.
            webView.destroy();
        }
        context.unregisterReceiver(loginReceiver);
        context.unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * 处理安全中心业务
     */
    private void handleProtect() {
        DebugLogger.logDebug(logTag, "handledProtect()");

        // Posts a LoginStub event on the default EventBus before handing this activity to
        // LoginNavigator.
        EventBus.getDefault().post(new LoginStub());
        LoginNavigator.navigate(WebViewResetPwdActivity.this);
    }
}
