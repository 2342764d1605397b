/*
 * Holds one GATT service UUID together with the UUID strings of its notify, read and write
 * characteristics, kept as three separate lists. The lists start empty rather than null, so
 * callers can add to them through the getters before any setter runs, while each setter replaces
 * the whole list reference. The class is Serializable, so the fixed serialVersionUID must stay
 * unchanged for existing serialized instances to keep deserializing.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :  蓝牙连接对象实体
 */

@Deprecated
public class BluetoothGattEntity implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 313839999968414001L;
    /**
     * Plain string; nothing here checks its format or ties it to the characteristic lists.
     */
    private String serviceUuid;

    /**
     * serviceUuid 对应的 notify 特征UUID 数组
     */
    private List<String> notifyCharacteristicUuidList = new ArrayList<>();
    /**
     * serviceUuid 对应的 read 特征UUID 数组
     */
    private List<String> readCharacteristicUuidList = new ArrayList<>();
    /**
     * serviceUuid 对应的 write 特征UUID 数组
     */
    private List<String> writeCharacteristicUuidList = new ArrayList<>();


    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public List<String> getNotifyCharacteristicUuidList() {
        return notifyCharacteristicUuidList;
    }

    public void setNotifyCharacteristicUuidList(List<String> notifyCharacteristicUuidList) {
        this.notifyCharacteristicUuidList = notifyCharacteristicUuidList;
    }

    public List<String> getReadCharacteristicUuidList() {
        return readCharacteristicUuidList;
    }

    public void setReadCharacteristicUuidList(List<String> readCharacteristicUuidList) {
        this.readCharacteristicUuidList = readCharacteristicUuidList;
    }

    public List<String> getWriteCharacteristicUuidList() {
        return writeCharacteristicUuidList;
    }

    public void setWriteCharacteristicUuidList(List<String> writeCharacteristicUuidList) {
        this.writeCharacteristicUuidList = writeCharacteristicUuidList;
    }
}
