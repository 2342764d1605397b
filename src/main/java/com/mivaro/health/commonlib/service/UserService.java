package com.mivaro.health.commonlib.service;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;

/**
 * The user service as the device and sports screens see it; the login service is one.
 */
public interface UserService {

    String getUserId();

    boolean isLoggedIn();

    boolean isLogin();

    void login();

    /**
     * The user's targets (steps, duration, weight).
     */
    UserInfoBean getHealthGoal();
}
