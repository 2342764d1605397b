/*
 * Hosts a shop web page in a WebView inside a pull-to-refresh layout. onCreateView builds the
 * views, configures the WebView through WebViewHelper and picks its cache mode from the current
 * network state. onViewCreated reads the "url" argument, syncs login state, loads the page and
 * registers login and logout receivers that reload it; onDestroy destroys the WebView and
 * unregisters both receivers, so registration and removal must stay paired. The WebViewClient
 * turns jsbridge links, login links and other non-empty link clicks into native screens or title
 * changes instead of navigating in place. The pull gesture reloads the start URL, and
 * canGoBack/goBack let the host step back through WebView history.
 */
package com.mivaro.health.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.ui.community.ShopDetailActivity;
import com.mivaro.health.ui.webview.WebViewHelper;
import com.mivaro.health.utils.HttpUtils;
import com.mivaro.health.utils.LoginNavigator;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.newstatistics.tools.StatisticConstant;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.net.URLDecoder;
import java.util.List;

/**
 * 商城逻辑层
 *
 */
public class ShopWebFragment extends BaseFragment implements View.OnClickListener, com.scwang.smartrefresh.layout.e.c, CustomSmartRefreshLayout.OnRefreshListener {

    private static final String TAG = "c";

    private HealthBaseActivity activity;

    private RelativeLayout titleParentLayout;

    /**
     * Start URL taken from the "url" argument; it is reused by pull-to-refresh and compared in
     * onPageFinished to decide when to end the refresh and clear history.
     */
    private String url;

    private WebView webView;
    private View rootView;

    private ProgressBar progressBar;

    private CustomSmartRefreshLayout refreshLayout;

    public static ShopWebFragment newInstance() {
        return new ShopWebFragment();
    }

    /**
     * Returns false before the view exists or when there is no history; because history is cleared
     * whenever the start URL finishes loading, the start page reports false.
     */
    public boolean canGoBack() {
        if (webView != null && webView.canGoBack()) {
            return true;
        }
        return false;
    }

    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.title_parent:
                //回到顶部
                if (!LoginNavigator.isClickAllowed()) {
                    return;
                }
                if (webView != null) {
                    webView.scrollTo(0, 0);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statisticEnabled = true;
        this.activity = (HealthBaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_commuityshop_list, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        titleParentLayout = (RelativeLayout) rootView.findViewById(R.id.title_parent);
        titleParentLayout.setOnClickListener(this);
        // The title bar starts hidden; only a jsbridge navigation link with isShowTitle=true shows
        // it.
        titleParentLayout.setVisibility(View.GONE);
        ImageView backImage = (ImageView) rootView.findViewById(R.id.back);
        backImage.setOnClickListener(this);

        ImageView shareImage = (ImageView) rootView.findViewById(R.id.share);
        // The share icon gets this listener but onClick has no case for its id, and INVISIBLE
        // keeps its layout space while hiding it.
        shareImage.setOnClickListener(this);
        shareImage.setVisibility(View.INVISIBLE);

        //setting down pull and up push
        refreshLayout = (CustomSmartRefreshLayout) rootView.findViewById(R.id.mall_customrefreshlayout);
        // Both registrations pass this fragment; onDestroy passes null to the same two methods.
        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);


        webView = (WebView) rootView.findViewById(R.id.mall_webview);
        // initWebView returns the WebView to use, so the field is reassigned to its result before
        // the clients are attached.
        webView = WebViewHelper.getInstance().initWebView(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // Cache mode is chosen once per view creation and is not revisited if connectivity changes
        // later.
        WebSettings webSettings = WebViewHelper.getInstance().configWebSettings(activity, webView);
        // 缓存
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // 设置缓存(无网络时，加载本地cache)
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            // 缓存模式如下：
            // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
            // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
            // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
            // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        DebugLogger.i(TAG, "----------onViewCreated url = " + url);
        // Login state is synced before loadUrl so the first request follows the sync.
        WebViewHelper.getInstance().syncLoginState(activity);
        webView.loadUrl(url);

        // 注册登录成功通知
        // 注册账号退出通知刷新H5
        AppUtils2.registerAppReceiver(activity, loginReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(activity, logoutReceiver, new IntentFilter("com.mivaro.health.Logout"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //======================销毁当前webView 开始===================
        if (webView != null) {
            webView.destroy();
        }
        //======================销毁当前webView 结束===================

        // 注销登录成功通知
        activity.unregisterReceiver(loginReceiver);

        // 注销账号退出通知
        activity.unregisterReceiver(logoutReceiver);

        // The null is cast to the interface type to choose this overload of a among the ones
        // taking other argument types.
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        refreshLayout.setRefreshCallBack(null);

        super.onDestroy();
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the IntentFilter already limits delivery to
            // this action.
            if (context != null && intent != null) {
                String action = intent.getAction();
                // 如果账号登陆成功
                if ("com.mivaro.health.login.success".equals(action)) {
                    WebViewHelper.getInstance().reloadAfterLogin(activity, webView);
                }
            }
        }
    };

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                String action = intent.getAction();
                // 如果账号退出成功
                if ("com.mivaro.health.Logout".equals(action)) {
                    WebViewHelper.getInstance().reloadAfterLogout(activity, webView);
                }
            }
        }
    };

