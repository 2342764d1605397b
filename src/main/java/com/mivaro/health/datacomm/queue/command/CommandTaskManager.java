package com.mivaro.health.datacomm.queue.command;

import com.mivaro.health.datacomm.task.command.plain.PlainRequest;

/**
 * 非安全模式（云端MQTT）命令管理：命令经云端下发，设备状态推送（sn_event_type 0）带回 sn_cmd_id
 */
public class CommandTaskManager extends RequestQueue<PlainRequest> {

    private static volatile CommandTaskManager instance;

    private CommandTaskManager() {
    }

    public static CommandTaskManager getInstance() {
        if (instance == null) {
            synchronized (CommandTaskManager.class) {
                if (instance == null) {
                    instance = new CommandTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理设备状态推送，匹配并回调等待中的命令
     */
    public void dealStatusMsg(String msg) {
        dispatch(msg);
    }
}
