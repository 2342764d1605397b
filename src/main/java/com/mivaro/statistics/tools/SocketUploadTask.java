/*
 * Uploads the service's four socket data fields and the app key in one call, without generating a
 * key or encrypting anything here. On failure queueSocketData hands them to the service's own
 * queueing. The four stored socket entries are removed afterward in either case.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.DataUploader;

final class SocketUploadTask implements Runnable
{
    final StatisticsService service;

    SocketUploadTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        String appKey = StatisticsService.getAppKey(service);
        if (!DataUploader.getInstance(service.context).uploadSocket(appKey, service.socketBasicData, service.socketRwData, service.socketExceptionData, service.socketTimeData, service.getUploadUrl()))
        {
            service.queueSocketData();
        }
        LogUtils.debug("--deletesaveddata-socket_data_basic,_rw,_exception,_time-");
        service.storage.remove("socket_data_basic");
        service.storage.remove("socket_data_rw");
        service.storage.remove("socket_data_exception");
        service.storage.remove("socket_data_time");
    }

    public final int hashCode()
    {
        return "socket_data".hashCode();
    }
}
