/*
 * Hands control to the service's runScheduledTask on whichever thread runs this Runnable.
 */
package com.mivaro.statistics.tools;

final class ServiceActionTask implements Runnable
{
    final StatisticsService service;

    ServiceActionTask(StatisticsService service)
    {
        this.service = service;
    }

    public final void run()
    {
        service.runScheduledTask();
    }
}
