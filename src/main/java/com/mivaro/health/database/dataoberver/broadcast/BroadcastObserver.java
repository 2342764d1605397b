package com.mivaro.health.database.dataoberver.broadcast;

import com.mivaro.health.database.dataoberver.base.ObjectCallback;

/**
 * <p>Description  : BroadcastObserver.
 */
public interface BroadcastObserver extends ObjectCallback {
}
