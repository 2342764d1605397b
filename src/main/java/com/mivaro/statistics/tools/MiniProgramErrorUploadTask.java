/*
 * Drains the service's pending mini-program errors into a snapshot and wraps them with the base
 * info as JSON under miniProgramErrorDataList. It then uploads the result encrypted under a fresh
 * key. When shouldUploadNow is false or the upload fails, the JSON and the key go to
 * sendQueueMiniProgramError instead.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;
import java.util.ArrayList;

final class MiniProgramErrorUploadTask implements Runnable
{
    final StatisticsService service;

    MiniProgramErrorUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        ArrayList arraylist;
        // take a snapshot of the pending errors and clear the shared list
        synchronized(service.miniProgramErrors)
        {
            arraylist = new ArrayList(service.miniProgramErrors);
            service.miniProgramErrors.clear();
        }

        // Built from the snapshot, so errors added by other threads after the clear wait for the
        // next run.
        String data = JsonUtils.toJson(arraylist, service.getBaseInfo(), "miniProgramErrorDataList");
        String key = EncryptUtils.generateKey();
        if (service.shouldUploadNow())
        {
            if (!DataUploader.getInstance(service.context).uploadMiniProgramError(EncryptUtils.encrypt(data, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
            {
                service.enqueue(data, "sendQueueMiniProgramError", key);
            }
        } else
        {
            service.enqueue(data, "sendQueueMiniProgramError", key);
        }
    }

    public final int hashCode()
    {
        return "sendQueueMiniProgramError".hashCode();
    }
}
