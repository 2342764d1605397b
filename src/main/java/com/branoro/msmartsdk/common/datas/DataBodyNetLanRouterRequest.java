/*
 * Parses a fixed 40-byte router body: a 6-byte router ID string, a type flag at byte 6, an SSID
 * length at byte 7, then the SSID, with the rest of the 32 bytes after byte 7 kept as a reserve
 * string.
 */
package com.branoro.msmartsdk.common.datas;

public class DataBodyNetLanRouterRequest extends DataBodyNetAppliances {

    private static final long serialVersionUID = 1213271632483225011L;

    public static final int LENGTH_TOTAL = 40;

    public static final int LENGTH_ROUTER_ID = 6;

    public static final int LENGTH_SSID_SIZE = 1;

    public static final int LENGTH_TYPE_FLAG = 1;

    /**
     * 路由器ID
     */
    public String mRouterID;

    /**
     * ssid
     */
    public String mSSID;

    /**
     * 保留字段
     */
    public String mReserve;

    /**
     * 类型标识
     */
    public byte mTypeFlag;

    /**
     * SSID长度
     */
    public byte mSSIDLength;

    @Override
    public DataBodyAppliances toObject(byte[] data) {
        if (data == null || data.length != LENGTH_TOTAL) {
            return null;
        }
        mRouterID = new String(data, 0, LENGTH_ROUTER_ID);
        mTypeFlag = data[LENGTH_ROUTER_ID];
        mSSIDLength = data[LENGTH_ROUTER_ID + LENGTH_TYPE_FLAG];
        // The SSID is read only for lengths 1 to 32; a length byte of 0x80 or more is negative, so
        // neither the SSID nor the reserve is read.
        if (mSSIDLength > 0 && mSSIDLength <= LENGTH_TOTAL - LENGTH_ROUTER_ID - LENGTH_SSID_SIZE - LENGTH_TYPE_FLAG) {
            mSSID = new String(data, LENGTH_ROUTER_ID + LENGTH_SSID_SIZE + LENGTH_TYPE_FLAG, mSSIDLength);
        }
        // With an SSID length of 10, the SSID is bytes 8 to 17 and the reserve is the 22 bytes
        // from 18 to 39; a length of 32 leaves no reserve.
        int reserveLength = LENGTH_TOTAL - LENGTH_ROUTER_ID - LENGTH_SSID_SIZE - LENGTH_TYPE_FLAG - mSSIDLength;
        if (reserveLength > 0 && reserveLength <= LENGTH_TOTAL - LENGTH_ROUTER_ID - LENGTH_SSID_SIZE - LENGTH_TYPE_FLAG) {
            mReserve = new String(data, LENGTH_TOTAL - reserveLength, reserveLength);
        }
        return this;
    }

    @Override
    public byte[] toBytes() {
        return null;
    }
}
