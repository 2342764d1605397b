/*
 * Holds one device's phoneModel and identifyingCode strings together with its list of
 * PermissionSettingsCategoryItem entries; it is the element type of the device list in
 * GetPermissionSettingsRespBean.
 */
package com.mivaro.health.httplib.bean.other;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PermissionSettingsDeviceItem {
    private String phoneModel;
    private String identifyingCode;
    private List<PermissionSettingsCategoryItem> permissionList;

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getIdentifyingCode() {
        return identifyingCode;
    }

    public void setIdentifyingCode(String identifyingCode) {
        this.identifyingCode = identifyingCode;
    }

    public List<PermissionSettingsCategoryItem> getPermissionList() {
        return permissionList;
    }

    /**
     * Stores the given list reference without copying it; passing null clears it.
     */
    public void setPermissionList(List<PermissionSettingsCategoryItem> permissionList) {
        this.permissionList = permissionList;
    }

}
