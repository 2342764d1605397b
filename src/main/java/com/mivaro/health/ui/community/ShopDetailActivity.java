/*
 * Hosts a WebView page opened with the "url" intent extra and routes what the page does back into
 * native code. onCreate binds the views, installs the two page clients, syncs login state and only
 * then loads the URL. The WebViewClient intercepts payment, navigation, login and logout URLs,
 * while the WebChromeClient drives the progress bar and title. A navigation URL fills the share
 * fields, and a later tap on the share button packs them into a ShareBean for ShareActivity. Login
 * and logout broadcasts reload the page, message 819 on messageHandler refreshes login state, and
 * onDestroy unregisters the receivers that onCreate registered.
 */
package com.mivaro.health.ui.community;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.bean.community.ShareBean;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.ui.community.share.ShareActivity;
import com.mivaro.health.ui.webview.WebViewHelper;
import com.mivaro.health.utils.LoginNavigator;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.net.URLDecoder;

/**
 * 类介绍：webview 跳转Activity
 */
public class ShopDetailActivity extends HealthBaseActivity implements View.OnClickListener {

    /**
     * Log tag for every DebugLogger call in this class.
     */
    private static final String TAG = "ShopDetailActivity";

    private WebView webView;
    /**
     * Set to this activity in onCreate; the casts to Activity and the receiver callbacks rely on
     * that.
     */
    private Context context;
    private ImageView shareButton;
    /**
     * Share fields stay null until a navigation URL supplies them; onClick copies whatever they
     * hold into the ShareBean, so sharing before that passes nulls.
     */
    private String webPageUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Last title accepted by onReceivedTitle; the delayed check in onPageFinished compares against
     * it to skip repeating the same work.
     */
    private String pageTitle;
    /**
     * Guards logout against repeated taps; it is set before the delayed logout call and cleared
     * only inside the logout callback.
     */
    private boolean logoutInProgress = false;
    /**
     * On the login-success broadcast, reloads the page with the new login state and shows a
     * loading dialog, which the delayed dismiss in onProgressChanged later closes.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (ctx == null || intent == null) {
                return;
            }
            final String action = intent.getAction();
            if ("com.mivaro.health.login.success".equals(action)) {
                WebViewHelper.getInstance().reloadAfterLogin(context, webView);
                showLoadingDialog(2, "正在加载", "");
            }
        }
    };
    /**
     * On the logout broadcast, reloads the page so it drops the logged-in state.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (ctx == null || intent == null) {
                return;
            }
            final String action = intent.getAction();
            if ("com.mivaro.health.Logout".equals(action)) {
                WebViewHelper.getInstance().reloadAfterLogout(context, webView);
            }
        }
    };

    /**
     * Created on the main thread, so work posted here from shouldInterceptRequest, which the
     * WebView calls off the main thread, runs where views may be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 546:

                    // Message 546 carries a URL string in obj; a null or non-string payload is
                    // ignored.
                    Object imgUrl = msg.obj;
                    if (webView != null && imgUrl != null && imgUrl instanceof String) {
                        SNInstrumentation.loadUrl(webView, (String) imgUrl);
                    }
                    break;
                case 819:
                    //登录回调
                    LoginNavigator.refreshLoginState(webView);
                    break;
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // 屏蔽 http或者https开头的title
            String url = view.getUrl();
            // A title that isHttpUrl flags against the current URL is dropped, so the bar keeps
            // its previous text and pageTitle is not updated.
            if (WebViewHelper.getInstance().isHttpUrl(title, url)) {
                DebugLogger.logError(TAG, "onReceivedTitle-title:异常" + title);
                return;
            }

            // A null title becomes an empty string, so the equals check in onPageFinished never
            // sees null.
            pageTitle = TextUtils.isEmpty(title) ? "" : title;
            titleView.setText(pageTitle);
            DebugLogger.logError(TAG, "onReceivedTitle-title:" + pageTitle);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar hides at once, but dismissLoading runs 3000 ms later and closes any
            // loading dialog, such as the one loginReceiver shows.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                Handler handler = new Handler();
                //延时关闭加载框
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 3000);

            } else {
                // Any progress below 100 makes the bar visible again, so a new navigation after a
                // finished one shows progress anew.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate check fails, so that page is
            // never shown.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page; the cast needs context to be this activity.
            WebViewHelper.getInstance().showNetworkError((Activity) context, view);
            // The runnable reads the title 1500 ms later; an equal title only re-sets the text and
            // stops, and a URL-like title is rejected just as in onReceivedTitle.
            Handler handler = new Handler();
            //延时兼容标题只显示对应的url问题
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (webView != null) {
                        String tempTitle = webView.getTitle();
                        tempTitle = TextUtils.isEmpty(tempTitle) ? "" : tempTitle;

                        // 相同时，避免invoke两次
                        if (tempTitle.equals(pageTitle)) {
                            titleView.setText(tempTitle);
                            DebugLogger.logError(TAG, "onPageFinished-title=onReceivedTitle-title");
                            return;
                        }

                        // 屏蔽 http或者https开头的title
                        String tmpUrl = webView.getUrl();
                        if (WebViewHelper.getInstance().isHttpUrl(tempTitle, tmpUrl)) {
                            DebugLogger.logError(TAG, "onPageFinished-title:异常" + tempTitle);
                            return;
                        }

                        titleView.setText(tempTitle);
                        DebugLogger.logError(TAG, "onPageFinished-title:" + tempTitle);
                    }
                }
            }, 1500);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLogger.logDebug(TAG, "----------shouldOverrideUrlLoading url = " + url);
            if (!TextUtils.isEmpty(url) && url.startsWith("weixin://")) {//微信支付的url跳转
                // The payment URL goes to the installed app; without it, a dialog's confirm button
                // opens a download page in the browser instead.
                if (AppUtils2.isPackageInstalled(ShopDetailActivity.this, "com.tencent.mm")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {
                    showDialog(0
                            , R.string.app_payment_no_weixin
                            , R.string.cancel
                            , R.string.download_app_immediately
                            , Gravity.CENTER
                            , null
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri download_weixin = Uri.parse("https://weixin.qq.com/m");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, download_weixin);
                                    startActivity(intent);
                                }
                            });
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("alipays://")) {
                if (AppUtils2.isAlipayAvailable(ShopDetailActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {
                    showDialog(0
                            , R.string.app_payment_no_alipay
                            , R.string.cancel
                            , R.string.download_app_immediately
                            , Gravity.CENTER
                            , null
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri download_alipay = Uri.parse("https://d.alipay.com");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, download_alipay);
                                    startActivity(intent);
                                }
                            });
                }

                return true;
            }
            //跳转协议
            else if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                try {
                    handleNavigationUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains(HealthConfig.getInstance().baseUrl + "login")) {//登陆
                if (LoginNavigator.isProcessing()) {
                    Toast.makeText(context, "正在同步登录信息，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains(HealthConfig.getInstance().baseUrl + "logout")) {//退出登陆
                logout(url);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("suning://")) {//suning:// 协议不在WebView内加载
                return true;
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            //实现H5 跟 native 登录状态控制
            if (!TextUtils.isEmpty(url) && url.contains("newsh/api/qz/comment")) {
                messageHandler.sendEmptyMessage(819);
            }
            return super.shouldInterceptRequest(view, url);
        }

    };

    /**
     * Parses the text after the first '?' as pairs split on '&' and then '='. A pair without
     * exactly one '=' is skipped, so "shareTitle=" or a value holding a raw '=' is ignored. For
     * example, isShowShare=true&shareTitle=a%20b shows the button when logged in and sets
     * shareTitle to "a b". URLDecoder also turns '+' into a space, and a malformed escape throws,
     * which stops parsing of the remaining pairs.
     */
    private void handleNavigationUrl(String jsUrl) throws Exception {
        String queryStr = jsUrl.substring(jsUrl.indexOf("?") + 1);
        if (TextUtils.isEmpty(queryStr)) {
            return;
        }
        String[] kvs = queryStr.split("&");
        if (kvs != null && kvs.length > 0) {
            for (int i = 0; i < kvs.length; i++) {
                String param = kvs[i];
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                String[] kv = param.split("=");
                if (kv == null || kv.length != 2) {
                    continue;
                }
                String key = kv[0];
                String value = kv[1];
                // The button shows only for the exact value "true" while logged in; any other
                // value hides it.
                if (!TextUtils.isEmpty(key) && "isShowShare".equals(key)) {
                    if ("true".equals(value)) {
                        boolean isLogin = HealthApplication.getInstance().isLoggedIn();
                        if (isLogin) {
                            shareButton.setVisibility(View.VISIBLE);
                        } else {
                            shareButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        shareButton.setVisibility(View.INVISIBLE);
                    }
                    DebugLogger.logError(TAG, "isShowShare::" + value);
                }

                if (!TextUtils.isEmpty(key) && "webPageUrl".equals(key)) {
                    webPageUrl = URLDecoder.decode(value, "UTF-8");
                    DebugLogger.logError(TAG, "webPageUrl::" + webPageUrl);
                }

                if (!TextUtils.isEmpty(key) && "shareTitle".equals(key)) {
                    shareTitle = URLDecoder.decode(value, "UTF-8");
                    DebugLogger.logError(TAG, "shareTitle::" + shareTitle);
                }

                if (!TextUtils.isEmpty(key) && "shareContent".equals(key)) {
                    shareContent = URLDecoder.decode(value, "UTF-8");
                    DebugLogger.logError(TAG, "shareContent::" + shareContent);
                }

                if (!TextUtils.isEmpty(key) && "shareImgUrl".equals(key)) {
                    shareImgUrl = URLDecoder.decode(value, "UTF-8");
                    DebugLogger.logError(TAG, "shareImgUrl::" + shareImgUrl);
                }

            }
        }
    }

    /**
     * 处理返回键
     */
    public void checkSdCard() {
        // Walks back through the WebView history first and finishes the activity only when there
        // is no page left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        checkSdCard();
    }

    @Override
    public void onClick(View v) {
        // Every click, on any view, first posts message 819 so the login state is refreshed.
        messageHandler.sendEmptyMessage(819);//登录态回调
        switch (v.getId()) {
            case R.id.back:
                checkSdCard();//返回
                break;
            case R.id.share:
                // 分享
                if (LoginNavigator.isFastDoubleClick()) {
                    return;
                }
                Intent shareIntent = new Intent(context, ShareActivity.class);
                ShareBean shareBean = new ShareBean();
                shareBean.setWebPageUrl(webPageUrl);
                shareBean.setShareTitle(shareTitle);
                shareBean.setShareContent(shareContent);
                shareBean.setShareImgUrl(shareImgUrl);
                shareIntent.putExtra("shareContent", shareBean);
                startActivity(shareIntent);
                // Zero animation resources make the share screen appear without a transition.
                overridePendingTransition(0, 0);
                break;
            case R.id.title_parent:
                if (!LoginNavigator.isFastDoubleClick()) {
                    return;
                }
                Handler handler = new Handler();
                // Posting defers the scroll until the current click handling has returned.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (webView != null) {
                            // 置顶
                            webView.scrollTo(0, 0);
                        }

                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_commuityshop_detail);
        //实现狀態欄透明
        StatusBarUtil.setImmersiveMode(this, false, true);
        context = this;
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            // url stays null when the intent lacks the extra, and it is passed to loadUrl
            // unchanged.
            url = intent.getStringExtra("url");
        }

