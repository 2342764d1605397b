package com.mivaro.health.commonlib.service;

import com.mivaro.health.database.dataoberver.base.Observer;
import com.mivaro.service.ebuy.service.user.UserService.LogoutCallback;

/**
 * The user service as the main screen and the push service see it; the login service is one.
 */
public interface HealthUserService {

    String getUserId();

    String getCustNum();

    void logout(LogoutCallback callback);

    void clearUserData();

    void addListener(Observer listener);

    void release();

    /**
     * Tells the user something about the account, e.g. that it was signed in elsewhere.
     */
    void showTip(String tip);
}
