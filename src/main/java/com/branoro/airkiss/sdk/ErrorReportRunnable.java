/*
 * Posted to the main-looper handler so the searcher's public listener receives onErrorOccurred on
 * the main thread.
 */
package com.branoro.airkiss.sdk;

class ErrorReportRunnable implements Runnable {
    final MainThreadDeviceListener outer;
    final MDAirkissException e;
    ErrorReportRunnable(MainThreadDeviceListener outer, MDAirkissException e) {
        this.outer = outer;
        this.e = e;
    }

    @Override
    public void run() {
        outer.searcher.listener.onErrorOccurred(e);
    }
}
