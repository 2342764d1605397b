package com.mivaro.health.database.bean.device;

import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;

import java.util.List;

/**
 * The supported device models of one category.
 */
@Keep
public class CertainTypeSupportDevices {
    private String categoryId;
    private String categoryName;
    private int sortNumber;
    private List<SupportedSmartDeviceInfo> deviceModelList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public List<SupportedSmartDeviceInfo> getDeviceModelList() {
        return deviceModelList;
    }

    public void setDeviceModelList(List<SupportedSmartDeviceInfo> deviceModelList) {
        this.deviceModelList = deviceModelList;
    }
}
