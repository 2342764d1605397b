package com.mivaro.mobile.login.unionLogin.task;

/**
 * 易购版登录: the union sign-in with the auth code the shopping app handed back.
 */
public class EbuyLoginRequest extends UnionLoginRequest {

    public EbuyLoginRequest(String authCode) {
        super(authCode, "SnEbuyProvider");
    }
}
