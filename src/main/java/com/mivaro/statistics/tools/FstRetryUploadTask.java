package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

/**
 * Rebuilds the FST payload, then sends it now or queues it.
 */
final class FstRetryUploadTask implements Runnable
{
    final StatisticsService service;

    FstRetryUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        // The payload is built before the upload check, so both branches have it.
        String s = service.buildFstData();
        // The key is generated even when nothing is sent now, because enqueue stores it with the
        // data.
        String s1 = EncryptUtils.generateKey();
        if (service.shouldUploadNow())
        {
            String s2 = StatisticsService.getAppKey(service);
            if (!DataUploader.getInstance(service.context).uploadFst(EncryptUtils.encrypt(s2, s1), EncryptUtils.encrypt(s, s1), service.getUploadUrl(), EncryptUtils.encryptKey(s1)))
            {
                // The queue name is the same one FstUploadTask uses.
                service.enqueue(s, "sendQueueFst", s1);
            }
        } else
        {
            service.enqueue(s, "sendQueueFst", s1);
        }
    }

    /**
     * This hash is shared with FstUploadTask.
     */
    public final int hashCode()
    {
        return "fst_data".hashCode();
    }
}
