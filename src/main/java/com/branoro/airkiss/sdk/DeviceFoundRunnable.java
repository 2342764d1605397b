/*
 * Posted to the main-looper handler so the searcher's public listener receives onDeviceFound on
 * the main thread, with the device captured at posting time.
 */
package com.branoro.airkiss.sdk;

class DeviceFoundRunnable implements Runnable {
    final MainThreadDeviceListener outer;
    final DeviceInfo info;
    DeviceFoundRunnable(MainThreadDeviceListener outer, DeviceInfo info) {
        this.outer = outer;
        this.info = info;
    }
    @Override
    public void run() {
        outer.searcher.listener.onDeviceFound(info);
    }
}
