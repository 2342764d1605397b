/*
 * Parses a Wi-Fi module firmware version reply that must be at least 20 bytes long, of which only
 * the first six are read, each as one packed BCD byte.
 */
package com.branoro.msmartsdk.common.datas;

/**
 * WIFI模块固件版本
 */
public class DataBodyNetWifiFirmwareVersionResponse extends DataBodyNetAppliances {

    public static final int LENGTH_ALL = 20;

    private byte mFunctionCode;

    /**
     * 硬件版本与协议版本
     */
    private short mHardwareAndProtocol;

    /**
     * version
     */
    private byte mVersion;

    /**
     * 发布日期：年、周
     */
    private byte mYear;
    private byte mWeeks;

    public DataBodyNetWifiFirmwareVersionResponse() {
    }

    @Override
    public DataBodyNetWifiFirmwareVersionResponse toObject(byte[] data) {
        if (data == null || data.length < LENGTH_ALL) {
            return null;
        }

        mFunctionCode = bcd2int(data[0]);
        // Bytes 1 and 2 combine as two decimal digit pairs: 0x01 and 0x23 give 1 * 100 + 23 = 123.
        mHardwareAndProtocol = (short) (bcd2int(data[1]) * 100 + bcd2int(data[2]));
        mVersion = bcd2int(data[3]);
        mYear = bcd2int(data[4]);
        mWeeks = bcd2int(data[5]);
        return this;
    }

    public byte getFunctionCode() {
        return mFunctionCode;
    }

    public short getHardwareAndProtocol() {
        return mHardwareAndProtocol;
    }

    public byte getVersion() {
        return mVersion;
    }

    public byte getYear() {
        return mYear;
    }

    public byte getWeeks() {
        return mWeeks;
    }

    /**
     * Turns one packed BCD byte into its decimal value: 0x25 gives 2 * 10 + 5 = 25.
     */
    private byte bcd2int(byte bcd) {
        byte high = (byte) ((bcd & 0xf0) >> 4);
        return (byte) (high * 10 + (bcd & 0x0f));
    }
}
