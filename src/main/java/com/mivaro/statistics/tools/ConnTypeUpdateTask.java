/*
 * Copies the service's current connection type into storage under connectType, reaching the
 * service through the broadcast receiver this task was built with.
 */
package com.mivaro.statistics.tools;

final class ConnTypeUpdateTask implements Runnable
{
    final StatisticsService.ConnBroadcastReceiver receiver;

    ConnTypeUpdateTask(StatisticsService.ConnBroadcastReceiver connBroadcastReceiver)
    {
        receiver = connBroadcastReceiver;
    }

    public final void run()
    {
        receiver.service.storage.put("connectType", receiver.service.connectType);
    }
}
