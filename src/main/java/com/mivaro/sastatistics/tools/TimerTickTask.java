/*
 * Timer task that adds one to lastSendTime and then calls onTimerTick, but only while the service
 * reports the app visible; ticks while it is hidden change nothing.
 */
package com.mivaro.sastatistics.tools;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask {
    final StatisticsService service;

    TimerTickTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (service.isAppVisible) {
            service.lastSendTime = service.lastSendTime + 1;
            service.onTimerTick();
        }
    }
}
