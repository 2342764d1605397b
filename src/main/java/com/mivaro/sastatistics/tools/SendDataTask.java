/*
 * Runnable that passes its BizData to the service's sendData on whatever thread executes the task;
 * the sending logic lives in the service.
 */
package com.mivaro.sastatistics.tools;

import com.mivaro.sastatistics.entity.BizData;

final class SendDataTask implements Runnable {
    final BizData data;
    final StatisticsService service;

    SendDataTask(StatisticsService service, BizData data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public final void run() {
        service.sendData(data);
    }
}
