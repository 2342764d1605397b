package com.mivaro.mobile.login.common.manager.impl;

/**
 * The sign-in module's manager, held by the welcome screen.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }
}
