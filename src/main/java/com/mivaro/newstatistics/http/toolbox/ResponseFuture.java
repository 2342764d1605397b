package com.mivaro.newstatistics.http.toolbox;

import com.mivaro.newstatistics.http.RequestError;
import com.mivaro.newstatistics.http.ResponseCallbacks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Listener that lets a background thread wait for the answer of a queued request.
 */
public final class ResponseFuture implements ResponseCallbacks.Listener, ResponseCallbacks.ErrorListener {

    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;
    private RequestError error;

    private ResponseFuture() {
    }

    public static ResponseFuture create() {
        return new ResponseFuture();
    }

    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }

    @Override
    public void onResponse(Object response) {
        result = response;
        done.countDown();
    }

    @Override
    public void onErrorResponse(RequestError requestError) {
        error = requestError;
        done.countDown();
    }
}
