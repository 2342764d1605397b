/*
 * Uploads the service's Ajax error data encrypted under a fresh key. If the upload fails, the
 * plain data and that key are queued under sendQueueAjax, and the stored ajaxError entry is
 * removed afterward.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class AjaxErrorUploadTask implements Runnable
{
    final StatisticsService service;

    AjaxErrorUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        if (!DataUploader.getInstance(service.context).uploadAjaxError(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(service.ajaxErrorData, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(service.ajaxErrorData, "sendQueueAjax", key);
        }
        // Removal happens whether or not the upload succeeded, so a failed payload survives only
        // in the queue.
        service.storage.remove("ajaxError");
        LogUtils.debug("--deletesaveddata-AjaxErrorData-");
    }

    public final int hashCode()
    {
        return "ajaxError".hashCode();
    }
}
