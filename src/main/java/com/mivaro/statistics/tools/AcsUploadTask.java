/*
 * Uploads the service's ACS data in one pass. A fresh key encrypts the app key and the payload,
 * and a failed upload puts the plain data with that key on the sendQueueAcs queue.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class AcsUploadTask implements Runnable
{
    final StatisticsService service;

    AcsUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        if (!DataUploader.getInstance(service.context).uploadAcs(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(service.acsData, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(service.acsData, "sendQueueAcs", key);
        }
        LogUtils.debug("--deletesaveddata-acs_data-");
        // Runs after success and after failure alike, because a failed upload was already queued.
        service.storage.remove("acs_data");
    }

    public final int hashCode()
    {
        return "acs_data".hashCode();
    }
}
