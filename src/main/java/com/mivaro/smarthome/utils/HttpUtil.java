/*
 * Wraps a single shared AsyncHttpClient that every GET and POST helper here sends through, so its
 * cookies, user agent, timeouts and retry settings apply to all requests. Each send helper first
 * asks ApplicationUtils whether a network is connected and only then queues the request, returning
 * or silently skipping otherwise. Cookie helpers read and replace the client's cookie store,
 * either by copying cookies in from SuningCaller on a background thread or by re-adding two login
 * cookies with fixed attributes. Debug helpers route response details through LogX, so they print
 * only while LogX logging is enabled.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;

/**
 * @Title: Http请求帮助类
 * @Description: 提供请求的Get和Post操作
 */
public class HttpUtil {
    private static final String LOG_TAG = HttpUtil.class.getSimpleName();
    public static final String CONTENT_TYPE="application/json; charset=utf-8";

    /**
     * Constructor arguments are the loopj flag for working around missing-response errors (off),
     * the HTTP port 80 and the HTTPS port 443; the one instance is public and reached directly by
     * other methods and getClient.
     */
    public static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    static {
        // Runs while the class initialises, before the timeout and user agent are set; it only
        // re-adds cookies when the client context already holds a cookie store, and does nothing
        // on null.
        setCustomerCookie(getHttpCookieStore());
        client.setTimeout(45000); // 设置连接超时时间
        client.setUserAgent(getUserAgentString());
        // Allows up to 100 redirects, including circular ones, so a redirect chain that returns to
        // an earlier URL keeps going instead of failing.
        client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 100); // 设置重定向允许重复100次
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        // On failure a request is retried up to 3 times, with 3000 ms between attempts, on top of
        // the 45000 ms timeout.
        client.setMaxRetriesAndTimeout(3, 3000);
    }

    /**
     * 获取AsynchHttpClient的userAgent
     *
     * @return
     */
    public static String getUserAgentString() {
        // Called from the static initialiser, so ApplicationUtils must already hold a context when
        // HttpUtil is first used. The channel is read as an int meta-data value and turned into
        // text. The result looks like "SmartHome/<version>(<channel>;SNCLIENT;android 28;9)" when
        // the SDK level is 28 and the release is "9".
        String channel = String.valueOf(CommonUtils.getIntMetaData(ApplicationUtils.getInstance().getContext().getApplicationContext(), "APP_CHANNEL"));
        StringBuilder sb = new StringBuilder();
        sb.append("SmartHome/");
        sb.append(AppUtils.getVerName(ApplicationUtils.getInstance().getContext().getApplicationContext()));
        sb.append("(" + channel + ";");
        sb.append("SNCLIENT;");
        sb.append("android ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(";");
        sb.append(Build.VERSION.RELEASE);
        sb.append(")");
        LogX.d("getUserAgentString", "UA==>>" + sb.toString());
        // Unlike the LogX line above, this android.util.Log call prints even when LogX logging is
        // off.
        Log.d("getUserAgentString", "gUA==>>" + sb.toString());
        return sb.toString();
    }


    /**
     * 检查网络是否可用
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 使用GET方法发起网络请求
     *
     * @param url      请求对应的URL
     * @param params   请求所需的参数
     * @param handler  回调方法
     * @return 是否至少有一个default network连接
     */
    public static boolean get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // The return value only tells whether the request was queued; when offline nothing is sent
        // and the handler is never called.
        if (isNetworkConnected()) {
            client.get(url, params, handler);
            return true;
        }
        return false;
    }

    /**
     * 使用GET方法发起网络请求 -- connect模式为close
     * <p/>
     * get with unKeepAlive
     *
     * @param url      请求对应的URL
     * @param params   请求所需的参数
     * @param handler  回调方法
     */
    public static void getUnKeepAlive(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        if (isNetworkConnected()) {
            // "Connection: close" asks the server to drop the connection after this reply rather
            // than keep it for reuse. Unlike get, this method returns nothing, so a caller can't
            // tell that an offline call was skipped.
            Header[] headers = {new BasicHeader("Connection", "close")};
            client.get(null, url, headers, params, handler);
        }
    }


    /**
     * 获取HttpClient实例
     * @return
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 使用POST方法发起网络请求
     *
     * @param context             上下文环境
     * @param url                 请求对应的URL
     * @param params              请求所需的参数
     * @param responseHandler 回调方法
     * @return 是否至少有一个default network连接
     */
    public static boolean post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            // The context is passed to loopj, which ties the request to it so that requests can
            // later be cancelled by that context.
            client.post(context, url, params, responseHandler);
            return true;
        }
        return false;
    }


    public static boolean post(String url, Header[] headers, HttpEntity entity, ResponseHandlerInterface responseHandler){

        if (isNetworkConnected()) {
            // Always sends "application/json" as the content type, whatever the entity holds.
            client.post(null, url, headers, entity, "application/json", responseHandler);
            return true;
        }
        return false;
    }



    /**
     * 使用POST方法发起网络请求
     *
     * @param url      请求对应的URL
     * @param params   请求所需的参数
     * @param responseHandler 回调方法
     * @return 是否至少有一个default network连接
     */
    public static boolean post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            client.post(url, params, responseHandler);
            return true;
        }
        return false;
    }

    /**
     * 使用POST方法发起网络请求
     *
     * @param url         请求对应的URL
     * @param params      请求所需的参数
     * @param contentType the content type of the payload you are sending, for
     *                    example application/json if sending a json payload (null to omit
     *                    header)
     * @param responseHandler    回调方法
     * @return 是否至少有一个default network连接
     */
    public static boolean post(String url, String params, String contentType, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            StringEntity entity = null;
            try {
                // The body is encoded as UTF-8, and the content type is set on the entity as well
                // as passed to the client.
                entity = new StringEntity(params, "UTF-8");
                entity.setContentType(contentType);
            } catch (UnsupportedEncodingException e) {
                Log.e(LOG_TAG, "cannot create String entity", e);
            }
            client.post(null, url, entity, contentType, responseHandler);
            return true;
        }
        return false;
    }

    /**
     * 使用POST方法发起网络请求    --unkeepAlive
     * <p/>
     * post with connect:close
     *
     * @param url     请求对应的URL
     * @param params      请求所需的参数
     * @param responseHandler    回调方法
     */
    public static void postUnKeepAlive(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            Header[] headers = {new BasicHeader("Connection", "close")};
            // The same shared client is used, but "Connection: close" keeps the connection from
            // being reused.
            client.post(null, url, headers, params, null, responseHandler);
        }
    }

    /**
     * 使用POST方法发起网络请求，带自定义请求头
     *
     * @param url     请求对应的URL
     * @param headers     请求头
     * @param params      请求所需的参数
     * @param responseHandler    回调方法
     * @return 是否至少有一个default network连接
     */
    public static boolean post(String url,Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            client.post(null, url, headers, params, null, responseHandler);
            return true;
        }
        return false;
    }




    /**
     * 使用POST方法发起网络请求
     *
     * @param url         请求对应的URL
     * @param params      请求所需的参数
     * @param contentType the content type of the payload you are sending, for
     *                    example application/json if sending a json payload (null to omit
     *                    header)
     * @param responseHandler    回调方法
     * @return 是否至少有一个default network连接
     */
    public static boolean post(String url,Header[] headers, String params, String contentType, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            StringEntity entity = null;
            try {
                // Unlike the four-argument string overload, this one sets no content type on the
                // entity; the type reaches the request only through the client call below.
                entity = new StringEntity(params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(LOG_TAG, "cannot create String entity", e);
            }
            client.post(null, url,headers, entity, contentType, responseHandler);
            return true;
        }
        return false;
    }

    public static void debugStatusCode(String TAG, int status) {
        // Formats with Locale.US so the number always uses ASCII digits, for example "Return
        // Status Code: 200".
        LogX.d(TAG, String.format(Locale.US, "Return Status Code: %d", status));
    }

    public static void debugHeaders(String TAG, Header[] headers) {
        if (headers != null) {
            LogX.d(TAG, "Return Headers:");
            StringBuilder sbHeader = new StringBuilder();
            // Each header prints as its own "name : value" debug line; a null array prints
            // nothing.
            for (Header h : headers) {
                String text = String.format(Locale.US, "%s : %s", h.getName(), h.getValue());
                LogX.d(TAG, text);
                sbHeader.append(text);
                sbHeader.append("\n");
            }
        }
    }

    public static void debugResponse(String TAG, String response) {
        if (response != null) {
            LogX.d(TAG, "Response data:");
            LogX.d(TAG, response);

        }

    }

    /**
     * 日志   请求参数
     *
     * @param TAG
     * @param content
     */
    public static void debugContent(String TAG, String content) {
        if (content != null) {
            LogX.d(TAG, "content:");
            LogX.d(TAG, content);
        }
    }

    public static void debugThrowable(String TAG, Throwable throwable) {
        if (throwable != null) {
            // The throwable is passed to LogX.e, so it appears only as far as that three-argument
            // overload outputs it.
            LogX.e(TAG, "AsyncHttpClient returned error", throwable);
        }
    }

    public static CookieStore getHttpCookieStore() {
        // The store is whatever sits in the client's HttpContext under the standard cookie-store
        // key; the result is null when none is set, for example after clearCookie.
        return (CookieStore) client.getHttpContext()
                .getAttribute(ClientContext.COOKIE_STORE);
    }

     public static void setCookieToCookieStore(Cookie cookie) {
            CookieStore cookieStore = getHttpCookieStore();
            if (cookieStore != null)
                cookieStore.addCookie(cookie);
            // Re-registers the store on the client. After clearCookie the store is null, so no
            // cookie is added until a new store is set, for example by ConvertCookie.
            client.setCookieStore(cookieStore);
        }



    /**
     * Rebuilds the "ids_r_me" and "TGC" cookies with no domain, version 0, the secure flag, and
     * the paths "/" and "/ids/". If a name occurs more than once, the last one in the list
     * supplies the value.
     */
    public static void setCustomerCookie(CookieStore cookieStore) {
        if (cookieStore != null) {
            List<Cookie> cookieList = cookieStore.getCookies();
            // 再重新设置一次用户信息
            BasicClientCookie idsCookie = null;
            BasicClientCookie tgcCookie = null;
            for (Cookie cookie : cookieList) {
                if (cookie.getName().equals("ids_r_me")) {
                    idsCookie = new BasicClientCookie("ids_r_me", cookie.getValue());
                    idsCookie.setDomain(null);
                    idsCookie.setVersion(0);
                    idsCookie.setPath("/");
                    idsCookie.setSecure(true);
                }
                if (cookie.getName().equals("TGC")) {
                    tgcCookie = new BasicClientCookie("TGC", cookie.getValue());
                    tgcCookie.setDomain(null);
                    tgcCookie.setVersion(0);
                    tgcCookie.setPath("/ids/");
                    tgcCookie.setSecure(true);
                }
            }
            // Adding happens after the loop, so the store is not changed while its cookie list is
            // being walked.
            if (idsCookie != null)
            setCookieToCookieStore(idsCookie);
            if (tgcCookie != null)
                setCookieToCookieStore(tgcCookie);
        }
    }

    /**
     *
     * @Description:(1.为以//开头的URL补全协议头; 2.开关打开时将http转换为https )
     * @param url
     * @return
     */
    public static String convertHttp(String url) {
        // Returns "" for null or empty input, so callers never get null back.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String  MHttpsInnerFlag = SmartHomeConfig.getInstance().mHttpsInnerFlag;
        if (!url.startsWith("https://")) {
            if (url.startsWith("//")) {
                if ("1".equals(MHttpsInnerFlag)) {
                    url = "https:" + url;
                } else {
                    url = "http:" + url;
                }
            } else if ("1".equals(MHttpsInnerFlag)) {
                if (url.startsWith("http://")) {
                    url = url.replaceFirst("http://", "https://");

                }
            }
        }
        return url;
    }

    /**
     * 将SuningCaller中的cookie集合同步到client
     */
    public static void ConvertCookie() {
        // Runs on a new thread, so it returns before the client holds the copied cookies; requests
        // sent right after this call may still use the old store.
        new Thread() {
            public void run() {
                List<HttpCookie> cookies = SuningCaller.getInstance().getCookies();
                BasicCookieStore cookieStore = new BasicCookieStore();

                for (HttpCookie cook : cookies) {
                    // Only the name, value, path, version and domain are copied; the secure flag
                    // and expiry of each SuningCaller cookie are not carried over.
                    BasicClientCookie cookie = new BasicClientCookie(cook.getName(), cook.getValue());
                    cookie.setPath(cook.getPath());
                    cookie.setVersion(cook.getVersion());
                    cookie.setDomain(cook.getDomain());
                    cookieStore.addCookie(cookie);

                }
                Log.e("cookieStore.toString()", "cookie count: " + cookieStore.getCookies().size());
                // Replaces the client's whole store, so cookies that were only in the old store
                // are gone afterwards.
                client.setCookieStore(cookieStore);
            }
        }.start();


    }

    /**
     * 清除cookie
     */
    public static void clearCookie(){
        // Setting the store to null removes it from the client context, so later
        // getHttpCookieStore calls return null until a new store is set.
        client.setCookieStore(null);
    }

}
