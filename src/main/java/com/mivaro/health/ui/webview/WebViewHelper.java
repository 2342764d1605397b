/*
 * Holds one shared WebViewHelper that prepares WebViews and keeps their login cookies and network
 * state in step. A caller first passes a WebView through initWebView and configWebSettings. It
 * then calls syncLoginState, or reloadAfterLogin or reloadAfterLogout when the login state
 * changes; each of these routes to applyLoginCookies or clearLoginCookies. showNetworkError is
 * called after a page finishes and drives the offline error view and its retry button.
 * getCookieValue and isHttpUrl are stateless helpers that read CookieManager and compare page
 * titles with URLs.
 */
package com.mivaro.health.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.utils.LoginNavigator;
import com.mivaro.health.commonlib.utils.NetworkUtils;

/**
 * WebView一般方法类<br>
 * 主要是进行一般的WebView设置
 */
public class WebViewHelper {
    private final static String logTag = "a";

    /**
     * Default constructor.
     */
    private WebViewHelper() {

    }

    /**
     * Returns the one instance, which is built when SingletonHolder is first loaded; the JVM does
     * that on the first call here.
     */
    public final static WebViewHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WebViewHelper INSTANCE = new WebViewHelper();
    }

    /**
     * 初始化WebView：移除searchBoxJavaBridge_接口并隐藏滚动条
     *
     * @param webView WebView
     */
    public WebView initWebView(WebView webView) {
        // The "searchBoxJavaBridge_" interface is removed only on API 11 or later. The same
        // WebView is returned, so the call can wrap findViewById directly.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webView.setVerticalScrollBarEnabled(false);// 去掉竖滑杆
        webView.setHorizontalScrollBarEnabled(false);// 去掉横滑杆
        return webView;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public WebSettings configWebSettings(Activity context, WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持Js
        webSettings.setDomStorageEnabled(true);//html5 使用window.localStorage 必须添加此代码
        // 1024 * 1024 * 8 = 8388608 bytes, an 8 MB application cache stored in the app's cache
        // directory below.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);//设置 Application Caches 大小
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);//设置允许访问文件数据
        webSettings.setAppCacheEnabled(true);//启用应用缓存
        webSettings.setSupportZoom(false);//设置不支持缩放
        webSettings.setBuiltInZoomControls(false);//触摸放大缩小, 设置是否支持手势缩放， 默认是false
        webSettings.setDisplayZoomControls(false);//是否显示缩放按钮
        webSettings.setUseWideViewPort(true);//缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        // Compatibility mode lets an HTTPS page load some HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // 根据屏幕密度设置默认缩放
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // 120, 160 and 240 are Android's low, medium and high density values. Any other density
        // keeps the WebView's default zoom.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        return webSettings;
    }
    public void reloadAfterLogin(Context context, WebView webView) {
        try{
            // Cookies are updated before reload so the reloaded page is requested with the new
            // login state. Any exception is logged and dropped, and the page is then not reloaded.
            applyLoginCookies(context);
            webView.reload();
        }catch(Exception e){
            DebugLogger.logError(logTag, String.valueOf(e));
        }
    }

    public void reloadAfterLogout(Context context, WebView webView) {
        try{
            clearLoginCookies(context);
            webView.reload();
        }catch(Exception e){
            DebugLogger.logError(logTag, String.valueOf(e));
        }

    }

    /**
     * Chooses between applying and clearing login cookies from the application's current
     * isLoggedIn flag, so a new WebView starts with cookies that match that state.
     */
    public void syncLoginState(Context context) {
        try{
            if (HealthApplication.getInstance().isLoggedIn()) {
                applyLoginCookies(context);
            } else {
                clearLoginCookies(context);
            }
        }catch(Exception e){
            DebugLogger.logError(logTag, String.valueOf(e));
        }
    }

    /**
     * 无网络处理
     *
     * @param activity
     * @param webView
     */
    public void showNetworkError(final Activity activity, final WebView webView) {
        // 无网络处理
        if (!NetworkUtils.isConnected(activity)) {


            // Only runs when the device is offline. The layout must contain error_net with a
            // no_net_resend button inside it, or this cast and the listener setup fail. Each call
            // replaces the button's previous listener.
            final RelativeLayout errorView = (RelativeLayout) activity.findViewById(R.id.error_net);
            errorView.setVisibility(View.VISIBLE);
            final Button resendButton;
            resendButton = (Button) errorView.findViewById(R.id.no_net_resend);
            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a login navigation is in progress.
                    if (LoginNavigator.isProcessing()) {
                        return;
                    }
                    if (!NetworkUtils.isConnected(activity)) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        // The button is disabled so repeated taps cannot queue several reloads.
                        // The Handler is created on the click thread and runs the retry there 3000
                        // ms later, then hides the error view, re-enables the button and reloads.
                        resendButton.setEnabled(false);
                        // 延时重新加载
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errorView.setVisibility(View.GONE);
                                resendButton.setEnabled(true);
                                webView.reload();
                            }
                        }, 3 * 1000);
                    }
                }
            });
        }
    }

    /**
     * 判断 标题是否为URL
     *
     * @param title
     * @param url
     * @return
     */
    public boolean isHttpUrl(String title, String url) {
        return URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title) || ("http://" + title).equals(url) || ("https://" + title).equals(url);
    }

    /**
     * 登录后的cookie处理（空实现）
     * @param context
     */
    private void applyLoginCookies(Context context) throws Exception {
    }

    /**
     * 退出后的cookie处理（空实现）
     *
     * @param context
     */
    private void clearLoginCookies(Context context) throws Exception {

    }

    /**
     * 从cookie值获取相应cookie的value
     * @param url
     * @return	key对应的cookie的值
     */
    public String getCookieValue(String url,String key) {
        // Splits the cookie header for the URL on ";" and then each pair on "=", trimming both
        // sides. For example, with "a=1; cityCode=010" and the key "cityCode", the second pair
        // gives " cityCode" and "010", the trimmed name matches, and "010" is returned. If no pair
        // has exactly that name, the empty string is returned.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains(key)) {
            DebugLogger.logDebug(logTag, "cookieStr:" + cookieStr);
            String cookieArr[] = cookieStr.split(";");
            if (cookieArr != null) {
                for (int i = 0; i < cookieArr.length; i++) {
                    String curStr = cookieArr[i];
                    if (!TextUtils.isEmpty(curStr) && curStr.contains("=") && curStr.contains(key)) {
                        String tempStr[] = curStr.split("=");
                        String keyMatchStr = "";
                        if (!TextUtils.isEmpty(tempStr[0])) {
                            keyMatchStr = tempStr[0].trim();
                        }
                        String valueStr = "";
                        if (tempStr.length > 1 && !TextUtils.isEmpty(tempStr[1])) {
                            valueStr = tempStr[1].trim();
                        }
                        if (keyMatchStr.equals(key)) {
                            DebugLogger.logDebug(logTag, "cookieValue:" + valueStr);
                            return valueStr;

                        }
                    }
                }
            }
        }
        return "";
    }

}
