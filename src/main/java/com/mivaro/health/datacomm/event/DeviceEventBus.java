/*
 * Process-wide registry that fans out device status and device events to each registered
 * DeviceEventListener, through onStatus2 for status and onEvent for events. Each listener is
 * called directly when dispatch happens on the main thread and otherwise posted to the main-looper
 * handler. Either way listeners run on the main thread, in list order.
 */
package com.mivaro.health.datacomm.event;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.datacomm.listener.ListenerRegistry;
import com.mivaro.health.datacomm.util.DataUtil2;

public class DeviceEventBus extends ListenerRegistry<DeviceEventListener> {

    private DeviceEventBus() {
    }

    private static volatile DeviceEventBus instance;

    /**
     * Same double-checked locking as DataCommManager.getInstance.
     */
    public static DeviceEventBus getInstance() {
        if (instance == null) {
            synchronized (DeviceEventBus.class) {
                if (instance == null) {
                    instance = new DeviceEventBus();
                }
            }
        }
        return instance;
    }


    /**
     * A null or empty listener list does nothing and null entries are skipped. Off the main thread
     * this returns before any listener has run.
     */
    public synchronized void dispatchStatus(final Object event) {
        if (!DataUtil2.isEmptyList(listeners)) {
            for (final DeviceEventListener listener : listeners) {
                if (listener != null) {
                    if (AppUtils2.isMainThread()) {
                        listener.onStatus2(event);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStatus2(event);
                            }
                        });
                    }
                }
            }
        }
    }

    public synchronized void dispatchEvent(final Object event) {
        if (!DataUtil2.isEmptyList(listeners)) {
            for (final DeviceEventListener listener : listeners) {
                if (listener != null) {
                    if (AppUtils2.isMainThread()) {
                        listener.onEvent(event);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onEvent(event);
                            }
                        });
                    }
                }
            }
        }
    }

}
