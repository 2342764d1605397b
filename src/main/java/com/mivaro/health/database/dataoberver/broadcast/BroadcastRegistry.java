/*
 * Single process-wide registry for BroadcastObserver; events reach each observer through onEvent2.
 */
package com.mivaro.health.database.dataoberver.broadcast;

import com.mivaro.health.database.dataoberver.base.CallbackObserverRegistry;

/**
 * <p>Description  : BroadcastRegistry.
 */
public class BroadcastRegistry extends CallbackObserverRegistry<BroadcastObserver> {

    private static volatile BroadcastRegistry instance;

    private BroadcastRegistry() {
    }

    /**
     * Lazy double-checked creation; the volatile field lets other threads see the fully built
     * instance.
     */
    public static BroadcastRegistry getInstance() {
        if (instance == null) {
            synchronized (BroadcastRegistry.class) {
                if (instance == null) {
                    instance = new BroadcastRegistry();
                }
            }
        }
        return instance;
    }
}
