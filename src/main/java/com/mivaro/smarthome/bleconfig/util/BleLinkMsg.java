/*
 * Builds the byte frames written to a BLE module: header bytes 09 06, one body-length byte, one
 * type byte, a JSON body, then trailer 0D 0A. Three static builders make the version query (type
 * 1), the Wi-Fi credentials message (type 2) and the finish reply (type 3). They share only the
 * header and trailer constants. The credentials body is first encrypted with XXTea and
 * Base64-encoded.
 */
package com.mivaro.smarthome.bleconfig.util;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * desc: ble链接请求消息.
 */
public class BleLinkMsg {

    /**
     * 起始校验位（2）+ 包体长度（1）+ 类型标识（1）+ 包体 + 包尾（2）
     * 包体举例：
     * {"T":"Q"}
     */
    private static final byte[] HEADER_BYTE = {0X09, 0X06};
    private static final byte[] END_BYTE = {0X0D, 0X0A};

    public static byte[] getVersionReqMsg() {
        byte[] bodyLengthByte = {0x00};
        byte[] typeByte = {0X01};
        byte[] bodyBytes = "{\"T\":\"Q\"}".getBytes();

        // For the body {"T":"Q"} (9 bytes) the frame is 2 + 1 + 1 + 9 + 2 = 15 bytes.
        int allLength = HEADER_BYTE.length + bodyLengthByte.length + typeByte.length + bodyBytes.length + END_BYTE.length;
        // Only the low eight bits of the body length are stored, so the field can describe bodies
        // of up to 255 bytes.
        bodyLengthByte[0] = (byte) (bodyBytes.length & 0xff);

        byte[] bleData = new byte[allLength];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bleData);
        // The puts follow the frame layout and fill the array exactly, because it was sized to
        // allLength.
        byteBuffer.put(HEADER_BYTE);
        byteBuffer.put(bodyLengthByte);
        byteBuffer.put(typeByte);
        byteBuffer.put(bodyBytes);
        byteBuffer.put(END_BYTE);

        return bleData;
    }

    /**
     * 发送wifi信息给模组
     *
     * @param wifiName 网络名称
     * @param wifiPwd  网络密码
     */
    public static byte[] getSsidPwdReqMsg(String wifiName, String wifiPwd) {
        // JSONObject.quote escapes quotes and backslashes in the name and password, so the inner
        // JSON stays well-formed for any input.
        String content = "{\"SSID\":" + JSONObject.quote(wifiName) + ",\"PWD\":" + JSONObject.quote(wifiPwd) + "}";
        // The inner JSON is XXTea-encrypted with the shared key, then Base64-encoded.
        // BleMessageUtil.decryptData undoes these two steps in reverse order for incoming bodies.
        byte[] bytes = XXTea.encrypt(content, XXTea.XXTEA_KEY);
        String base_msg = Base64.encode(bytes);
        content = "{\"T\":\"router\",\"d\":\"" + base_msg + "\"}";

        //去除空格
        content = content.replace(" ", "");

        byte[] bodyLengthByte = {0x00};
        byte[] typeByte = {0X02};
        byte[] bodyBytes = content.getBytes();

        int allLength = HEADER_BYTE.length + bodyLengthByte.length + typeByte.length + bodyBytes.length + END_BYTE.length;
        bodyLengthByte[0] = (byte) (bodyBytes.length & 0xff);

        byte[] bleData = new byte[allLength];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bleData);
        byteBuffer.put(HEADER_BYTE);
        byteBuffer.put(bodyLengthByte);
        byteBuffer.put(typeByte);
        byteBuffer.put(bodyBytes);
        byteBuffer.put(END_BYTE);

        return bleData;
    }

    /**
     * App回复模组方案回应成功
     */
    public static byte[] getReplyFinishReqMsg() {
        byte[] bodyLengthByte = {0x00};
        byte[] typeByte = {0X03};
        // The finish reply uses the fixed body {"F":"I"} under type byte 3.
        byte[] bodyBytes = "{\"F\":\"I\"}".getBytes();

        int allLength = HEADER_BYTE.length + bodyLengthByte.length + typeByte.length + bodyBytes.length + END_BYTE.length;
        bodyLengthByte[0] = (byte) (bodyBytes.length & 0xff);

        byte[] bleData = new byte[allLength];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bleData);
        byteBuffer.put(HEADER_BYTE);
        byteBuffer.put(bodyLengthByte);
        byteBuffer.put(typeByte);
        byteBuffer.put(bodyBytes);
        byteBuffer.put(END_BYTE);

        return bleData;
    }
}
