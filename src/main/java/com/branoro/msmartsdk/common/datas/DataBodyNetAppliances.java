/*
 * Keeps a registry of network-side message bodies in the same way as the device registry: static
 * keys map to subclass names, and getBody builds the registered class by reflection or returns
 * null for an unknown key. Keys are set when the class loads, and a later putBody with the same
 * key replaces the name. Both 0x7a and the short-cast 0x807a lead to the broadcast response class.
 */
package com.branoro.msmartsdk.common.datas;

import android.util.SparseArray;

import com.branoro.msmartsdk.common.utils.HelperReflect;

public class DataBodyNetAppliances extends DataBodyAppliances implements IDataHeaderAppliances {

    public static final String NAME = "DataBodyNetAppliances";
    private static SparseArray<String> sDevBodyNames = new SparseArray<>();

    static {
        // The short cast makes 0x8068 the int key -32664, so lookups must pass the 16-bit command
        // sign-extended, for example from a short that holds 0x8068.
        putBody((short) 0x8068, "com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiResponse");
        putBody((short) 0x8081, "com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeResponse");
        putBody((short) 0x807a, "com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastResponse");
        putBody(0x7a, "com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastResponse");
        putBody((short) 0x8043, "com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDResponse");
        putBody((short) 0x8043, "com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDResponse");
        putBody(0x87, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareVersionRequest");
        putBody((short) 0x8087, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareVersionResponse");
        putBody(0x82, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareRebootRequest");
        putBody((short) 0x8082, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareRebootResponse");
        putBody(0x88, "com.branoro.msmartsdk.common.datas.DataBodyNetLanWifiFirmwareUpgradeRequest");
        putBody((short) 0x8088, "com.branoro.msmartsdk.common.datas.DataBodyNetLanWifiFirmwareUpgradeResponse");
        putBody((short) 0x8070, "com.branoro.msmartsdk.common.datas.DataBodyNetConfigureDeviceResponse");
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append(NAME).append("<")
                .append(super.toString())
                .append(">")
                .toString();
    }

    @Override
    public DataBodyAppliances toObject(byte[] data) {
        // The base body returns itself without reading the data and encodes as a single zero byte;
        // subclasses replace both.
        return this;
    }

    @Override
    public byte[] toBytes() {
        byte[] datas = new byte[]{
                0x00
        };
        return datas;
    }

    public static void putBody(int cmdType, String className) {
        sDevBodyNames.put(cmdType, className);
    }

    public static DataBodyNetAppliances getBody(int cmdType) {

        String clsName = sDevBodyNames.get(cmdType);
        if (clsName == null) {
            return null;
        }

        return (DataBodyNetAppliances) HelperReflect.getObject(clsName);
    }
}
