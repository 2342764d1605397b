/*
 * Parses a device information reply in which byte 1 is the device type and bytes 2 and 3 hold the
 * subtype, low byte first.
 */
package com.branoro.msmartsdk.common.datas;

public class DataBodyDevGetInformationResponse extends DataBodyDevAppliances {
    public byte[] mData;
    public byte mDeviceType;// 设备类型
    public short mDeviceSubType;// 设备子类型

    @Override
    public DataBodyDevGetInformationResponse toObject(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        mData = data;
        mDeviceType = data[1];
        // Bytes 0x34 then 0x12 give 0x1234; the short cast drops the sign bits of the shifted high
        // byte.
        mDeviceSubType = (short) (data[3] << 8 | (data[2] & 0xff));
        return this;
    }

    @Override
    public byte[] toBytes() {
        return mData;
    }
}
