package com.mivaro.health.database.dataoberver.user;

import com.mivaro.health.database.dataoberver.base.ObjectCallback;

/**
 * <p>Description  用户
 */
public interface UserDataObserver extends ObjectCallback {
}
