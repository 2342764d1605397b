/*
 * Receiver for DeviceEventBus: onStatus2 gets status updates and onEvent gets other device events,
 * both on the main thread.
 */
package com.mivaro.health.datacomm.event;

import com.mivaro.health.datacomm.listener.Listener;

public interface DeviceEventListener extends Listener {
    void onStatus2(Object event);

    void onEvent(Object event);
}
