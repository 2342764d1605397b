package com.mivaro.smarthome.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pools for background work.
 */
public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy normalThreadPoolProxy;

    private ThreadPoolProxyFactory() {
    }

    /** The pool for ordinary background jobs (5 threads). */
    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = new ThreadPoolProxy(5);
        }
        return normalThreadPoolProxy;
    }

    /** A fixed-size pool whose threads stop when idle. */
    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int threads) {
            executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            if (task != null) {
                executor.execute(task);
            }
        }

        /** Drops a job that has not started yet. */
        public void remove(Runnable task) {
            if (task != null) {
                executor.remove(task);
            }
        }
    }
}
