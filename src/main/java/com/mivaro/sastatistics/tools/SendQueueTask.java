/*
 * Resends queued reports: each comma-separated key names a stored entry holding SysData JSON and
 * BizData JSON joined by "!@!". Entries that send successfully, or are empty, leave the queue.
 * After the loop the "wait_send_queue" value is rewritten, with an immediate commit, to list only
 * the keys that failed, in their original order.
 */
package com.mivaro.sastatistics.tools;

import android.text.TextUtils;

import com.mivaro.sastatistics.entity.BizData;
import com.mivaro.sastatistics.entity.SysData;

import java.util.ArrayList;
import java.util.List;

final class SendQueueTask implements Runnable {
    final StatisticsService service;
    final String queueKeys;

    SendQueueTask(StatisticsService service, String queueKeys) {
        this.service = service;
        this.queueKeys = queueKeys;
    }

    @Override
    public final void run() {
        String[] keys = queueKeys.split(",");
        boolean[] resultArray = new boolean[keys.length];
        BizData bizData = null;
        SysData sysData = null;
        for (int i = 0; i < keys.length; i++) {
            String content = service.sharedStore.get(keys[i], "");
            // An empty entry has nothing to send, so it is counted as done and its key leaves the
            // queue.
            if (TextUtils.isEmpty(content)) {
                resultArray[i] = true;
                continue;
            }
            String[] pair = content.split("!@!");
            if (pair.length > 0)
                sysData = GsonUtil.fromJson(pair[0], SysData.class);
            if (pair.length > 1)
                bizData = GsonUtil.fromJson(pair[1], BizData.class);
            Logger.info("StatisticsService", "sendQueueData..." + keys[i]);
            if (service.httpSender.reportData(service.configManager.getPhoneSdkUrl(), sysData, bizData)) {
                resultArray[i] = true;
                // The stored entry is deleted only after a successful report, so a failed key
                // keeps its data for a later run.
                service.sharedStore.remove(keys[i]);
                StatisticsService.onVoiceInfosSent(bizData.voiceInfos);
                continue;
            }
            resultArray[i] = false;
        }
        // Keys that failed to send stay in the queue
        List<String> waitQueue = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            if (i >= resultArray.length) {
                waitQueue.add(keys[i]);
                continue;
            }
            if (!resultArray[i])
                waitQueue.add(keys[i]);
        }
        StringBuffer buffer = new StringBuffer(100);
        for (int i = 0; i < waitQueue.size(); i++) {
            buffer.append(",");
            buffer.append(waitQueue.get(i));
        }
        // Each key was prefixed with a comma, so the leading one is cut off: failed keys b and d
        // give ",b,d", stored as "b,d"; with no failures an empty string is stored.
        String newWaitQueue = buffer.toString();
        if (newWaitQueue.length() != 0)
            newWaitQueue = newWaitQueue.substring(1);
        service.sharedStore.put("wait_send_queue", newWaitQueue);
    }
}
