/*
 * Parses a device's LAN broadcast reply, a fixed-order run of fields from its address and SSID to
 * its type, MAC and version data. toObject moves one cursor through the layout and reads each
 * field only when enough bytes remain, but advances past it either way. A truncated packet
 * therefore keeps its earlier fields and leaves the later ones at their defaults. The getters
 * expose the parsed values.
 */
package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * 局域网广播返回的包体封装类，
 * 主要包含MAC地址、协议版本字符串，是否登录到服务器、大类、小类等参数信息
 */
public class DataBodyNetLanBroadcastResponse extends DataBodyNetAppliances {
    private static final String TAG = "DataBodyNetLanBroadcastResponse";
    /**
     * MAC地址的字节长度
     */
    private static final int LENGTH_MAC_SIZE = 6;
    /**
     * 协议版本的字节长度
     */
    private static final int LENGTH_VERSION_SIZE = 6;
    /**
     * [是否登录到MSmartServer服务器]的字节长度
     */
    private static final int LENGTH_IS_CONNECT_SERVER_SIZE = 1;
    /**
     * 大类的字节长度
     */
    private static final int LENGTH_TYPE_SIZE = 1;
    /**
     * 小类的字节长度
     */
    private static final int LENGTH_SUBTYPE_HIGH_SIZE = 1;
    /**
     * Low byte of the subtype; together with the high byte and the four reserve bytes, the subtype
     * block is six bytes long.
     */
    private static final int LENGTH_SUBTYPE_LOW_SIZE = 1;
    /**
     * 小类保留字节的字节长度
     */
    private static final int LENGTH_SUBTYPE_RESERVE_SIZE = 4;
    /**
     * 厂商编码（高位、低位）的字节长度
     */
    private static final int LENGTH_MANUFACTURER_HIGH_SIZE = 1;
    private static final int LENGTH_MANUFACTURER_LOW_SIZE = 1;
    /**
     * 大类保留字节的字节长度
     */
    private static final int LENGTH_TYPE_RESERVE_SIZE = 1;
    /**
     * 保留字节的字节长度
     */
    private static final int LENGTH_RESERVE_SIZE = 4;
    /**
     * DeviceIP的字节长度
     */
    private static final int LENGTH_DEVICE_IP = 4;
    /**
     * 设备端口的字节长度
     */
    private static final int LENGTH_DEVICE_PORT = 4;
    /**
     * MSmartServer服务器为分配的sn的字节长度
     */
    private static final int LENGTH_DEVICE_SN = 32;
    /**
     * SSID Length的字节长度
     */
    private static final int LENGTH_SSID_SIZE = 1;
    /**
     * 识别协议的字节长度
     */
    private static final int LENGTH_IDENTIFICATION_SIZE = 1;
    /**
     * 功能协议包的字节长度
     */
    private static final int LENGTH_PROTOCOL_CODE_SIZE = 1;

    /**
     * Reserve bytes that follow the single protocol code byte.
     */
    private static final int LENGTH_FUNCTION_RESERVE_SIZE = 3;
    /**
     * udp协议类型
     */
    private static final int LENGTH_UDP_VERSION_SIZE = 4;
    /**
     * 表示Midea服务器是否与MSmartServer服务器连接
     */
    private static final int IS_CONNECT_SERVER = 1;
    /**
     * 识别协议保留字节的字节长度
     */
    private static final int LENGTH_IDENTIFICATION_RESERVE_SIZE = 3;
    /**
     * TCP最大连接数
     */
    private static final int LENGTH_TCP_MAX_SIZE = 1;
    /**
     * TCP当前连接数
     */
    private static final int LENGTH_TCP_CURRENT_SIZE = 1;
    /**
     * RandomCode
     */
    private static final int LENGTH_RANDOM_CODE_SIZE = 16;

