package com.mivaro.health.httplib.bean.other;

/**
 * App token and its expiry time.
 */
public class GetTokenRespBean {

    private String token;
    private String expireTime;

    public String getToken() {
        return token;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
