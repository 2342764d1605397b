package com.mivaro.mobile.login.userinfo.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * The health API's reply envelope: {"code":..., "msg":..., "data":...}; code 0 means success.
 */
@Keep
public class HealthHttpBaseBean {

    private int code;
    private String msg;
    private Object data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
