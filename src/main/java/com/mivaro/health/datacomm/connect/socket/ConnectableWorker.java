/*
 * Contract for a worker that connects with a result callback and can later disconnect.
 */
package com.mivaro.health.datacomm.connect.socket;

import com.mivaro.health.datacomm.api.ResultCallback;

public interface ConnectableWorker {

    void connect(ResultCallback callback);

    void disconnect2();
}
