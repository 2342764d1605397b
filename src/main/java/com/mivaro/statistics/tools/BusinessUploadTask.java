/*
 * Builds business data from the service and uploads it encrypted under a fresh key if
 * shouldUploadNow allows, otherwise queues it at once under sendQueuebusi. A failed upload falls
 * back to the same queue, so both paths keep the data and the key.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class BusinessUploadTask implements Runnable
{
    final StatisticsService service;

    BusinessUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String data = service.buildBusinessData();
        String key = EncryptUtils.generateKey();
        if (service.shouldUploadNow())
        {
            String appKey = StatisticsService.getAppKey(service);
            if (!DataUploader.getInstance(service.context).uploadBusiness(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(data, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
            {
                service.enqueue(data, "sendQueuebusi", key);
            }
        } else
        {
            // Deferred data carries the key generated above, the same key an upload would have
            // used.
            service.enqueue(data, "sendQueuebusi", key);
        }
    }

    public final int hashCode()
    {
        return "business_data".hashCode();
    }
}
