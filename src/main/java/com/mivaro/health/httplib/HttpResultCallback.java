package com.mivaro.health.httplib;

/**
 * ResultCallback under the name the start-up requests use.
 */
public interface HttpResultCallback<T> extends ResultCallback<T> {
}
