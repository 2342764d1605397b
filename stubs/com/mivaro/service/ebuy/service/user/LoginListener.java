package com.mivaro.service.ebuy.service.user;

/**
 * Stand-in for the sign-in SDK's listener (the SDK is not served): told the result of a sign-in
 * that a screen waited for (1 signed in, 3 not).
 */
public interface LoginListener {
    void onLoginResult(int result);
}
