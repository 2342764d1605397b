/*
 * Command task that passes its parameters, URL, device id and callback to BaseCommandTask
 * unchanged and then marks itself with the plain connection mode.
 */
package com.mivaro.health.datacomm.task.command.plain;

import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.connection.ConnectionManager;
import com.mivaro.health.datacomm.task.command.BaseCommandTask;

import java.util.Map;

/**
 * 命令任务类（非安全模式）
 */
public class PlainRequest extends BaseCommandTask {

    public PlainRequest(Map<String, Object> params, String url, String deviceId, ResultCallback callback) {
        super(params, url, deviceId, callback);
        mode = ConnectionManager.PLAIN_MODE;
    }
}
