package com.mivaro.health.database.bean.device;

import android.support.annotation.Keep;

/**
 * Which category of supported devices to load ("all" for every category).
 */
@Keep
public class GetSupportDevicesParam {
    private String typeCode;

    public GetSupportDevicesParam() {
    }

    public GetSupportDevicesParam(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
