/*
 * Keeps a list of observers and delivers each event to every non-null one on the main thread. When
 * called on the main thread it delivers directly; otherwise it posts the loop to a main-looper
 * handler. Subclasses choose which callback receives the event through dispatch.
 */
package com.mivaro.health.database.dataoberver.base;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.constants.DbHandler;
import com.mivaro.health.database.convert.DataUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>Description  : ObserverRegistry.
 * 每个 ObserverRegistry 内部维护了一个 observers列表，作为数据库数据的观察者列表
 */
public abstract class ObserverRegistry<T extends Observer> {
    /**
     * Notify loops walk a copy of this list, so an observer that registers or unregisters during a
     * callback does not disturb the loop in progress.
     */
    protected List<T> observers = Collections.synchronizedList(new ArrayList<T>());
    /**
     * Bound to the main looper, so notifications raised on other threads run later on the main
     * thread.
     */
    protected Handler handler = new DbHandler(Looper.getMainLooper());

    public synchronized void register(T observer) {
        if (observers != null) {
            observers.add(observer);
        }
    }

    public synchronized void unregister(T observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    public synchronized void notifyObservers(final Object event) {
        if (DataUtil2.isListEmpty(observers)) {
            return;
        }

        if (AppUtils2.isMainThread()) {
            for (final T observer : new ArrayList<T>(observers)) {
                if (observer != null) {
                    dispatch(observer, event);
                }
            }
        } else {
            // The copy is taken when the runnable runs, not when it is posted, so observers
            // registered in between also receive the event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (T observer : new ArrayList<T>(observers)) {
                        if (observer != null) {
                            dispatch(observer, event);
                        }
                    }
                }
            });
        }
    }

    /**
     * Called once per non-null observer, on the main thread.
     */
    protected abstract void dispatch(T observer, Object event);
}
