/*
 * Sends a device-unbind request and turns the JSON reply into a SmartBasicNetResult. The request
 * goes to SmartHomeUrlsV4.unbind, and its body is the string from getParamBody. On the first reply
 * with code 1019, 1020 or 1002, no result is returned. Instead, a message goes to mHandler, which
 * asks KeyUtils for a new key and calls execute() again once the success message arrives. The
 * counter mRetryGetKeyTimes limits this to one key refresh per instance, so a repeated code comes
 * back as a normal successful result.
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
 * 设备解绑
 */
public class UnbindDeviceTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "UnbindDeviceTask";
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

    public UnbindDeviceTask() {
        super();
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsV4.unbind;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null because the request content is given as a single string by getPostBody
        // instead of as name/value pairs.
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
            // A missing JSON object is still reported as success, with an empty string as its
            // data.
            return new SmartBasicNetResult(true, "");
        }
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);

        String code = response.optString("code");

        // 对这些返回码只重新获取一次Key
        if (("1019".equals(code) || "1020".equals(code)
                || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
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
