/*
 * Abstract SyncCallback base that carries a done flag, readable through isDone().
 */
package com.mivaro.health.database.syncdata;

/**
 * 添加了完成标志的回调
 */
public abstract class DoneFlagCallback<T> implements SyncCallback<T> {

    private boolean done = false;

    public boolean isDone() {
        return done;
    }

}
