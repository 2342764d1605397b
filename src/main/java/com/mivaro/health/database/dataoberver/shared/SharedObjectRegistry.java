/*
 * Single shared registry for SharedObjectObserver. Its dispatch calls onEvent3, and the base
 * notify logic runs the calls on the main thread for every non-null observer.
 */
package com.mivaro.health.database.dataoberver.shared;

import com.mivaro.health.database.dataoberver.base.ObserverRegistry;
import com.mivaro.health.database.dataoberver.object.ObjectRegistry;

/**
 * <p>Description  : SharedObjectRegistry.
 */
public class SharedObjectRegistry extends ObserverRegistry<SharedObjectObserver> {

    private static volatile SharedObjectRegistry instance;

    private SharedObjectRegistry() {
    }

    /**
     * Creates the instance once with double-checked locking; the volatile field makes the finished
     * object visible to other threads.
     */
    public static SharedObjectRegistry getInstance() {
        if (instance == null) {
            synchronized (ObjectRegistry.class) {
                if (instance == null) {
                    instance = new SharedObjectRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    protected void dispatch(SharedObjectObserver observer, Object event) {
        observer.onEvent3(event);
    }
}
