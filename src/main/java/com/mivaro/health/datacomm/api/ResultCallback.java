/*
 * Two-path result callback: onSuccess carries typed data, onError an exception plus message text.
 */
package com.mivaro.health.datacomm.api;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(Exception e, String errorMessage);
}
