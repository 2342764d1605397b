package com.mivaro.health.database.dataoberver.observer;

import com.mivaro.health.database.dataoberver.base.CallbackObserverRegistry;
import com.mivaro.health.database.dataoberver.user.UserDataObserver;

/**
 * <p>Description  : 用户数据变化的注册者 (e.g. a deleted sports record), notifying every
 * registered UserDataObserver on the main thread.
 */
public class DataObserverManager extends CallbackObserverRegistry<UserDataObserver> {

    private static volatile DataObserverManager instance;

    private DataObserverManager() {
    }

    public static DataObserverManager getInstance() {
        if (instance == null) {
            synchronized (DataObserverManager.class) {
                if (instance == null) {
                    instance = new DataObserverManager();
                }
            }
        }
        return instance;
    }
}
