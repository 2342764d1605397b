/*
 * Single-method contract for reacting to a disconnect, reporting through a ResultCallback.
 */
package com.mivaro.health.datacomm.device;

import com.mivaro.health.datacomm.api.ResultCallback;

public interface  Disconnectable {
    void  onDisconnected(ResultCallback callback);
}
