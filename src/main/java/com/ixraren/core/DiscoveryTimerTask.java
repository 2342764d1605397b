/*
 * Lets a java.util.Timer call back into BroadcastDiscoveryClient: each time the task fires, run
 * calls the client's onDiscoveryTimer on the timer's thread.
 */
package com.ixraren.core;

import java.util.TimerTask;

/**
 * {@link TimerTask} that calls {@link BroadcastDiscoveryClient#onDiscoveryTimer()}.
 */
class DiscoveryTimerTask extends TimerTask {

    final BroadcastDiscoveryClient discoveryClient;

    DiscoveryTimerTask(final BroadcastDiscoveryClient discoveryClient) {
        this.discoveryClient = discoveryClient;
    }

    /* (non-Javadoc)
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {
       discoveryClient.onDiscoveryTimer();
    }

}
