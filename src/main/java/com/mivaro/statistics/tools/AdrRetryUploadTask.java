/*
 * Collects the service's ADR data, takes it out of the shared field and uploads it encrypted under
 * a fresh key. On failure the local copy and the key go to sendQueueAdr, and the stored adr_data
 * entry is then removed.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class AdrRetryUploadTask implements Runnable
{
    final StatisticsService service;

    AdrRetryUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        StatisticsService statisticsservice = service;
        statisticsservice.collectAdrData();
        String data = statisticsservice.adrData;
        // Clearing the field right after reading it leaves it empty for later writers, while this
        // run keeps its own copy.
        statisticsservice.adrData = "";
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        // The upload sends the local copy in data, not the field, which was cleared just before.
        if (!DataUploader.getInstance(service.context).uploadAdr(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(data, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(data, "sendQueueAdr", key);
        }
        LogUtils.debug("--deletesaveddata-adr_data-");
        service.storage.remove("adr_data");
    }

    public final int hashCode()
    {
        return "adr_data".hashCode();
    }
}
