package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

/**
 * Uploads the pending ADR data once, using a key generated for this run.
 */
final class AdrUploadTask implements Runnable
{
    final StatisticsService service;

    AdrUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String s = StatisticsService.getAppKey(service);
        String s1 = EncryptUtils.generateKey();
        // The same fresh key encrypts the app key and the payload. The key itself is sent
        // encrypted.
        if (!DataUploader.getInstance(service.context).uploadAdr(EncryptUtils.encrypt(s, s1), EncryptUtils.encrypt(service.adrData, s1), service.getUploadUrl(), EncryptUtils.encryptKey(s1)))
        {
            // This queue name is also used by AdrRetryUploadTask.
            service.enqueue(service.adrData, "sendQueueAdr", s1);
        }
        LogUtils.debug("--deletesaveddata-adr_data-");
        // The stored copy is removed even after a failure, because the data has been queued.
        service.storage.remove("adr_data");
    }

    /**
     * This hash is shared with AdrRetryUploadTask.
     */
    public final int hashCode()
    {
        return "adr_data".hashCode();
    }
}
