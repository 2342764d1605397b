/*
 * Receives device and error events on actor threads. It records each new serial number in the
 * searcher's DeviceSet and posts runnables that call the public listener on the main thread.
 */
package com.branoro.airkiss.sdk;

import android.util.Log;

class MainThreadDeviceListener implements IDeviceListener {
    final DeviceSearcher searcher;
    MainThreadDeviceListener(DeviceSearcher searcher) {
        this.searcher = searcher;
    }
    @Override
    public void onDeviceFound(DeviceInfo info) {
        // With no public listener, devices are not recorded either, so they can still be reported
        // if a listener is set later.
        if (searcher.listener != null) {
            // The sender repeats its packets, so one device can reply many times; only the first
            // reply per sn is posted.
            if (!searcher.devices.contains(info)) {
                searcher.devices.put(info);
                searcher.mainHandler.post(new DeviceFoundRunnable(this, info));
            } else {
                if (Config.LOGGABLE) {
                    Log.i(DeviceSearcher.TAG, String.format("device[%s] is already exists", info.sn));
                }
            }
        }
    }

    @Override
    public void onErrorOccurred(MDAirkissException e) {
        if (searcher.listener != null) {
            // The error is posted as is, and the search keeps running.
            searcher.mainHandler.post(new ErrorReportRunnable(this, e));
        }
    }
}
