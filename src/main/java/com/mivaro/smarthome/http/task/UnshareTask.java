/*
 * Sends a cancel-share request to SmartHomeUrlsV4.unshare, posting the string built by
 * getParamBody, and wraps the reply in a SmartBasicNetResult. If the first reply carries code
 * 1019, 1020 or 1002, onNetResponse returns null and calls retryGetKey. That posts a message so
 * mHandler fetches a fresh key through KeyUtils and then runs execute() once more. Because
 * mRetryGetKeyTimes only ever grows past 1, a second such code is handed back as a successful
 * result holding the raw reply text.
 */
package com.mivaro.smarthome.http.task;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV4;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 取消分享
 */
public class UnshareTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "UnshareTask";
    /**
     * 重新获取key的次数计数
     */
    private int mRetryGetKeyTimes = 1;
    //重新获取Key的What值
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

    /**
     * 通过Handler重新获取Key，获取成功后重新执行请求
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // First step of the retry: asks KeyUtils for a new key, passing this handler and
                // the success value so completion comes back here. An exception is logged and ends
                // the retry.
                case RETRY_GET_KEY_WHAT:
                    try {
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    execute();
                    break;
            }
        }
    };

    public UnshareTask() {
        super();
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsV4.unshare;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            // A null response counts as success with empty text, so callers cannot tell it apart
            // from an empty reply body by the success flag alone.
            return new SmartBasicNetResult(true, "");
        }
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);

        String code = response.optString("code");

        // 对这些返回码只重新获取一次Key
        if (("1019".equals(code) || "1020".equals(code)
                || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
            retryGetKey();
            // Returns null instead of a result while the new key is fetched; the re-executed
            // request produces the reply that callers see.
            return null;
        }

        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(
                TAG,
                "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);

        return new SmartBasicNetResult(false);
    }

    /**
     * 重新获取Key
     */
    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