    /**
     * 设备类型
     */
    private byte mType;
    /**
     * 设备子类型
     */
    private int mSubType;
    /**
     * 设备的MAC地址
     */
    private byte[] mMAC;
    /**
     * 协议版本号
     */
    private String mProtocolVersion;
    /**
     * 表示Midea服务器是否与MSmartServer服务器连接
     */
    private boolean isConnectServer;
    /**
     * 功能协议包
     */
    private byte mProtocolCode;
    /**
     * 功能协议包保留字节
     */
    private byte[] mFunctionReserve;
    /**
     * 厂商编码
     */
    private int mManufacturerCode;
    /**
     * 保留字节
     */
    private byte[] mReserve;
    /**
     * 设备IP地址
     */
    private String mDeviceIP = "";

    /**
     * 设备PORT
     */
    private int mDevicePort;
    /**
     * 设备SN
     */
    private String mDeviceSN = "";
    /**
     * 默认的标识
     */
    public static final int DEFAULT_TYPE = -1;
    /**
     * 默认的超时时间
     */
    public static final int DEFAULT_TIMEOUT = 0;

    /**
     * 2步配置之第一代
     */
    public static final int CONFIGURATION_TYPE_FIRST_GENERATION = 0;

    /**
     * 2步配置之第二代
     */
    public static final int CONFIGURATION_TYPE_SECOND_GENERATION = 1;
    /**
     * 2步配置之第三代
     */
    public static final int CONFIGURATION_TYPE_THIRD_GENERATION = 2;
    /**
     * 路由器上的SSID
     */
    private String mSSID = "";
    /**
     * SSID的长度
     */
    private byte mSSIDLength;
    /**
     * 表示第一代
     */
    public static final int IDENTIFICATION_TYPE_DEVICE = 0;
    /**
     * 表示第二代
     */
    public static final int IDENTIFICATION_TYPE_SDK = 1;
    /**
     * 从设备那边得到的配置过程中标识
     */
    private int mIdentificationType = DEFAULT_TYPE;
    /**
     * 从设备那边得到的标识超时时间
     */
    private int mIdentificationTimeOut = DEFAULT_TIMEOUT;
    /**
     * 从设备那边得到的标识保留字节,3 byte
     */
    private byte[] mIdentificationReserve;
    /**
     * 功能协议包，udp v129 sl数据长度
     */
    public int mSLDataLength;
    /**
     * 功能协议包，udp v129 sl数据
     */
    public byte[] mSLData;
    /**
     * udp协议版本
     */
    private int mUdpVersion = 0;
    /**
     * TCP最大连接数
     */
    private int mMaxTcpCount;
    /**
     * TCP当前连接数
     */
    private int mCurrentTcpCount;

    /**
     * RandomCode
     */
    private String mRandomCode;

    /**
     * Fields keep their declared defaults until toObject fills them.
     */
    public DataBodyNetLanBroadcastResponse() {

    }


