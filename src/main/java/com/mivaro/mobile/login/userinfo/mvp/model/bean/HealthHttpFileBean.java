package com.mivaro.mobile.login.userinfo.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * The head-image upload reply: {"status":..., "code":..., "msg":..., "data":...}.
 */
@Keep
public class HealthHttpFileBean {

    private String status;
    private String code;
    private String msg;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
