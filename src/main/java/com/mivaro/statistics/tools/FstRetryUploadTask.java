/*
 * Builds fresh FST data from the service and uploads it encrypted under a new key when
 * shouldUploadNow allows, otherwise queues it under sendQueueFst. A failed upload is queued too,
 * and no stored entry is removed.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class FstRetryUploadTask implements Runnable
{
    final StatisticsService service;

    FstRetryUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String data = service.buildFstData();
        String key = EncryptUtils.generateKey();
        if (service.shouldUploadNow())
        {
            String appKey = StatisticsService.getAppKey(service);
            if (!DataUploader.getInstance(service.context).uploadFst(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(data, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
            {
                service.enqueue(data, "sendQueueFst", key);
            }
        } else
        {
            service.enqueue(data, "sendQueueFst", key);
        }
    }

    public final int hashCode()
    {
        // Shares fst_data with FstUploadTask, so instances of both have equal hash codes; equals
        // is not overridden.
        return "fst_data".hashCode();
    }
}