        progressBar = (ProgressBar) findViewById(R.id.pb);
        ((RelativeLayout) findViewById(R.id.title_parent)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        // Hidden until a navigation URL with isShowShare=true arrives while the user is logged in.
        shareButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.communityshop_detail);
        // 开启 WebView 各种功能
        webView = WebViewHelper.getInstance().initWebView(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = WebViewHelper.getInstance().configWebSettings((Activity) context, webView);
        String userAgent = webSettings.getUserAgentString();
        // Pages receive the default user agent with ";SmartIOT" appended.
        webSettings.setUserAgentString(userAgent + ";SmartIOT");

        // 需要在触发webView加载之前同步登陆状态
        WebViewHelper.getInstance().syncLoginState(context);
        // Both clients and the settings are already in place, so even the first navigation passes
        // through webViewClient.
        webView.loadUrl(url);

        // Both receivers are registered here and unregistered in onDestroy through the same
        // context.
        AppUtils2.registerAppReceiver(context, loginReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(context, logoutReceiver, new IntentFilter("com.mivaro.health.Logout"));
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy, and the receivers are
            // removed before super.onDestroy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        context.unregisterReceiver(loginReceiver);
        context.unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * 退出登录
     *
     * @param url
     */
    private void logout(String url) {

        // Looked up before the guard check and cast to UserService2, which supplies
        // onLogoutSuccess.
        final UserService2 userService = (UserService2) ServiceLocator.getService("user");

        // 防连点
        if (logoutInProgress) {
            return;
        }
        logoutInProgress = true;

        // The LENGTH_LONG toast stays up during the 1000 ms delay and the logout call; a
        // successful logout cancels it early.
        final Toast toast = Toast.makeText(this, "正在退出登录...", Toast.LENGTH_LONG);

        toast.show();
        Handler handler = new Handler();
        // The logout call starts 1000 ms after the toast. On success the service's onLogoutSuccess
        // runs and this activity finishes; on failure a toast reports it. Either way
        // logoutInProgress is cleared, which allows another attempt.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                userService.logout(new UserService.LogoutCallback() {
                    @Override
                    public void onLogoutResult(boolean isSuccess) {
                        if (isSuccess) {

                            DebugLogger.logDebug(TAG, "onLogoutResult suc,thread = " + Thread.currentThread().getName());
                            toast.cancel();
                            userService.onLogoutSuccess();
                            ShopDetailActivity.this.finish();
                            logoutInProgress = false;

                        } else {
                            Toast.makeText(ShopDetailActivity.this, "退出登录失败", Toast.LENGTH_LONG).show();
                            logoutInProgress = false;
                        }
                    }

                });

            }
        }, 1000);
    }
}
