/*
 * Parses a device ID reply of exactly 6 bytes into a hex string through Util.bytesToHexString;
 * null data or any other length gives null.
 */
package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.Util;

/**
 * 云端机分配设备ID
 */
public class DataBodyNetAssignDevIDResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = 1637071464280370423L;

    /**
     * 设备ID长度
     */
    public static final int LENGTH_DEVICE_ID = 6;

    /**
     * 设备ID
     */
    public String mDeviceID;

    @Override
    public DataBodyAppliances toObject(byte[] data) {
        if (data == null || data.length != LENGTH_DEVICE_ID) {
            return null;
        }
        mDeviceID = Util.bytesToHexString(data);
        return null;
    }

    @Override
    public byte[] toBytes() {
        return null;
    }
}
