/*
 * Runnable that reports one BizData item, together with the current SysData, to the phone SDK URL
 * and then tells the service's callback whether the report succeeded.
 */
package com.mivaro.sastatistics.tools;

import com.mivaro.sastatistics.entity.BizData;
import com.mivaro.sastatistics.entity.SysData;
import com.mivaro.sastatistics.http.HttpTools;

final class SendAndCallbackTask implements Runnable {
    final String callbackMessage;
    final BizData data;
    final StatisticsService service;

    SendAndCallbackTask(StatisticsService service, BizData data, String callbackMessage) {
        this.service = service;
        this.data = data;
        this.callbackMessage = callbackMessage;
    }

    @Override
    public final void run() {
        boolean result = false;
        synchronized (this) {
            if (HttpTools.isAvailable(service.context)) {
                String url = service.configManager.getPhoneSdkUrl();
                SysData sysData = service.sysDataHelper.getSysData();
                result = service.httpSender.reportData(url, sysData, data);
            }
            // The callback runs even when there is no network, and then receives false; a null
            // callback message is passed on as an empty string.
            if (service.sendResultCallback != null)
                service.sendResultCallback.sendResultCallback(result, callbackMessage == null ? "" : callbackMessage);
        }
    }
}
