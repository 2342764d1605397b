/*
 * Top-level container for the service entries; with no setter or initializer the list may be null.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

import java.util.List;

/**
 * Description :  服务列表
 */
public class GattServiceList {

    private List<GattServiceEntry> services;

    public List<GattServiceEntry> getServices() {
        return services;
    }

}
