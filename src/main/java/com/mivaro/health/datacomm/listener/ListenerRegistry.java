/*
 * Base for the event buses: a synchronized listener list plus a handler on the main looper, which
 * subclasses use to move listener calls onto the main thread.
 */
package com.mivaro.health.datacomm.listener;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.health.datacomm.api.MainHandler;
import com.mivaro.health.datacomm.api.TagPrefix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListenerRegistry<T extends Listener> {

    protected String tag = TagPrefix.prefix + this.getClass().getSimpleName();

    protected List<T> listeners = Collections.synchronizedList(new ArrayList<T>());

    protected Handler handler = new MainHandler(Looper.getMainLooper());

    /**
     * A listener already present, by equals, is not added again, so registering twice still
     * delivers each event once.
     */
    public synchronized void add(T listener) {
        if (listeners == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(T listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

}
