package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

/**
 * Sends the business JSON payload now, or queues it for later.
 */
final class BusinessJsonUploadTask implements Runnable
{
    final StatisticsService service;

    BusinessJsonUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        // The value returned here is the payload that gets uploaded or queued.
        String s = StatisticsService.getAppKeyFor(service, service.getBaseInfo());
        String s1 = EncryptUtils.generateKey();
        // Only one encrypted string and the encrypted key are sent. No separate app key field is
        // included.
        if (service.shouldUploadNow())
        {
            String s2 = StatisticsService.getAppKey(service);
            EncryptUtils.encrypt(s2, s1);
            if (!DataUploader.getInstance(service.context).uploadBusinessJson(EncryptUtils.encrypt(s, s1), service.getUploadUrl(), EncryptUtils.encryptKey(s1)))
            {
                service.enqueue(s, "sendQueuebusiJson", s1);
            }
        } else
        {
            // When no upload is due, the payload goes to the same queue used after a failed
            // upload.
            service.enqueue(s, "sendQueuebusiJson", s1);
        }
    }

    /**
     * All instances share this hash.
     */
    public final int hashCode()
    {
        return "business_json_data".hashCode();
    }
}
