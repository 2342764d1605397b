/*
 * Read-only holder for one characteristic UUID, used as a write-list entry.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

/**
 * Description :  特征条目
 */
public class CharacteristicItem {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
