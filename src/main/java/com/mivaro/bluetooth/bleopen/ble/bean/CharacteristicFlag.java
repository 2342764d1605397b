/*
 * Read-only notify entry: a characteristic UUID plus a supported flag that defaults to "Yes".
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

/**
 * Description :  标题特征
 */

public class CharacteristicFlag{

    private String uuid;
    private String supported = "Yes";

    public String getSupported() {
        return supported;
    }
    public String getUuid() {
        return uuid;
    }
}
