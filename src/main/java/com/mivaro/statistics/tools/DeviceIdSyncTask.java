/*
 * Reports the app key, context, upload URL and stored device ID through DeviceIdReporter. A
 * missing deviceID entry is passed as an empty string.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.DeviceIdReporter;

final class DeviceIdSyncTask implements Runnable
{
    final StatisticsService service;

    DeviceIdSyncTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        DeviceIdReporter.report(StatisticsService.getAppKey(service), service.context, service.getUploadUrl(), service.storage.getString("deviceID", ""));
    }
}
