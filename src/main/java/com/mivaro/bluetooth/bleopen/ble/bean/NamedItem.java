/*
 * Read-only holder for one name string, used for read-list entries.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

/**
 * Description : 名字条目
 */
public class NamedItem{

    private String name;

    public String getName() {
        return name;
    }
}
