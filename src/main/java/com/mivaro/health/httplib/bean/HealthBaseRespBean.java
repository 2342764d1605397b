package com.mivaro.health.httplib.bean;

/**
 * Envelope of the health backend's answers: {"code":0,"msg":"...","data":...}; code 0 is
 * success.
 */
public class HealthBaseRespBean<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
