/*
 * Waits for the service's busy flag to drop, then uploads the app key encrypted under a fresh key
 * together with that encrypted key. The result is only logged; nothing is queued on failure.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;
import com.mivaro.statistics.util.EncryptUtils;

final class SysDataUploadTask implements Runnable
{
    /**
     * Used only to reach owner.service; run reads no other part of the settings object.
     */
    final StatisticsService.PendingSettings owner;

    SysDataUploadTask(StatisticsService.PendingSettings pendingSettings)
    {
        owner = pendingSettings;
    }

    public final void run()
    {
        // wait until the service clears its busy flag
        while (owner.service.busy) { }
        String appKey = StatisticsService.getAppKey(owner.service);
        String key = EncryptUtils.generateKey();
        boolean flag = DataUploader.getInstance(owner.service.context).uploadSysData(EncryptUtils.encrypt(appKey, key), owner.service.getUploadUrl(), EncryptUtils.encryptKey(key));
        LogUtils.debug((new StringBuilder("app get setting ---sys_data upload success=")).append(flag).toString());
    }

    public final int hashCode()
    {
        return "sys_data".hashCode();
    }
}
