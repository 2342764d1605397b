package com.mivaro.smarthome.bean;

/**
 * 配网指导: the text shown when binding the model fails.
 */
public class QueryModelBindHelpData {
    private String bindFailMessage;

    public String getBindFailMessage() {
        return bindFailMessage;
    }
}
