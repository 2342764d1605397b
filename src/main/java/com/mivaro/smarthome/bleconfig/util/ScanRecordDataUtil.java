/*
 * Walks the length-type-data structures of a BLE advertisement and fills a ScanRecordData from the
 * manufacturer-specific (0xFF) structure. Other types are skipped by moving past their data.
 * Within 0xFF the fields come in fixed order: a 2-byte manufacturer, version, config flag, one
 * extra byte, an 8-byte model id and a 6-byte MAC.
 */
package com.mivaro.smarthome.bleconfig.util;

import com.mivaro.ble.scale.bean.ScanRecordData;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * desc: 解析 scanRecord.
 */
public class ScanRecordDataUtil {

    public static ScanRecordData parseScanRecordData(byte[] scanRecord) {
        ScanRecordData scanRecordData = new ScanRecordData();
        //将字节转换成byteBuffer
        ByteBuffer byteBuffer = ByteBuffer.wrap(scanRecord);
        // At least three bytes must remain, so a length and a type can be read. A zero length
        // (trailing padding) ends the walk.
        while (byteBuffer.remaining() > 2) {
            //第一个byte 代表长度，
            byte length = byteBuffer.get();
            if (length == 0)
                break;

            //第二个byte 代表type
            byte type = byteBuffer.get();
            // The length byte counts the type byte too, so one is subtracted to get the data
            // length.
            length -= 1;
            switch (type) {
                case (byte) 0xFF:
                    // The fields below need 2 + 1 + 1 + 1 + 8 + 6 = 19 bytes. A shorter 0xFF
                    // structure is skipped whole.
                    if (length < 19)
                        break;
                    try {
                        //制造商
                        scanRecordData.setManufacturer(Integer.toHexString(byteBuffer.getShort()));
                        length -= 2;

                        //版本
                        scanRecordData.setVersion(String.valueOf(byteBuffer.get()));
                        length--;

                        //入网方式
                        scanRecordData.setConfigFlag(String.valueOf(byteBuffer.get()));
                        length--;

                        //确认 暂时不知道是干嘛的
                        scanRecordData.setRemainData(String.valueOf(byteBuffer.get()));
                        length--;

                        //设备型号
                        long l = byteBuffer.getLong();
                        // The model id is always printed as 16 hex digits, zero-padded.
                        scanRecordData.setModelId(String.format("%016x", l));
                        length -= 8;

                        //读取6字节的mac
                        byte[] macAddressBytes = new byte[6];
                        byteBuffer.get(macAddressBytes, 0, 6);
                        length -= 6;
                        StringBuilder macAddress = new StringBuilder();
                        for (byte b : macAddressBytes) {
                            // Each MAC byte becomes two lowercase hex digits with no separators,
                            // giving 12 characters.
                            macAddress.append(String.format("%02x", b));
                        }
                        scanRecordData.setDeviceMac(macAddress.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            try {
                // length now holds the unread bytes of this structure. Skipping them puts the
                // buffer on the next length byte. A 19-byte 0xFF structure reaches 0 and skips
                // nothing.
                if (length > 0) {
                    ((Buffer) byteBuffer).position(byteBuffer.position() + length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scanRecordData;
    }
}
