/*
 * Delivers an asynchronous result: data on success, a message on failure.
 */
package com.mivaro.health.running.c;

public interface DataCallback<T> {
    void onSuccess(T data);
    void onFailure(String message);
}