    @Override
    protected void recordStatistic(StatisticConstant.DataType type) {
        String pageName = getString(R.string.visit_find_tab);
        StatisticsReporter.reportVisitLog(getContext(), pageName, type);
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        // Connected: the start URL is reloaded and l() is posted 5000 ms later. Offline: nothing
        // is reloaded and l() is posted with no delay. onPageFinished may also call l() earlier
        // for the same load.
        int delayTime = 0;
        if (NetworkUtils.isConnected(getContext())) {
            webView.loadUrl(url);
            delayTime = 5000;
        }
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShopWebFragment.this.refreshLayout.l();
            }
        }, delayTime);

    }

    @Override
    public void onLoadMore() {
        // A new PersistentClassicsHeader bound to this fragment is created on every call and
        // passed to refreshLayout.a.
        PersistentClassicsHeader classicsHeader = new PersistentClassicsHeader(getActivity(), this);
        refreshLayout.a(classicsHeader);
    }

    /**
     * Created without a Looper, so it uses the looper of the thread that builds the fragment.
     * Messages with what 546 and a String obj load that string into the WebView; every other
     * message is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 546:
                    Object obj = msg.obj;
                    DebugLogger.i(TAG, "----------(String) obj url = " + (String) obj);
                    if (webView != null && obj != null && (obj instanceof String)) {
                        SNInstrumentation.loadUrl(webView, (String) obj);
                    }
                    break;
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A progress of 40 shows the bar (if hidden) at 40; 100 hides it until the next
            // partial progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLogger.i(TAG, "----------onPageFinished url = " + url);
            // Called after every finished page; deciding whether an error view is shown is left to
            // WebViewHelper.
            WebViewHelper.getInstance().showNetworkError(activity, view);
            // Only an exact match with the start URL ends the refresh and clears history, making
            // the start page the bottom of the back stack; a URL differing in any character, such
            // as a trailing slash, does neither.
            if (url != null && url.equals(ShopWebFragment.this.url)) {
                refreshLayout.l();
                webView.clearHistory();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLogger.i(TAG, "----------shouldOverrideUrlLoading url = " + url);
            // Checks run in order: navigation bridge, detail bridge, login URL, custom scheme,
            // then any other non-empty URL. Only an empty URL returns false and lets the WebView
            // load it itself.
            if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                try {
                    handleNavigationParams(view, url);
                } catch (Exception e) {
                    DebugLogger.e(TAG, String.valueOf(e));
                }
                return true;
            }
            // 详情跳转
            else if (!TextUtils.isEmpty(url) && url.contains("jsbridge://host?detailUrl=")) {
                try {
                    // The prefix is removed and the rest is URL-decoded, so "a%2Fb" becomes "a/b",
                    // then passed to HttpUtils.fixUrlScheme. Decode or launch errors are logged
                    // and the link is still consumed.
                    String detailUrl = URLDecoder.decode(url.replace("jsbridge://host?detailUrl=", ""), "UTF-8");
                    DebugLogger.i(TAG, "detailUrl::" + detailUrl);
                    String newUrl = HttpUtils.fixUrlScheme(detailUrl);
                    DebugLogger.i(TAG, "newDetailUrl::" + newUrl);
                    if (!TextUtils.isEmpty(newUrl)) {
                        Intent intent = new Intent(activity, ShopDetailActivity.class);
                        intent.putExtra("url", newUrl);
                        startActivity(intent);
                    } else {
                        // An empty result after fixing the scheme shows a short toast and opens
                        // nothing.
                        Toast.makeText(activity, "跳转的地址不正确", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    DebugLogger.e(TAG, String.valueOf(e));
                }
                return true;
            }
            // 登录跳转
            else if (!TextUtils.isEmpty(url) && url.contains(HealthConfig.getInstance().loginUrl)) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                return true;
            }
            // 自定义协议不处理
            else if (!TextUtils.isEmpty(url) && url.startsWith("suning://")) {
                return true;
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            return false;
        }
    };

    /**
     * Takes the text after the first '?', splits it on '&' and then each part on '='; only parts
     * with exactly two pieces are read, and only the key isShowTitle has an effect. For
     * "isShowTitle=true&x=1" the title bar is shown; a value of exactly "true" shows it and any
     * other value, such as "TRUE", hides it. A value containing '=' splits into three pieces and
     * is skipped. The MainActivity casts throw if the host is another activity, and the caller
     * catches and logs that.
     */
    private void handleNavigationParams(WebView view, String url) throws Exception {
        String params = url.substring(url.indexOf("?") + 1);

        if (!TextUtils.isEmpty(params)) {
            final String[] keyValues = params.split("&");
            if (keyValues != null && keyValues.length > 0) {
                for (int i = 0; i < keyValues.length; i++) {
                    String keyAndValue = keyValues[i];
                    if (TextUtils.isEmpty(keyAndValue)) {
                        continue;
                    }
                    String[] keyValue = keyAndValue.split("=");
                    if (keyValue != null && keyValue.length == 2) {
                        String key = keyValue[0];
                        String value = keyValue[1];
                        if (!TextUtils.isEmpty(key) && "isShowTitle".equals(key)) {
                            if ("true".equals(value)) {
                                //显示当前页面标题
                                titleParentLayout.setVisibility(View.VISIBLE);
                                ((MainActivity) activity).setBottomLayoutVisible(true);
                                refreshLayout.a(false);
                                ((TextView) rootView.findViewById(R.id.title)).setText(view.getTitle());
                            } else {
                                titleParentLayout.setVisibility(View.GONE);
                                ((MainActivity) activity).setBottomLayoutVisible(false);
                                refreshLayout.a(true);
                                ((TextView) rootView.findViewById(R.id.title)).setText("");
                            }
                            DebugLogger.i(TAG, "isShowTitle::" + value);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
