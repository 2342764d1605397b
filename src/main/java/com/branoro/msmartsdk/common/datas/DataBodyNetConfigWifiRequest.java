/*
 * Encodes a Wi-Fi configuration body: a three-byte header of encryption mode, SSID length and
 * password length, followed by the SSID bytes and then the password bytes.
 */
package com.branoro.msmartsdk.common.datas;

/**
 * 配置设备WIFI内容[发送类型]
 */
public class DataBodyNetConfigWifiRequest extends DataBodyNetAppliances {

    private static final long serialVersionUID = 9093608843078197523L;

    /**
     * 加密算法
     */
    public byte encryptMode;

    /**
     * 要连接的路由器ssid长度
     */
    public byte ssidLenght;

    /**
     * 要连接的路由器ssid的密码长度
     */
    public byte passwordLenght;

    /**
     * 要连接的路由器ssid
     */
    public String ssidContent;

    /**
     * 要连接的路由器ssid的密码
     */
    public String passwordContent;

    @Override
    public String toString() {
        return new StringBuffer()
                .append("DataBodyNetConfigWifiRequest").append("<")
                .append("ssidContent:").append(ssidContent)
                .append("passwordContent:").append(passwordContent)
                .append(super.toString())
                .append(">")
                .toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] datas = null;
        // If either string is null, nothing is encoded and null is returned.
        if (ssidContent != null && passwordContent != null) {
            byte[] ssidDatas = ssidContent.getBytes();
            byte[] passwordDatas = passwordContent.getBytes();
            // The header lengths come from ssidLenght and passwordLenght as the caller set them,
            // not from the strings, so they must match the encoded byte counts.
            datas = new byte[ssidDatas.length + 3 + passwordDatas.length];

            datas[0] = encryptMode;
            datas[1] = ssidLenght;
            datas[2] = passwordLenght;
            System.arraycopy(ssidDatas, 0, datas, 3, ssidDatas.length);
            // SSID "home" with password "abc12345" gives a 15-byte array in which the password
            // starts at index 7.
            System.arraycopy(passwordDatas, 0, datas, 3 + ssidDatas.length, passwordDatas.length);
        }
        return datas;
    }
}
