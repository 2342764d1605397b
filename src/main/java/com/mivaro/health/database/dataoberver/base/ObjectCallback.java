/*
 * Observer whose onEvent2 the callback registry calls with each event.
 */
package com.mivaro.health.database.dataoberver.base;

/**
 * <p>Description  : ObjectCallback.
 */
public interface ObjectCallback extends Observer {

    void onEvent2(Object event);
}
