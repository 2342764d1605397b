/*
 * Builds the LAN broadcast body: byte 0 holds the device type, byte 1 the SSID byte count, and the
 * SSID bytes follow.
 */
package com.branoro.msmartsdk.common.datas;

/**
 * 局域网发送广播包
 */
public class DataBodyNetLanBroadcastRequest extends DataBodyNetAppliances {

    /**
     * 表示请求设备类型的字节长度
     */
    private static final int LENGTH_DEVICE_TYPE = 1;

    /**
     * 表示设备SSID长度的字节长度
     */
    private static final int LENGTH_SSID_SIZE = 1;

    /**
     * 设备类型
     */
    private byte mDeviceType;
    /**
     * ssid长度
     */
    private byte mSSIDLength;

    /**
     * SSID
     */
    private String mSSID;

    public DataBodyNetLanBroadcastRequest() {
        // With the no-argument constructor the type byte is -1, sent as 0xff, and no SSID is set.
        mDeviceType = -1;
    }


    /**
     * 通过SDK传过来的设备类型和SSID构建广播包
     */
    public DataBodyNetLanBroadcastRequest(byte deviceType, String ssid) {
        mDeviceType = deviceType;
        mSSID = ssid;
    }


    @Override
    public byte[] toBytes() {
        byte[] datas;
        if (mSSID != null) {
            // The platform-default-charset encoding sets both the array size and the length byte;
            // SSID "AP1" gives {type, 3, 'A', 'P', '1'}.
            datas = new byte[LENGTH_DEVICE_TYPE + LENGTH_SSID_SIZE + mSSID.getBytes().length];
            datas[LENGTH_DEVICE_TYPE] = (byte) mSSID.getBytes().length;
            System.arraycopy(mSSID.getBytes(), 0, datas, LENGTH_DEVICE_TYPE + LENGTH_SSID_SIZE, mSSID.getBytes().length);
        } else {
            // Without an SSID the body is two bytes: the type and a zero length.
            datas = new byte[LENGTH_DEVICE_TYPE + LENGTH_SSID_SIZE];
            datas[LENGTH_DEVICE_TYPE] = 0;
        }
        datas[0] = mDeviceType;
        return datas;
    }

    @Override
    public String toString() {
        return "DataBodyNetLanBroadcastRequest{" +
                " mDeviceType=" + mDeviceType +
                " |  mSSIDLength=" + mSSIDLength +
                " |  mSSID='" + mSSID + '\'' +
                " |  this=" + super.toString() +
                '}';
    }

}
