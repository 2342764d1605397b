/*
 * Lets a thread block on an asynchronous request until the response listener or the error listener
 * fires. Both callbacks store their outcome under the object's monitor and call notifyAll, waking
 * the thread waiting in awaitResult. An error always wins over a result when both are present.
 * cancel and isCancelled delegate to the linked Request2 and report false when none is set.
 */
package com.mivaro.net.request;

import com.mivaro.net.Request2;
import com.mivaro.net.Response2;
import com.mivaro.net.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 同步请求网络数据(阻塞当前线程直到应答到来, or 失败)
 * @param <T>
 */
public final class RequestFuture<T> implements Response2.ErrorListener, Response2.Listener<T>, Future<T> {

    private Request2<?> newFuture;

    private T result;

    private VolleyError error;

    /**
     * Kept apart from result so that a delivered null result still counts as done.
     */
    private boolean hasResult = false;

    private RequestFuture() {
    }

    public static <E> RequestFuture<E> create() {
        return new RequestFuture<>();
    }

    /**
     * 等待请求结果:
     * @param timeoutMs 等待的时间
     * @return 请求应答体对象
     * @throws InterruptedException
     * @throws ExecutionException
     * @throws TimeoutException
     */
    private synchronized T awaitResult(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        // Outcomes already stored are returned without waiting, since a notifyAll that ran before
        // this call cannot wake it.
        if (error != null) {
            throw new ExecutionException(error);
        }
        if (hasResult) {
            return result;
        }

        //wait
        long waitTime = 0l;
        // A null timeout calls wait(0), which waits until notified, and a positive one waits up to
        // that many milliseconds. Zero or negative skips waiting, so an unfinished request throws
        // TimeoutException at once.
        if (timeoutMs != null) {
            if (timeoutMs > 0l) {
                waitTime = timeoutMs;
                this.wait(waitTime);
            }
        } else {
            this.wait(waitTime);
        }

        // Checked again after waking. If there is neither an error nor a result, the wait ran out
        // and TimeoutException is thrown.
        if (error != null) {
            throw new ExecutionException(error);
        }
        if (hasResult) {
            return result;
        } else {
            throw new TimeoutException();
        }

    }

    /**
     * 出错了, 没有结果
     * @param error
     */
    @Override
    public synchronized final void onErrorResponse(VolleyError error) {
        this.error = error;
        this.notifyAll();
    }

    /**
     * 成功得到结果:
     * @param result 获得请求应答体对象
     */
    @Override
    public synchronized final void onResponse(T result) {
        hasResult = true;
        this.result = result;
        this.notifyAll();
    }

    /**
     * 请求取消(在得到请求结果前)
     * @param mayInterruptIfRunning
     * @return
     */
    @Override
    public synchronized final boolean cancel(boolean mayInterruptIfRunning) {
        if (newFuture == null) {
            return false;
        }
        if (!isDone()) {
            newFuture.cancel();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            // get() passes no timeout, so a TimeoutException is rethrown as AssertionError rather
            // than declared.
            throw new AssertionError(e);
        }
    }

    @Override
    public final T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is converted to milliseconds, so get(2, TimeUnit.SECONDS) waits up to 2000.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    @Override
    public final boolean isCancelled() {
        if (newFuture == null) {
            // 还没开始
            return false;
        }
        return newFuture.isCanceled();
    }

    @Override
    public synchronized final boolean isDone() {
        // 有结果 / 有错误 / 取消
        return hasResult || error != null || isCancelled();
    }
}