    /**
     * With an SSID of n bytes, a full body is 98 + n bytes: IP at 0, port at 4, serial at 8, SSID
     * length at 40, SSID at 41, and every later field shifted by n, ending with the reserve at 94
     * + n. Any non-null input, even an empty array, returns this; null comes back only for null
     * data or a failed address conversion.
     */
    @Override
    public DataBodyNetLanBroadcastResponse toObject(byte[] data) {
        if (data == null) {
            LogUtils.e(TAG, "byte's length is 0!");
            return null;
        }
        // Every read below uses the same check: a field is read at point only when length >= point
        // + len.
        int length = data.length;
        int point = 0;
        int len = 0;


        //------------------------解析设备ip--------------------------------//
        len = LENGTH_DEVICE_IP;
        if (length >= point + len) {
            try {
                byte[] IP = new byte[len];
                System.arraycopy(data, point, IP, 0, len);
                // The four bytes arrive lowest octet first, so they are reversed before
                // conversion: bytes a, b, c, d give the dotted form d.c.b.a.
                mDeviceIP = InetAddress.getByAddress(new byte[]{
                        IP[3], IP[2], IP[1], IP[0]
                }).getHostAddress();
            } catch (UnknownHostException e) {
                LogUtils.e(TAG, e.getMessage());
                // A failed address conversion aborts the whole parse with null, while every other
                // field that can't be read is just skipped.
                return null;
            }

        }
        // The cursor moves on even when a field was not read, so each later field keeps its fixed
        // offset.
        point += len;
        //------------------------解析设备端口--------------------------------//
        len = LENGTH_DEVICE_PORT;
        if (length >= point + len) {
            byte[] PORT = new byte[len];
            System.arraycopy(data, point, PORT, 0, len);
            // Port bytes 4 to 7 go through Util.bytesToInt, so their byte order is whatever that
            // helper uses.
            mDevicePort = Util.bytesToInt(PORT);
        }
        point += len;
        //------------------------解析设备SN--------------------------------//
        len = LENGTH_DEVICE_SN;
        if (length >= point + len) {
            // All 32 serial bytes, offsets 8 to 39, are decoded with the platform default charset;
            // nothing is trimmed, so any zero bytes stay in the string.
            mDeviceSN = new String(data, point, len);
        }
        point += len;
        //------------------------SSID Length ---------------------------//
        len = LENGTH_SSID_SIZE;
        if (length >= point + len) {
            // The SSID length sits at offset 40; if that byte is missing it stays 0 and the SSID
            // step below takes no bytes.
            mSSIDLength = data[point];
        }
        point += len;
        //------------------------SSID-----------------------------------//
        len = mSSIDLength & 0xff;
        if (length >= point + len) {
            // If the packet is shorter than the declared SSID, mSSID keeps its empty default while
            // the cursor still skips the declared length.
            mSSID = new String(data, point, len);
        }
        point += len;
        //------------------------识别协议-----------------------------//
        len = LENGTH_IDENTIFICATION_SIZE;
        if (length >= point + len) {
            // Bit 4 gives the identification type, 0 or 1, matching IDENTIFICATION_TYPE_DEVICE and
            // IDENTIFICATION_TYPE_SDK, and the low four bits give a timeout of 0 to 15; 0x1A
            // yields type 1 and timeout 10, and bits 5 to 7 are ignored.
            byte identificationByte = data[point + len - 1];
            mIdentificationType = (identificationByte >> 4) & 0x01;
            mIdentificationTimeOut = identificationByte & 0x0f;
        }
        point += len;
        len = LENGTH_IDENTIFICATION_RESERVE_SIZE;
        if (length >= point + len) {
            mIdentificationReserve = new byte[len];
            System.arraycopy(data, point, mIdentificationReserve, 0, len);
        }
        point += len;

        //------------------udpVersion-----------------------------//
        len = LENGTH_UDP_VERSION_SIZE;
        if (length >= point + len) {
            byte[] lengthByte = new byte[len];
            System.arraycopy(data, point, lengthByte, 0, len);
            // This four-byte version decides below whether SL data is read; only the value 129
            // does.
            mUdpVersion = Util.bytesToInt(lengthByte);
        }
        point += len;

        //------------------解析sl数据-----------------------------//
        // udp v129中sl数据长度位于功能协议包所在的字节，sl数据紧随其后
        if (mUdpVersion == 129 && data.length > point) {
            // The length stays 0 when the version differs or no byte remains at the cursor.
            mSLDataLength = data[point];
        }

        // Copying needs a positive length and the whole run present; a length of 5 at cursor p
        // copies bytes p + 1 to p + 5, and a signed length byte of 0x80 or more is negative, so
        // nothing is copied.
        if (mUdpVersion == 129 && mSLDataLength > 0 && data.length >= point + 1 + mSLDataLength) {
            mSLData = Arrays.copyOfRange(data, point + 1, point + 1 + mSLDataLength);
        }

        //------------------------------------------------------------//
        len = LENGTH_PROTOCOL_CODE_SIZE;
        if (length >= point + len) {
            // For version 129 this is the same byte that held the SL length.
            mProtocolCode = data[point + len - 1];
        }
        point += len;

        len = LENGTH_FUNCTION_RESERVE_SIZE;
        if (length >= point + len) {
            mFunctionReserve = new byte[len];
            System.arraycopy(data, point, mFunctionReserve, 0, len);
        }
        point += len;
        //------------------------厂商编码-----------------------------//
        len = LENGTH_MANUFACTURER_HIGH_SIZE + LENGTH_MANUFACTURER_LOW_SIZE;
        if (length >= point + len) {
            // The two manufacturer bytes become the first two of a zero-padded four-byte array for
            // Util.bytesToInt, so the result depends on that helper's byte order.
            byte lengthByte[] = new byte[]{data[point], data[point + 1], 0, 0};
            mManufacturerCode = Util.bytesToInt(lengthByte);
        }
        point += len;
        //------------------------大类及保留字节-----------------------------//
        len = LENGTH_TYPE_SIZE + LENGTH_TYPE_RESERVE_SIZE;
        if (length >= point + len) {
            // Only the first of the two bytes is the type; the second is reserve and is skipped.
            mType = data[point];
        }
        point += len;
        //------------------------小类SubType及保留字节-----------------------------------//
        len = LENGTH_SUBTYPE_HIGH_SIZE + LENGTH_SUBTYPE_LOW_SIZE + LENGTH_SUBTYPE_RESERVE_SIZE;
        if (length >= point + len) {
            // Only the first two of the six bytes form the subtype, padded to four bytes as the
            // manufacturer code is; the other four are reserve.
            byte[] lengthByte = new byte[]{data[point], data[point + 1], 0, 0};
            mSubType = Util.bytesToInt(lengthByte);
        }
        point += len;
        //------------------------MAC地址-----------------------------------//
        len = LENGTH_MAC_SIZE;
        if (length >= point + len) {
            mMAC = new byte[len];
            System.arraycopy(data, point, mMAC, 0, len);
        }
        point += len;
        //------------------------协议版本字符串-----------------------------------//
        len = LENGTH_VERSION_SIZE;
        if (length >= point + len) {
            byte[] hardwareBuffer = new byte[len];
            System.arraycopy(data, point, hardwareBuffer, 0, len);
            // The six version bytes are packed BCD and become a digit string through Util.bcd2Str.
            mProtocolVersion = Util.bcd2Str(hardwareBuffer);
        }
        point += len;
        //------------------------是否登录到Midea服务器-----------------------------------//
        len = LENGTH_IS_CONNECT_SERVER_SIZE;
        if (length >= point + len) {
            // Only a byte equal to 1 counts as connected; any other value, or a missing byte,
            // leaves false.
            isConnectServer = (data[point + len - 1] == IS_CONNECT_SERVER ? true : false);
        }
        point += len;
        //------------------------TCP最大连接数、当前连接数-----------------------------------//
        len = LENGTH_TCP_MAX_SIZE + LENGTH_TCP_CURRENT_SIZE;
        if (length >= point + len) {
            // Both counts are stored as signed byte values widened to int.
            mMaxTcpCount = data[point];
            mCurrentTcpCount = data[point + 1];
        }
        point += len;
        //------------------------RandomCode-----------------------------------//
        len = LENGTH_RANDOM_CODE_SIZE;
        if (length >= point + len) {
            byte[] randomCode = new byte[len];
            System.arraycopy(data, point, randomCode, 0, len);
            // The 16 random bytes are kept only as the hex string from Util.bytesToHexString.
            mRandomCode = Util.bytesToHexString(randomCode);
        }
        point += len;
        //------------------------保留字节-----------------------------------//
        len = LENGTH_RESERVE_SIZE;
        // This is the last field, so any bytes after it are ignored and the cursor is not advanced
        // again.
        if (length >= point + len) {
            mReserve = new byte[len];
            System.arraycopy(data, point, mReserve, 0, len);
        }
        return this;
    }

