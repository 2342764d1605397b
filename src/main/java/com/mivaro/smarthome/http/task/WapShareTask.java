/*
 * Sends a share request to SmartHomeUrlsV4.share with the string body from getParamBody and
 * converts the JSON reply into a SmartBasicNetResult. If the first reply carries code 1019, 1020
 * or 1002, it returns null and posts a message to its own Handler. The Handler then gets a new key
 * through KeyUtils and re-runs execute() when the success message comes back. mRetryGetKeyTimes
 * allows only one such refresh per instance. Any other code, or a repeat of those codes, is
 * returned as success with the raw JSON text, so callers must read the code themselves.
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
 * wap分享
 */
public class WapShareTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "WapShareTask";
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
                // Runs the key fetch on the handler's thread; the success value passed in is the
                // one handled by the next case, which re-runs the request.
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

    public WapShareTask() {
        super();
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsV4.share;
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
            return new SmartBasicNetResult(true, "");
        }
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);

        String code = response.optString("code");

        // 对这些返回码只重新获取一次Key
        if (("1019".equals(code) || "1020".equals(code)
                || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
            // Example: the first reply has code "1020" and the counter is 1, so the counter
            // becomes 2 and a key refresh is posted. If the re-run also answers "1020", the
            // counter check fails and the reply is returned as success.
            retryGetKey();
            return null;
        }

        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(
                TAG,
                "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);

        // Transport or HTTP failures give only a failed result; no key refresh is tried on this
        // path.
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
