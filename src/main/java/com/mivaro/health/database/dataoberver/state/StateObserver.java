/*
 * Observer told when a boolean state changes and when state is reset.
 */
package com.mivaro.health.database.dataoberver.state;

import com.mivaro.health.database.dataoberver.base.Observer;

/**
 * <p>Description  : StateObserver.
 */

public interface StateObserver extends Observer {
    void onStateChanged(boolean state);

    void onReset();
}
