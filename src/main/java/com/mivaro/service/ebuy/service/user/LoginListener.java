package com.mivaro.service.ebuy.service.user;

/**
 * Told how a login that a screen asked for ended (success, cancel or failure code).
 */
public interface LoginListener {

    void onLoginResult(int result);
}
