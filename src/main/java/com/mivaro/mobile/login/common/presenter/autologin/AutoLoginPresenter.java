/*
 * Starts an automatic login request and reports the outcome to a Handler supplied by the caller.
 * autoLogin builds an AutoLoginTask, attaches a result listener, and then executes the task. On
 * success the listener calls HttpUtil.ConvertCookie and sends an empty message with what 4377.
 * Otherwise it sends a message with what 4384 whose obj is the result's error message.
 */
package com.mivaro.mobile.login.common.presenter.autologin;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.common.task.AutoLoginTask;
import com.mivaro.smarthome.utils.HttpUtil;

/**
 * 自动登录
 */

public class AutoLoginPresenter {

    /**
     * Log tag taken from the runtime simple class name, so a subclass logs under its own name.
     */
    private String tag;

    public AutoLoginPresenter() {
        this.tag = getClass().getSimpleName();
    }

    public void autoLogin(final Handler handler) {
        Log.d(tag, "autoLogin");
        AutoLoginTask task = new AutoLoginTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    DebugLogger.logInfo(tag, "auto login result success");
                    HttpUtil.ConvertCookie();
                    handler.sendEmptyMessage(4377);
                } else {
                    Message message = new Message();
                    message.what = 4384;
                    message.obj = result.getErrorMessage();
                    handler.sendMessage(message);
                }
            }
        });
        task.execute();
    }
}
