package com.mivaro.mobile.ebuy.snsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Holds what all net tasks share: the Volley queue, the OkHttp client of the file uploads, the
 * user agent and the cookie store (one java.net.CookieManager, also installed as the process's
 * CookieHandler so that HttpURLConnection sends and keeps the cookies).
 */
public class SuningCaller {

    private static final String TAG = "SuningCaller";

    private static volatile SuningCaller instance;

    /**
     * Called for every failed task, before the task's own error handling.
     */
    public interface OnTaskErrorListener {
        <T> void onTaskError(SuningNetTask<T> task, SuningNetError error);
    }

    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private RequestQueue requestQueue;

    private OkHttpClient okHttpClient;

    private Context context;

    private volatile String userAgent;

    private boolean debug;

    private OnTaskErrorListener onTaskErrorListener;

    private SuningCaller() {
    }

    public static SuningCaller getInstance() {
        if (instance == null) {
            synchronized (SuningCaller.class) {
                if (instance == null) {
                    instance = new SuningCaller();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * Creates the queue on the first call; later calls only change the user agent.
     */
    public synchronized void init(Context context, String userAgent) {
        this.userAgent = userAgent;
        if (requestQueue != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CookieHandler.setDefault(cookieManager);
        requestQueue = Volley.newRequestQueue(this.context, new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                // Redirects reach the task (onRedirect) instead of being followed here.
                connection.setInstanceFollowRedirects(false);
                String agent = SuningCaller.this.userAgent;
                if (!TextUtils.isEmpty(agent)) {
                    connection.setRequestProperty("User-Agent", agent);
                }
                return connection;
            }
        });
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        SuningLog.logEnabled = debug || SuningLog.logEnabled;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setOnTaskErrorListener(OnTaskErrorListener listener) {
        this.onTaskErrorListener = listener;
    }

    /** Reports a failed task to the OnTaskErrorListener. */
    public <T> void notifyTaskError(SuningNetTask<T> task, SuningNetError error) {
        if (onTaskErrorListener != null) {
            onTaskErrorListener.onTaskError(task, error);
        }
    }

    /**
     * Queues a request on behalf of a task (isNewTask false: a follow-up such as a redirect). A
     * request made before init() is dropped with an error log.
     */
    public <T> void addToRequestQueue(Request<T> request, SuningNetTask<T> task, boolean isNewTask) {
        if (requestQueue == null) {
            SuningLog.e(TAG, "SuningCaller.init() was not called; request dropped: " + request.getUrl());
            return;
        }
        request.setTag(task);
        if (debug) {
            SuningLog.d(TAG, (isNewTask ? "request " : "follow ") + request.getUrl());
        }
        requestQueue.add(request);
    }

    /** The OkHttp client of the file uploads, sharing the cookie store and timeouts. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new SharedCookieJar())
                    .build();
        }
        return okHttpClient;
    }

    public List<HttpCookie> getCookies() {
        return new ArrayList<>(cookieManager.getCookieStore().getCookies());
    }

    /** Value of the first live cookie of that name, or null. */
    public String getCookieValue(String name) {
        for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
            if (cookie.getName().equals(name) && !cookie.hasExpired()) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /** Stores a cookie for the host of the given URL. */
    public void addCookie(String url, String name, String value) {
        try {
            URI uri = URI.create(url);
            HttpCookie cookie = new HttpCookie(name, value);
            cookie.setDomain(uri.getHost());
            cookie.setPath("/");
            cookie.setVersion(0);
            cookieManager.getCookieStore().add(uri, cookie);
        } catch (IllegalArgumentException e) {
            SuningLog.w(TAG, e);
        }
    }

    /** Stores a cookie sent to every host. */
    public void addPublicCookie(String name, String value) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookieManager.getCookieStore().add(null, cookie);
    }

    /** OkHttp view of the shared cookie store. */
    private class SharedCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            URI uri = url.uri();
            for (Cookie c : cookies) {
                HttpCookie cookie = new HttpCookie(c.name(), c.value());
                cookie.setDomain(c.domain());
                cookie.setPath(c.path());
                cookie.setVersion(0);
                if (c.persistent()) {
                    cookie.setMaxAge(Math.max(0, c.expiresAt() / 1000 - System.currentTimeMillis() / 1000));
                }
                cookie.setSecure(c.secure());
                cookieManager.getCookieStore().add(uri, cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            try {
                Map<String, List<String>> headers = cookieManager.get(url.uri(),
                        java.util.Collections.<String, List<String>>emptyMap());
                List<String> values = headers.get("Cookie");
                if (values == null) {
                    return result;
                }
                for (String header : values) {
                    for (String part : header.split(";")) {
                        Cookie cookie = Cookie.parse(url, part.trim());
                        if (cookie != null) {
                            result.add(cookie);
                        }
                    }
                }
            } catch (IOException e) {
                SuningLog.w(TAG, e);
            }
            return result;
        }
    }
}
