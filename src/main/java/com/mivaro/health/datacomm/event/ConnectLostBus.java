/*
 * Process-wide registry that tells each registered ConnectLostListener about a lost connection,
 * passing the event object along unchanged. A listener is called directly when notification
 * happens on the main thread and is otherwise posted to the main-looper handler from
 * ListenerRegistry.
 */
package com.mivaro.health.datacomm.event;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.datacomm.listener.ListenerRegistry;
import com.mivaro.health.datacomm.util.DataUtil2;

public class ConnectLostBus extends ListenerRegistry<ConnectLostListener> {

    private ConnectLostBus() {
    }

    private static volatile ConnectLostBus instance;

    public static ConnectLostBus getInstance() {
        if (instance == null) {
            synchronized (DeviceEventBus.class) {
                if (instance == null) {
                    instance = new ConnectLostBus();
                }
            }
        }
        return instance;
    }


    /**
     * Synchronized on the bus, so it cannot interleave with add or remove. Posted calls run later,
     * after the lock is released, and receive the same event reference.
     */
    public synchronized void notifyConnectLost(final Object event) {
        if (!DataUtil2.isEmptyList(listeners)) {
            for (final ConnectLostListener listener : listeners) {
                if (listener != null) {
                    if (AppUtils2.isMainThread()) {
                        listener.onConnectLost(event);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConnectLost(event);
                            }
                        });
                    }
                }
            }
        }
    }
}
