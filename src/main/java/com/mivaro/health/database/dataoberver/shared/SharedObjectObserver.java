package com.mivaro.health.database.dataoberver.shared;

import com.mivaro.health.database.dataoberver.base.Observer;

/**
 * <p>Description  : SharedObjectObserver.
 */
public interface SharedObjectObserver extends Observer {

    // 回调，参数必传(event)
    void onEvent3(Object event);
}