    /**
     * Returns the parsed array itself, or null if the packet ended before the MAC.
     */
    public byte[] getMAC() {
        return mMAC;
    }

    public int getCurrentTcpCount() {
        return mCurrentTcpCount;
    }

    /**
     * Empty string until four address bytes have been parsed.
     */
    public String getDeviceIP() {
        return mDeviceIP;
    }

    public int getDevicePort() {
        return mDevicePort;
    }

    /**
     * Empty string unless all 32 serial bytes were present.
     */
    public String getDeviceSN() {
        return mDeviceSN;
    }

    public byte[] getFunctionReserve() {
        return mFunctionReserve;
    }

    public byte[] getIdentificationReserve() {
        return mIdentificationReserve;
    }

    /**
     * Stays DEFAULT_TIMEOUT, 0, when the identification byte was missing.
     */
    public int getIdentificationTimeOut() {
        return mIdentificationTimeOut;
    }

    /**
     * DEFAULT_TYPE, -1, when the identification byte was missing; otherwise 0 or 1.
     */
    public int getIdentificationType() {
        return mIdentificationType;
    }

    public int getManufacturerCode() {
        return mManufacturerCode;
    }

    public int getMaxTcpCount() {
        return mMaxTcpCount;
    }

    public byte getProtocolCode() {
        return mProtocolCode;
    }

