package com.mivaro.health.database.bean.device;

import android.support.annotation.Keep;

/**
 * One key/value setting of the device catalogue.
 */
@Keep
public class DeviceConfig {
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
