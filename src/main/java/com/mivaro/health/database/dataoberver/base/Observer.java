package com.mivaro.health.database.dataoberver.base;

/**
 * <p>Description  : Observer.
 */
public interface Observer {
}
