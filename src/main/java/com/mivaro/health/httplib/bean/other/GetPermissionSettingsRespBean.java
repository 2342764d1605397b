/*
 * Wraps a list of PermissionSettingsDeviceItem entries, each holding a phone model, a code and its
 * own permission list; the outer list is null until set.
 */
package com.mivaro.health.httplib.bean.other;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class GetPermissionSettingsRespBean {

    private List<PermissionSettingsDeviceItem> deviceItemList;

    public List<PermissionSettingsDeviceItem> getDeviceItemList() {
        return deviceItemList;
    }

    public void setDeviceItemList(List<PermissionSettingsDeviceItem> deviceItemList) {
        this.deviceItemList = deviceItemList;
    }

}
