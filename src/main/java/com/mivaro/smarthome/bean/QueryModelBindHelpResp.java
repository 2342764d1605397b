package com.mivaro.smarthome.bean;

/**
 * 根据modelId获取配网指导 返回实体: code "0" is success, desc the server's message.
 */
public class QueryModelBindHelpResp {
    private String code;
    private String desc;
    private QueryModelBindHelpData data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public QueryModelBindHelpData getData() {
        return data;
    }
}
