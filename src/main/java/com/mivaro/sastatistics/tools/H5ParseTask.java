/*
 * Runnable that hands its stored payload string to JSDecoder.dispatch on whatever thread executes
 * the task.
 */
package com.mivaro.sastatistics.tools;

import com.mivaro.sastatistics.h5parse.JSDecoder;

final class H5ParseTask implements Runnable {
    final String payload;
    final StatisticsService service;

    H5ParseTask(StatisticsService service, String payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final void run() {
        JSDecoder.dispatch(payload);
    }
}
