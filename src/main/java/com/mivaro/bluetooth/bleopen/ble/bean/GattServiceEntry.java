/*
 * Exposes one service's UUID and its notify, read and write entries, each list holding a different
 * entry type. There are no setters or initializers, so any field may be null.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

import java.util.List;

/**
 * Description :  蓝牙服务
 */

public class GattServiceEntry {

    private String serviceUuid;
    private List<CharacteristicFlag> notifyList;
    private List<NamedItem> readList;
    private List<CharacteristicItem> writeList;

    public String getServiceUuid() {
        return serviceUuid;
    }

    public List<CharacteristicFlag> getNotifyList() {
        return notifyList;
    }

    public List<NamedItem> getReadList() {
        return readList;
    }

    public List<CharacteristicItem> getWriteList() {
        return writeList;
    }



}
