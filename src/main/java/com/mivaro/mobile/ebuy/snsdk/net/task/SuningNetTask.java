package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * One network call: the subclass builds the Volley request (getRequest) and turns the response or
 * the error into a SuningNetResult, which reaches the OnResultListener on the main thread.
 */
public abstract class SuningNetTask<T> {

    private static final String TAG = "SuningNetTask";

    public static final String DEFAULT_BODY_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private static final int DEFAULT_TIMEOUT_MS = 15000;

    /**
     * Receives the result of a task, on the main thread.
     */
    public interface OnResultListener {
        <T> void onResult(SuningNetTask<T> task, SuningNetResult result);
    }

    /**
     * Follows a task from start to finish or cancel (screens show and hide their loading dialog
     * here).
     */
    public interface LifecycleCallbacks {
        <T> void onStart(SuningNetTask<T> task);

        <T> void onCanceled(SuningNetTask<T> task);

        <T> void onFinished(SuningNetTask<T> task);
    }

    private int id;

    private volatile boolean canceled;

    private volatile boolean running;

    /** 0: no loading dialog; 1: a dialog while running; 2: the dialog stays after finishing. */
    private int loadingType = 1;

    private OnResultListener onResultListener;

    private LifecycleCallbacks lifecycleCallbacks;

    private Request<T> request;

    private Map<String, String> requestHeaders = Collections.emptyMap();

    private long requestStartTime;
    private long requestFinishTime;
    private long parseStartTime;
    private long parseFinishTime;
    private long dataStartTime;
    private long dataEndTime;

    /**
     * Sends the request through the shared SuningCaller. Without a request (getRequest returns
     * null) the task finishes with a null result.
     */
    public void execute() {
        canceled = false;
        running = true;
        onStart();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onStart(this);
        }
        requestStartTime = SystemClock.elapsedRealtime();
        Request<T> req = getRequest();
        if (req == null) {
            finish(null);
            return;
        }
        try {
            requestHeaders = req.getHeaders();
        } catch (AuthFailureError e) {
            requestHeaders = Collections.emptyMap();
        }
        req.setRetryPolicy(new TaskRetryPolicy(req));
        request = req;
        SuningCaller.getInstance().addToRequestQueue(req, this, true);
    }

    /** Cancels the request; no result is delivered afterwards. */
    public void cancel() {
        canceled = true;
        running = false;
        if (request != null) {
            request.cancel();
        }
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onCanceled(this);
        }
    }

    public abstract Request<T> getRequest();

    public abstract SuningNetResult onNetErrorResponse(SuningNetError error);

    /**
     * Called with the parsed response. Tasks of JSON responses may override the JSONObject form
     * instead, which this one forwards to.
     */
    public SuningNetResult onNetResponse(Object response) {
        return response instanceof JSONObject ? onNetResponse((JSONObject) response) : null;
    }

    public SuningNetResult onNetResponse(JSONObject response) {
        return null;
    }

    /** Extra headers of the request; none by default. */
    public Map<String, String> getHeaders() {
        return null;
    }

    public String getBodyContentType() {
        return DEFAULT_BODY_CONTENT_TYPE;
    }

    /**
     * Called when the server answers with a redirect. Return true when the task follows it itself
     * (it then delivers the result of the new request); false reports the redirect as an error.
     */
    protected boolean onRedirect(String location) {
        return false;
    }

    /** Called before the request is sent again after a timeout or server error. */
    protected void onRetry(int retryNo, Request<T> request) {
    }

    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    protected int getRetryNum() {
        return 0;
    }

    protected void onStart() {
    }

    protected Response.Listener<T> getResponseListener() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (canceled) {
                    return;
                }
                requestFinishTime = SystemClock.elapsedRealtime();
                parseStartTime = requestFinishTime;
                dataStartTime = requestFinishTime;
                SuningNetResult result;
                try {
                    result = onNetResponse((Object) response);
                } catch (RuntimeException e) {
                    SuningLog.e(TAG, e);
                    result = null;
                }
                parseFinishTime = SystemClock.elapsedRealtime();
                finish(result);
            }
        };
    }

    protected Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (canceled) {
                    return;
                }
                requestFinishTime = SystemClock.elapsedRealtime();
                NetworkResponse response = volleyError.networkResponse;
                if (response != null && response.statusCode >= 300 && response.statusCode < 400
                        && response.headers != null) {
                    String location = header(response.headers, "Location");
                    if (location != null && onRedirect(location)) {
                        return;
                    }
                }
                SuningNetError error = toNetError(volleyError);
                SuningLog.w(TAG, "request failed: type=" + error.errorType + ", status=" + error.statusCode);
                SuningCaller.getInstance().notifyTaskError(SuningNetTask.this, error);
                SuningNetResult result;
                try {
                    result = onNetErrorResponse(error);
                } catch (RuntimeException e) {
                    SuningLog.e(TAG, e);
                    result = null;
                }
                finish(result);
            }
        };
    }

    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static SuningNetError toNetError(VolleyError e) {
        int status = e.networkResponse == null ? -1 : e.networkResponse.statusCode;
        int type;
        if (e instanceof ParseError) {
            type = SuningNetError.TYPE_PARSE;
        } else if (e instanceof TimeoutError) {
            type = SuningNetError.TYPE_TIMEOUT;
        } else if (e instanceof AuthFailureError) {
            type = SuningNetError.TYPE_NOT_LOGIN;
        } else if (e instanceof NoConnectionError) {
            type = SuningNetError.TYPE_NO_CONNECTION;
        } else {
            type = SuningNetError.TYPE_OTHER;
        }
        String message = e.getMessage();
        if (message == null) {
            message = status != -1 ? "HTTP " + status : e.getClass().getSimpleName();
        }
        return new SuningNetError(type, status, message, e);
    }

    private void finish(SuningNetResult result) {
        running = false;
        dataEndTime = SystemClock.elapsedRealtime();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onFinished(this);
        }
        if (onResultListener != null) {
            onResultListener.onResult(this, result);
        }
    }

    /** Volley retry policy that reports each retry to onRetry. */
    private class TaskRetryPolicy extends DefaultRetryPolicy {
        private final Request<T> target;

        TaskRetryPolicy(Request<T> target) {
            super(getTimeoutMs(), getRetryNum(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            this.target = target;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            super.retry(error);
            onRetry(getCurrentRetryCount(), target);
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isRunning() {
        return running;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
        this.lifecycleCallbacks = callbacks;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public int getLoadingType() {
        return loadingType;
    }

    /** The loading dialog of a task can always be cancelled by the user. */
    public boolean isLoadingCancelable() {
        return true;
    }

    /** The headers the request was sent with. */
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public long getRequestFinishTime() {
        return requestFinishTime;
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    public long getParseFinishTime() {
        return parseFinishTime;
    }

    public long getDataStartTime() {
        return dataStartTime;
    }

    public long getDataEndTime() {
        return dataEndTime;
    }
}
