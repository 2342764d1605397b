package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * Code and description the smart-home BLE SDK answers with ("0" is success).
 */
@Keep
public class BTSdkBaseResBean {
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
