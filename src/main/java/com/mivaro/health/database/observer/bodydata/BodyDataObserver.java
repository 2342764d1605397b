package com.mivaro.health.database.observer.bodydata;

import com.mivaro.health.database.dataoberver.base.Observer;

/**
 * <p>Description  : 身体数据变化的观察者.
 */
public interface BodyDataObserver extends Observer {

    void onDataChanged(Object data);

    void onDataAdded();

    void onDataDeleted();
}
