package com.mivaro.smarthome.http;

import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.http.task.GetKeyTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取开放平台的Key, 保存后通知调用者
 */
public class KeyUtils {
    private static final String TAG = "KeyUtils";

    /**
     * Fetches the key with GetKeyTask and stores it in ApplicationUtils. Only on success is
     * {@code what} sent to the handler.
     */
    public static void getKey(final Handler handler, final int what) {
        GetKeyTask task = new GetKeyTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> request, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    LogX.e(TAG, "getKey failed");
                    return;
                }
                try {
                    JSONObject resp = new JSONObject((String) result.getData());
                    if ("0".equals(resp.optString("code"))) {
                        ApplicationUtils.getInstance().setKey(resp.getJSONObject("data").getString("secretKey"));
                        handler.sendEmptyMessage(what);
                    } else {
                        LogX.e(TAG, "getKey code=" + resp.optString("code"));
                    }
                } catch (JSONException e) {
                    LogX.e(TAG, "getKey:e=" + e);
                }
            }
        });
        task.execute();
    }
}
