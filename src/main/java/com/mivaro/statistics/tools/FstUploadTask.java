/*
 * Uploads the service's fstData field as it stands, encrypted under a fresh key, and a failed
 * upload queues the plain data and the key under sendQueueFst. Only a debug line follows the
 * upload, so no storage entry is removed and the field keeps its value.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class FstUploadTask implements Runnable
{
    final StatisticsService service;

    FstUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        // The app key, the payload and the encrypted key travel together. All three depend on that key.
        if (!DataUploader.getInstance(service.context).uploadFst(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(service.fstData, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(service.fstData, "sendQueueFst", key);
        }
        LogUtils.debug("--deletesaveddata-fst_data-");
    }

    public final int hashCode()
    {
        return "fst_data".hashCode();
    }
}
