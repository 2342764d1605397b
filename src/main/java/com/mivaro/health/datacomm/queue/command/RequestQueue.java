/*
 * Matches incoming JSON responses to pending command tasks by command id and runs the matched
 * task's response handler on the main handler. Tasks come from the inherited item list. dispatch
 * loops over a snapshot copy, so an add or remove made during the loop cannot disturb it. A
 * separate per-device map of blocking deques is created lazily on first lookup.
 */
package com.mivaro.health.datacomm.queue.command;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.DataCommManager;
import com.mivaro.health.datacomm.queue.base.RequestList;
import com.mivaro.health.datacomm.task.command.BaseCommandTask;
import com.mivaro.health.datacomm.util.DataUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

/**
 * 请求队列
 */

public abstract class RequestQueue<T extends BaseCommandTask> extends RequestList<T> {

    /**
     * Keyed by device id; a plain HashMap that only getQueue fills.
     */
    protected Map<String, BlockingDeque<T>> queues;

    public RequestQueue() {
        queues = new HashMap<>();
    }

    public BlockingDeque getQueue(String deviceId) {
        BlockingDeque<T> deque = queues.get(deviceId);
        if (deque == null) {
            deque = new LinkedBlockingDeque<>();
            queues.put(deviceId, deque);
        }

        return deque;
    }




    public T dispatch(final String response) {

        T timeoutWatchTask = null;
        try {
            // sn_cmd_id must be a JSON string holding digits, e.g. "12" gives 12; a missing key, a
            // numeric JSON value or non-numeric text throws, is logged, and dispatch returns null.
            int responseId = Integer.valueOf((String) new JSONObject(response).get("sn_cmd_id"));

            // 遍历所有任务列表，匹配出对应的任务，并回调响应
            List<T> list = new ArrayList<>();
            list.addAll(getItems());

            if (DataUtil2.isEmptyList(list)) {
                return timeoutWatchTask;
            }

            for (final T task : list) {
                if (task != null && responseId == (task.getCommandId())) {
                    // Only the first task with this id is returned, and handleResponse runs later
                    // on the main handler's thread, after dispatch has returned.
                    timeoutWatchTask = task; // 这行很重要，匹配完成的任务

                    DataCommManager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.handleResponse(response);
                        }
                    });
                    break;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            DebugLogger.logDebug(tag , e1.getLocalizedMessage());
        }

        return timeoutWatchTask;
    }

}
