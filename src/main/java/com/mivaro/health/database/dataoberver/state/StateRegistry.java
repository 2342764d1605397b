/*
 * Single registry that tells StateObserver instances about a boolean state change or a reset,
 * always on the main thread. Delivery happens directly when the caller is on the main thread, and
 * otherwise through the main-looper handler. Only notifyReset and notifyStateChanged deliver
 * anything; the generic event path is switched off.
 */
package com.mivaro.health.database.dataoberver.state;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.dataoberver.base.ObserverRegistry;

/**
 * <p>Description  : 状态注册器.
 */

public class StateRegistry extends ObserverRegistry<StateObserver> {

    private static volatile StateRegistry instance;

    private StateRegistry() {
    }

    public static StateRegistry getInstance() {
        if (instance == null) {
            synchronized (StateRegistry.class) {
                if (instance == null) {
                    instance = new StateRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void notifyReset() {
        if (observers != null) {
            if (AppUtils2.isMainThread()) {
                // Walks the live list rather than a copy, so callbacks here must not register or
                // unregister observers.
                for (StateObserver observer : observers) {
                    if (observer != null) {
                        observer.onReset();
                    }
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the registry lock again on the main thread, so synchronized
                        // register and unregister calls cannot change the list mid-loop.
                        synchronized (StateRegistry.this) {
                            for (StateObserver observer : observers) {
                                if (observer != null) {
                                    observer.onReset();
                                }
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Same delivery path as notifyReset. The final state value is captured by the posted runnable,
     * so a later call cannot change what this one delivers.
     */
    public synchronized void notifyStateChanged(final boolean state) {
        if (observers != null) {
            if (AppUtils2.isMainThread()) {
                for (StateObserver observer : observers) {
                    if (observer != null) {
                        observer.onStateChanged(state);
                    }
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (StateRegistry.this) {
                            for (StateObserver observer : observers) {
                                if (observer != null) {
                                    observer.onStateChanged(state);
                                }
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Overridden with an empty body, so events sent through the generic path reach no
     * StateObserver.
     */
    @Override
    public void notifyObservers(final Object event) {
    }

    /**
     * Left empty, because the overridden notifyObservers never reaches it.
     */
    @Override
    protected void dispatch(StateObserver observer, Object event) {

    }
}
