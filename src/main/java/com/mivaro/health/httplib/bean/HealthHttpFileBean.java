package com.mivaro.health.httplib.bean;

/**
 * Answer of the file uploads: {"success":true,"code":"1000","msg":"...","data":"<file URL>"}; the
 * member service's head-image upload answers with "status" instead of "success".
 */
public class HealthHttpFileBean {

    private boolean success;

    private String status;

    private String code;

    private String msg;

    private String data;

    public boolean getSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
