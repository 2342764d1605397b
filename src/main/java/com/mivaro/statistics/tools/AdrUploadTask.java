/*
 * Uploads the current adrData field as it stands, without collecting or clearing it, encrypted
 * under a fresh key. On failure the field's value and the key are queued under sendQueueAdr, and
 * the stored adr_data entry is then removed.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class AdrUploadTask implements Runnable
{
    final StatisticsService service;

    AdrUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        if (!DataUploader.getInstance(service.context).uploadAdr(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(service.adrData, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(service.adrData, "sendQueueAdr", key);
        }
        LogUtils.debug("--deletesaveddata-adr_data-");
        service.storage.remove("adr_data");
    }

    /**
     * Same hash as AdrRetryUploadTask, since both use the adr_data constant.
     */
    public final int hashCode()
    {
        return "adr_data".hashCode();
    }
}
