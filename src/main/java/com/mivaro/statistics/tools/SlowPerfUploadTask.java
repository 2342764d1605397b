/*
 * Uploads the service's slow performance data encrypted under a fresh key, and a failed upload
 * queues the plain data and the key under sendQueueSlowPerf. The stored slow_perf_data entry is
 * removed either way.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class SlowPerfUploadTask implements Runnable
{
    final StatisticsService service;

    SlowPerfUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        if (!DataUploader.getInstance(service.context).uploadSlowPerf(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(service.slowPerfData, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(service.slowPerfData, "sendQueueSlowPerf", key);
        }
        LogUtils.debug("--deletesaveddata-slowPerf_data-");
        // Removal does not depend on the upload result, because a failed payload is already
        // queued.
        service.storage.remove("slow_perf_data");
    }

    public final int hashCode()
    {
        return "slow_perf_data".hashCode();
    }
}
