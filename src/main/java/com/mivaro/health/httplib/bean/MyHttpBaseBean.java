package com.mivaro.health.httplib.bean;

/**
 * Envelope of the answers read with a text code: {"code":"0","desc":"...","data":...}.
 */
public class MyHttpBaseBean {

    private String code;

    private String desc;

    private Object data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Object getData() {
        return data;
    }
}
