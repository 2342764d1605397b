/*
 * Registry base whose dispatch forwards each event to the observer's onEvent2 callback.
 */
package com.mivaro.health.database.dataoberver.base;

/**
 * <p>Description  : 带回调的注册者.
 */
public abstract class CallbackObserverRegistry<T extends ObjectCallback> extends ObserverRegistry<T> {
    @Override
    protected void dispatch(T observer, Object event) {
        observer.onEvent2(event);
    }
}
