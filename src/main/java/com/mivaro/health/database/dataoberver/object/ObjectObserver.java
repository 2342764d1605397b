package com.mivaro.health.database.dataoberver.object;

import com.mivaro.health.database.dataoberver.base.Observer;

/**
 * <p>Description  : ObjectObserver.
 */
public interface ObjectObserver extends Observer {
    // 回调，参数必传(event)
    void onEvent(Object event);
}
