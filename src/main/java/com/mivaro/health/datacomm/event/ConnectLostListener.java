/*
 * Callback for a lost connection; BaseDevice reads the event as a device id string.
 */
package com.mivaro.health.datacomm.event;

import com.mivaro.health.datacomm.listener.Listener;

public interface ConnectLostListener extends Listener {
    void onConnectLost(Object event);
}
