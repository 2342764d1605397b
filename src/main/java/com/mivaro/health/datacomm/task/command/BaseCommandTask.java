/*
 * Sends one control command to a device and turns its reply, or the lack of one, into a
 * ResultCallback success or error. The constructor stamps params with a process-wide command id.
 * execute serializes params, hands the task to the secure per-device queue or to the plain task
 * manager and SDK send, and then starts a watch of about 15 seconds. Whichever comes first,
 * handleResponse or the timeout, removes the task from its queue and reports the result; the two
 * flags make the later one do nothing.
 */
package com.mivaro.health.datacomm.task.command;

import android.text.TextUtils;

import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.CookieUtils2;
import com.mivaro.health.datacomm.api.ErrorCodes;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.connection.ConnectionManager;
import com.mivaro.health.datacomm.queue.command.CommandQueueRegistry;
import com.mivaro.health.datacomm.queue.command.CommandTaskManager;
import com.mivaro.health.datacomm.task.TimeoutWatchTask;
import com.mivaro.health.datacomm.task.command.plain.PlainRequest;
import com.mivaro.health.datacomm.task.command.secure.SecureRequest;
import com.mivaro.health.datacomm.util.DataUtil2;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV4;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 控制命令任务抽象类
 */
public abstract class BaseCommandTask extends TimeoutWatchTask {

    /**
     * responded is set as soon as any reply arrives, and the watch stops on its next tick.
     * timedOut is set when the watch fires, and after that any reply is ignored.
     */
    private volatile AtomicBoolean responded = new AtomicBoolean(false);
    private volatile AtomicBoolean timedOut = new AtomicBoolean(false);
    protected Map<String, Object> responseData;
    protected String deviceId;
    protected String productId;
    protected Map<String, Object> params;
    protected int commandId;
    protected int mode;//标记当前的数据通道类型，对应ConnectionManager中的模式

    /**
     * Static, so ids rise across all tasks in the process; getAndIncrement wraps to
     * Integer.MIN_VALUE after Integer.MAX_VALUE.
     */
    protected static AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * @param params   控制命令内容
     * @param deviceId 设备id
     * @param callback 回调接口
     */
    public BaseCommandTask(Map<String, Object> params, String deviceId, String productId, ResultCallback callback) {
        super(callback);
        // 30 ticks of 500 ms each, so the timeout fires about 15000 ms after execute if no reply
        // has come.
        maxRetries = 30;
        this.params = params;
        this.deviceId = deviceId;
        this.productId = productId;
        commandId = idCounter.getAndIncrement();
        putCommandId();
    }

    /**
     * Writes into the caller's map, or into a new map if params is null. For example, commandId 5
     * is stored as sn_cmd_id "5", so the id travels inside the serialized request.
     */
    public void putCommandId() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("sn_cmd_id", commandId + "");
    }

    public void execute() {
        // If serialization is empty, nothing is queued, sent or watched, and execute never calls
        // the callback.
        if (!TextUtils.isEmpty(encodeRequest())) {
            LogX.d(TAG, "execute ,commandid = " + getCommandId());
            // mode must match the concrete class, because this branch and removeFromQueue cast
            // this to SecureRequest or PlainRequest.
            if (mode == ConnectionManager.SECURE_MODE) {
                //放入该设备的指令队列
                CommandQueueRegistry.getInstance().getQueue(deviceId).offer(this);
            } else {
                CommandTaskManager.getInstance().add((PlainRequest) this);
                AppUtils2.initSmartCaller(AppUtils2.getContext());
                CookieUtils2.syncCookies(SmartHomeUrlsV4.oper);
                // This listener only logs, so the command's outcome reaches the callback only
                // through handleResponse or the timeout.
                SnSmarthomeBleSDK.getSingleton().sendCmd(deviceId, productId, encodeRequest(), new SuningNetTask.OnResultListener() {

                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        LogX.d(TAG, "BaseDataCommTask sendCmd onResult Cmd task: " + task + "; result: " + result);
                        LogX.d(TAG, "BaseDataCommTask sendCmd onResult Cmd getData: " + (result == null ? "null" : result.getData()));
                    }
                });
            }
            // The watch starts on both paths. Its ticks run on the Timer thread, so onTriggered
            // moves myHandleTimeout onto the main thread.
            startWatch(
                    new TimeoutCallback() {
                        @Override
                        public void onTriggered() {
                            if (AppUtils2.isMainThread()) {
                                myHandleTimeout();
                            } else {
                                MAIN_HANDLER.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                myHandleTimeout();
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onStopped() {
                            LogX.d(TAG, "conditonTrigged(),time task stop");
                        }
                    }
            );
        }
    }

    /**
     * timedOut is set before responded is checked, so a reply arriving after this point is
     * dropped. If a reply was already seen, no error is sent.
     */
    protected void myHandleTimeout() {
        LogX.d(TAG, "myHandleTimeout(),commandId = " + getCommandId());
        timedOut.set(true);

        if (!responded.get()) {
            removeFromQueue();
            onTimeout();
        }
    }

    @Override
    protected void onTimeout() {
        LogX.d(TAG, "handleTimeout()");
        if (callback != null) {
            callback.onError(new Exception(ErrorCodes.ERROR_MESSAGES.get("200")), "200");
        }
    }

    /**
     * 表示当前task是否已完成
     */
    @Override
    protected boolean isComplete() {
        return responded.get();
    }

    /**
     * 将命令参数转换为JSON字符串
     */
    public String encodeRequest() {
        String str = DataUtil2.mapToJson(params);
        LogX.d(TAG, "str before encrypt = " + str);
        return str;
    }

    /**
     * 处理设备返回的消息
     */
    public void handleResponse(String json) {
        LogX.d(TAG, "handleResponse,json = " + json);
        // responded is set before timedOut is checked, so the watch stops even when this reply is
        // discarded.
        responded.getAndSet(true);

        // 组织当前task已因超时被销毁，不再对响应做任何操作
        if (timedOut.get()) {
            return;
        }

        String result = "";
        responseData = DataUtil2.parseJsonToMap(json);
        removeFromQueue();
        if (!DataUtil2.isEmptyMap(responseData)) {
            try {
                // A non-string sn_cmd_result, such as the number 0, fails this cast. The catch
                // leaves result as "", so the reply is treated as a failure.
                result = (String) responseData.get("sn_cmd_result");
            } catch (Exception e) {
                e.printStackTrace();
                LogX.d(TAG, e.getLocalizedMessage());
            }
            if ("0".equals(result)) {// 指令执行成功
                if (callback != null) {
                    callback.onSuccess(responseData);
                }
            } else {// 指令执行失败
                if (callback != null) {
                    Object errorInfo = responseData.get("sn_error_info");
                    // The error value becomes its string key, for example 17 becomes "17"; a
                    // missing sn_error_info gives a null code.
                    String code = errorInfo == null ? null : String.valueOf(errorInfo);
                    callback.onError(new Exception(ErrorCodes.ERROR_MESSAGES.get(code)), code);
                }
            }

        } else if (callback != null) {
            // A reply that DataUtil2 treats as an empty map reports code "201".
            callback.onError(new Exception(ErrorCodes.ERROR_MESSAGES.get("201")), "201");
        }
    }

    public int getCommandId() {
        return commandId;
    }

    private void removeFromQueue() {
        //从指令队列中移除当前任务
        if (mode == ConnectionManager.SECURE_MODE) {
            CommandQueueRegistry.getInstance().remove((SecureRequest) this);
        } else {
            CommandTaskManager.getInstance().remove((PlainRequest) this);
        }
    }
}
