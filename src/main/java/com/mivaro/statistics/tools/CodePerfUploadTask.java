/*
 * Uploads the service's code performance data encrypted under a fresh key. If the upload fails,
 * the plain data and the key are queued under sendQueueCodePerf, and the stored code_perf_data
 * entry is removed in both cases.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class CodePerfUploadTask implements Runnable
{
    final StatisticsService service;

    CodePerfUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        String key = EncryptUtils.generateKey();
        if (!DataUploader.getInstance(service.context).uploadCodePerf(EncryptUtils.encrypt(appKey, key), EncryptUtils.encrypt(service.codePerfData, key), service.getUploadUrl(), EncryptUtils.encryptKey(key)))
        {
            service.enqueue(service.codePerfData, "sendQueueCodePerf", key);
        }
        LogUtils.debug("--deletesaveddata-codePerf_data-");
        service.storage.remove("code_perf_data");
    }

    public final int hashCode()
    {
        // Keyed to code_perf_data, the same name as the storage entry removed in run.
        return "code_perf_data".hashCode();
    }
}
