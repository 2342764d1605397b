package com.mivaro.health.httplib;

/**
 * Result of an HttpRequestTask; like every health result it checks the answer for an expired
 * login.
 */
public class HttpResult extends LoginAwareNetResult {

    public HttpResult(boolean isSuccess) {
        super(isSuccess);
    }

    public HttpResult(boolean isSuccess, Object result) {
        super(isSuccess, result);
    }
}
