package com.mivaro.health.datacomm.queue.command;

import com.mivaro.health.datacomm.task.command.secure.SecureRequest;

import java.util.concurrent.BlockingQueue;

/**
 * 安全模式（局域网TCP）命令队列：每个设备一个待发送队列，发出后的命令进入等待响应列表
 */
public class CommandQueueRegistry extends RequestQueue<SecureRequest> {

    private static volatile CommandQueueRegistry instance;

    private CommandQueueRegistry() {
    }

    public static CommandQueueRegistry getInstance() {
        if (instance == null) {
            synchronized (CommandQueueRegistry.class) {
                if (instance == null) {
                    instance = new CommandQueueRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * The queue the socket's send thread takes from; BaseCommandTask offers into the same one.
     */
    public synchronized BlockingQueue getSendQueue(String deviceId) {
        return getQueue(deviceId);
    }

    /**
     * 命令已发出，等待设备响应
     */
    public boolean addWaitingRequest(SecureRequest request) {
        return add(request);
    }

    /**
     * Drops the request from the waiting list and, if it was never sent, from its device queue.
     */
    @Override
    public synchronized boolean remove(SecureRequest request) {
        for (BlockingQueue<SecureRequest> queue : queues.values()) {
            queue.remove(request);
        }
        return super.remove(request);
    }

    /**
     * 设备响应：按 sn_cmd_id 找到等待中的命令并回调
     */
    public void handleResponse(String json) {
        dispatch(json);
    }
}
