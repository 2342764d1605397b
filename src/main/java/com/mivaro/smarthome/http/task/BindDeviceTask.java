/*
 * Sends a device-bind request with a 10 second timeout and no framework retries, and retries once
 * by itself instead. Construction records the bind start time in ApplicationUtils; a response
 * stores its JSON text there and a failure stores a fail code there, so callers read the outcome
 * from ApplicationUtils as well as from the result. A statusCode of -1 on the first attempt
 * schedules one re-execute of this same task a second later through mHandler, and a second -1
 * records "9997".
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
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 设备绑定
 *
 */
public class BindDeviceTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "BindDeviceTask";
    /**
     * A value of 1 means no retry has happened yet; retryBind raises it to 2, which makes the next
     * -1 failure final, so there are at most two attempts.
     */
    private int mRetryTimes = 1;//绑定设备默认只能尝试绑定2次
    private static final int RETRY_WHAT = 100;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so the
     * task must be created on a thread that has a Looper, and the retry runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RETRY_WHAT){
                try {
                    long bindStartTime = ApplicationUtils.getInstance().getBindStartTime();
                    long now = System.currentTimeMillis();
                    LogX.easyE(TAG, "retryBind():" + (now - bindStartTime));
                    // The same task object runs again with unchanged URL, body and timeout; if
                    // execute throws, the error is only logged and no fail code is recorded.
                    BindDeviceTask.this.execute();
                } catch (Exception e) {
                    LogX.e(TAG,"handleMessage:e=" + e);
                }
            }
        }
    };
    public BindDeviceTask() {
        //开始绑定
        ApplicationUtils.getInstance().setBindStartTime(System.currentTimeMillis());
        mRetryTimes = 1;
    }
    @Override
    public int getTimeoutMs() {
        return 10000;
    }

    @Override
    protected int getRetryNum() {
        // Zero framework retries leaves the manual retry in onNetErrorResponse as the only one.
        return 0;
    }
    @Override
    public String getUrl() {
        return SmartHomeUrlsV4.bind;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String string = response.toString();
        // Callers can read the raw bind response from ApplicationUtils as well as from the
        // returned result.
        ApplicationUtils.getInstance().setBindDeviceResJson(string);
        LogX.easyE(TAG, "------onNetResponse(): strResp=" + string);
        return new SmartBasicNetResult(true, string);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.easyE(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        int error_code = error.statusCode;
        // Example: the first -1 calls retryBind and returns null; a second -1 stores "9997"; any
        // other status, such as 500, is stored as "500" with no retry.
        if (error_code == -1) {
            if (mRetryTimes == 1){
                //绑定设备默认只能尝试绑定2次
                retryBind();
                // Returning null means this attempt yields no result; the delayed re-execute
                // produces the final one.
                return null;
            } else {
                //绑定设备默认只能尝试绑定2次
                ApplicationUtils.getInstance().setBindFailCode("9997");
            }
        } else {
            ApplicationUtils.getInstance().setBindFailCode(String.valueOf(error_code));
        }
        return new SmartBasicNetResult(false);
    }

    /**
     * retry error bind request
     */
    private void retryBind() {
        long bindStartTime = ApplicationUtils.getInstance().getBindStartTime();
        long now = System.currentTimeMillis();
        LogX.easyE(TAG, "retryBind():" + (now - bindStartTime));
        mRetryTimes++;
        // Pending messages are cleared first so that at most one retry is queued.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(RETRY_WHAT, 1000);
    }
}
