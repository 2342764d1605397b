/*
 * Provides one process-wide BaseRecordList used as the user cache, created lazily on the first
 * getInstance call.
 */
package com.mivaro.health.database.user;

import com.mivaro.health.database.base.BaseRecordList;

/**
 * 用户缓存
 */
public class UserCache extends BaseRecordList {

    private static volatile UserCache instance = null;
    private UserCache(){}

    /**
     * Double-checked locking on the class together with the volatile field ensures exactly one
     * instance across threads.
     */
    public static UserCache getInstance() {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }

}
