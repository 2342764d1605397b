package com.mivaro.health.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.HttpParams;

/**
 * http请求帮助类。
 */
public class HttpUtils {
    private static final String TAG = "h";
    /**
     * One shared client for the whole app, on ports 80 and 443. Every setting below applies to all
     * requests made through it.
     */
    public static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    static {
        // The static block runs once, on the first use of HttpUtils. The login cookies are copied
        // inside the client's own store.
        CookieStore httpCookieStore = (CookieStore) client.getHttpContext()
                .getAttribute(ClientContext.COOKIE_STORE);
        if (httpCookieStore != null) {
            syncCookies(httpCookieStore);
        }
        // 45,000 ms replaces the library default.
        client.setTimeout(45 * 1000); // 设置链接超时，如果不设置，默认为10s
        client.setUserAgent(HttpUtils.getUserAgent());
        HttpParams httpParams = client.getHttpClient().getParams();
        // Up to 100 redirects are followed, and a redirect back to an earlier URL is not treated
        // as an error.
        httpParams.setParameter(ClientPNames.MAX_REDIRECTS, 100);//设置重定向次数
        httpParams.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);//允许循环重定向
        // A failed request is retried up to 3 times, waiting 3000 ms between tries.
        client.setMaxRetriesAndTimeout(3, 3*1000);//设置请求重试次数和超时时间
    }

    /**
     * The result looks like "SuningHealth/2.1.0(1001;android 28;9)". The client gets it once in
     * the static block, so later version changes don't reach it.
     */
    public static String getUserAgent() {
        String channelId = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
        StringBuilder sb = new StringBuilder();
        sb.append("SuningHealth/");
        sb.append(AppUtils2.getVersionName());
        sb.append("(" + channelId + ";android ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(";");
        sb.append(Build.VERSION.RELEASE);
        sb.append(")");
        DebugLogger.logDebug("getUserAgentString", "UA==>>" +sb.toString());
        Log.d("getUserAgentString", "gUA==>>" +sb.toString());
        return sb.toString();
    }

    /**
     * 判断网络状态
     */
    public static boolean isLoggedIn() {
        // Despite the name, this only reports whether the network is available.
        boolean isNetAvailablez = NetworkUtils.isNetworkAvailable(AppUtils2.getContext());
        if (!isNetAvailablez) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null when no store is attached to the client.
     */
    public static CookieStore getCookieStore() {
        return (CookieStore) client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
    }

    public static void addCookie(Cookie cookie) {
        CookieStore store = getCookieStore();
        if (store != null) {
            store.addCookie(cookie);
        }
        client.setCookieStore(store);
    }

    /**
     * Only "ids_r_me" (path "/") and "TGC" (path "/ids/") are copied, with domain cleared, version
     * 0 and secure set. If a name appears more than once, the last one wins.
     */
    public static void syncCookies(final CookieStore cookiePersistentStore) {
        if (cookiePersistentStore != null) {
            BasicClientCookie idsCookie = null;
            BasicClientCookie idsJaCookie = null;
            List<Cookie> cookies = cookiePersistentStore.getCookies();
            for (Cookie cook : cookies) {
                if (cook.getName().equals("ids_r_me")) {
                    idsCookie = new BasicClientCookie(cook.getName(), cook.getValue());
                    idsCookie.setDomain(null);
                    idsCookie.setVersion(0);
                    idsCookie.setPath("/");
                    idsCookie.setSecure(true);
                }
                if (cook.getName().equals("TGC")) {
                    idsJaCookie = new BasicClientCookie(cook.getName(), cook.getValue());
                    idsJaCookie.setDomain(null);
                    idsJaCookie.setVersion(0);
                    idsJaCookie.setPath("/ids/");
                    idsJaCookie.setSecure(true);
                }
            }
            if (idsCookie != null) {
                addCookie(idsCookie);
            }
            if (idsJaCookie != null) {
                addCookie(idsJaCookie);
            }
        }
    }

    /**
     * 修正图片URL地址，https或http
     *
     * @param url
     * @return
     */
    public static String fixUrlScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String httpsOption = HealthConfig.getInstance().httpsSwitch;
        if (url.startsWith("https://")) {
            // do nothing
        } else if (url.startsWith("//")) {
            if ("1".equals(httpsOption)) { // 全线https
                url = "https:".concat(url);
            } else { // 其他默认http
                url = "http:".concat(url);
            }
        } else {  // http://URL
            // 如果配置为https ，不是https协议，则转为https
            if ("1".equals(httpsOption) && url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }
        }
        return url;
    }
}
