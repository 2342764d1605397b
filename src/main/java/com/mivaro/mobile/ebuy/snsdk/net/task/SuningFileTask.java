package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads files as a multipart/form-data POST (OkHttp): each file of getPostFileList() under
 * getFileFormName(), plus the text fields of getPostTextList(). The JSON answer or the error
 * reaches the OnResultListener on the main thread.
 */
public abstract class SuningFileTask {

    private static final String TAG = "SuningFileTask";

    private static final MediaType DEFAULT_FILE_TYPE = MediaType.parse("application/octet-stream");

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnResultListener {
        void onResult(SuningFileTask task, SuningNetResult result);
    }

    private OnResultListener onResultListener;

    public abstract String getUrl();

    public abstract String getFileFormName();

    public abstract List<File> getPostFileList();

    public abstract List<NameValuePair> getPostTextList();

    public abstract SuningNetResult onNetResponse(JSONObject response);

    public abstract SuningNetResult onNetErrorResponse(int statusCode, String message);

    /** Media type of each file; files not in the map (or a null map) go as octet-stream. */
    public Map<File, MediaType> getFileMap() {
        return null;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void execute() {
        Request request;
        try {
            request = new Request.Builder().url(getUrl()).post(buildBody()).build();
        } catch (RuntimeException e) {
            SuningLog.e(TAG, e);
            deliverError(0, String.valueOf(e.getMessage()));
            return;
        }
        SuningCaller.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String text;
                try {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    response.close();
                    deliverError(0, String.valueOf(e.getMessage()));
                    return;
                }
                response.close();
                if (!response.isSuccessful()) {
                    deliverError(response.code(), response.message());
                    return;
                }
                final JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    deliverError(response.code(), "parse error: " + e.getMessage());
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(onNetResponse(json));
                    }
                });
            }
        });
    }

    private RequestBody buildBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<NameValuePair> texts = getPostTextList();
        if (texts != null) {
            for (NameValuePair pair : texts) {
                builder.addFormDataPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        Map<File, MediaType> types = getFileMap();
        List<File> files = getPostFileList();
        if (files != null) {
            for (File file : files) {
                MediaType type = types == null ? null : types.get(file);
                builder.addFormDataPart(getFileFormName(), file.getName(),
                        RequestBody.create(type == null ? DEFAULT_FILE_TYPE : type, file));
            }
        }
        return builder.build();
    }

    private void deliverError(final int statusCode, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                deliver(onNetErrorResponse(statusCode, message));
            }
        });
    }

    private void deliver(SuningNetResult result) {
        if (onResultListener != null) {
            onResultListener.onResult(this, result);
        }
    }
}
