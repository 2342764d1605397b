package com.mivaro.ble.scale.bean;

/**
 * 接口响应：code 为 "0" 表示成功，desc 为说明
 */
public class BaseResponseData {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