    public String getProtocolVersion() {
        return mProtocolVersion;
    }

    /**
     * Empty rather than null when no SSID was read.
     */
    public String getSSID() {
        return mSSID;
    }

    public byte getSSIDLength() {
        return mSSIDLength;
    }

    public int getSubType() {
        return mSubType;
    }

    public byte getType() {
        return mType;
    }

    public boolean isConnectServer() {
        return isConnectServer;
    }

    public int getUdpVersion() {
        return mUdpVersion;
    }

    /**
     * Null unless the UDP version is 129 and the whole SL run was present.
     */
    public byte[] getSLData() {
        return mSLData;
    }

    public int getSlDataLength() {
        return mSLDataLength;
    }

    /**
     * Null unless all 16 random bytes arrived.
     */
    public String getRandomCode() {
        return mRandomCode;
    }

    public byte[] getReserve() {
        return mReserve;
    }

    /**
     * Arrays.toString prints null for any array field that was never read.
     */
    @Override
    public String toString() {
        return "DataBodyNetLanBroadcastResponse{" +
                " mDeviceIP='" + mDeviceIP + '\'' +
                " |  mDevicePort=" + mDevicePort +
                " |  mDeviceSN='" + mDeviceSN + '\'' +
                " |  mSSIDLength=" + mSSIDLength +
                " |  mSSID='" + mSSID + '\'' +
                " |  mIdentificationType=" + mIdentificationType +
                " |  mIdentificationTimeOut=" + mIdentificationTimeOut +
                " |  mIdentificationReserve=" + Arrays.toString(mIdentificationReserve) +
                " |  mProtocolCode=" + mProtocolCode +
                " |  mFunctionReserve=" + Arrays.toString(mFunctionReserve) +
                " |  mManufacturerCode=" + mManufacturerCode +
                " |  mType=" + mType +
                " |  mSubType=" + mSubType +
                " |  mMAC=" + Arrays.toString(mMAC) +
                " |  mSLData=" + Arrays.toString(mSLData) +
                " |  mProtocolVersion='" + mProtocolVersion + '\'' +
                " |  isConnectServer=" + isConnectServer +
                " |  mMaxTcpCount=" + mMaxTcpCount +
                " |  mCurrentTcpCount=" + mCurrentTcpCount +
                " |  mUdpVersion=" + mUdpVersion +
                " |  mRandomCode='" + mRandomCode + '\'' +
                " |  mReserve=" + Arrays.toString(mReserve) +
                " |  this=" + super.toString() +
                '}';
    }

    @Override
    public byte[] toBytes() {
        return null;
    }

}
