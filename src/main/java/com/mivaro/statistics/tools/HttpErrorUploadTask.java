/*
 * Uploads the service's HTTP error data encrypted under a fresh key. On failure it queues the
 * plain data and the key under sendQueuecusHttpError, then removes the stored httpError_data
 * entry.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class HttpErrorUploadTask implements Runnable
{
    final StatisticsService service;

    HttpErrorUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        if (!DataUploader.getInstance(service.context).uploadHttpError(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(service.httpErrorData, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(service.httpErrorData, "sendQueuecusHttpError", key);
        }
        // Removal runs on both outcomes, so after a failure the data lives on only in the queue.
        service.storage.remove("httpError_data");
        LogUtils.debug("--deletesaveddata-HttpErrorData-");
    }

    public final int hashCode()
    {
        return "httpError_data".hashCode();
    }
}
