package com.mivaro.health.ui.initial;

/**
 * One remote switch: its key and value.
 */
public class SwitchBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
