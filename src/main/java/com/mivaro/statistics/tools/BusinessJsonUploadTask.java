/*
 * Builds a payload from the service's base info. It uploads the payload encrypted under a fresh
 * key, or queues it under sendQueuebusiJson when shouldUploadNow returns false. A failed upload is
 * queued the same way.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class BusinessJsonUploadTask implements Runnable
{
    final StatisticsService service;

    BusinessJsonUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String data = StatisticsService.getAppKeyFor(service, service.getBaseInfo());
        String key = EncryptUtils.generateKey();
        if (service.shouldUploadNow())
        {
            String appKey = StatisticsService.getAppKey(service);
            EncryptUtils.encrypt(appKey, key);
            // This upload call passes no encrypted app key, only the encrypted payload and the
            // encrypted key.
            if (!DataUploader.getInstance(service.context).uploadBusinessJson(EncryptUtils.encrypt(data, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
            {
                service.enqueue(data, "sendQueuebusiJson", key);
            }
        } else
        {
            service.enqueue(data, "sendQueuebusiJson", key);
        }
    }

    public final int hashCode()
    {
        return "business_json_data".hashCode();
    }
}
