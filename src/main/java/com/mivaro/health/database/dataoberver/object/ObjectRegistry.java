/*
 * Registry whose dispatch hands each event to the observer's onEvent. Threading and list copying
 * come from the base notify logic.
 */
package com.mivaro.health.database.dataoberver.object;

import com.mivaro.health.database.dataoberver.base.ObserverRegistry;

/**
 * <p>Description  : ObjectRegistry.
 */
public class ObjectRegistry extends ObserverRegistry<ObjectObserver> {

    private ObjectRegistry() {
    }

    @Override
    protected void dispatch(ObjectObserver observer, Object event) {
        observer.onEvent(event);
    }
}
