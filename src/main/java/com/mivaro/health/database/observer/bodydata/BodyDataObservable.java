package com.mivaro.health.database.observer.bodydata;

import com.mivaro.health.database.dataoberver.base.ObserverRegistry;

/**
 * <p>Description  : 身体数据变化的注册者; each event reaches the observers as onDataChanged.
 */
public class BodyDataObservable extends ObserverRegistry<BodyDataObserver> {

    private static volatile BodyDataObservable instance;

    private BodyDataObservable() {
    }

    public static BodyDataObservable getInstance() {
        if (instance == null) {
            synchronized (BodyDataObservable.class) {
                if (instance == null) {
                    instance = new BodyDataObservable();
                }
            }
        }
        return instance;
    }

    @Override
    protected void dispatch(BodyDataObserver observer, Object event) {
        observer.onDataChanged(event);
    }
}
