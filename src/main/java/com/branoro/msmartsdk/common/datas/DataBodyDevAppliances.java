/*
 * Keeps a registry of device-side message bodies: a static table maps a command-type key to a
 * subclass name, and getBody looks the key up and builds that class through HelperReflect. The
 * table is filled when the class loads, and putBody can add or replace entries later. The base
 * body encodes to one zero byte and parses nothing.
 */
package com.branoro.msmartsdk.common.datas;

import android.util.SparseArray;

import com.branoro.msmartsdk.common.utils.HelperReflect;

public class DataBodyDevAppliances extends DataBodyAppliances implements IDataBodyDevAppliances {

    public static final String NAME = "DataBodyDevAppliances";
    private static SparseArray<String> sDevBodyNames = new SparseArray<>();
    public static final String COMMAND_TYPE = NAME + "_CommandType";
    /**
     * 命令类型
     */
    public byte mCommandType;

    static {
        putBody(0x07, "com.branoro.msmartsdk.common.datas.DataBodyDevGetDevSNResponse");
        // The byte cast makes 0xa0 the int key -96, so this entry is found only when the command
        // byte is passed sign-extended, not as 160.
        putBody((byte) 0xa0, "com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationResponse");
    }


    public DataBodyDevAppliances() {
    }

    public DataBodyDevAppliances(byte commandType) {
        mCommandType = commandType;
    }


    @Override
    public String toString() {
        return new StringBuffer()
                .append("DataBodyDevAppliances").append("<")
                .append("mCommandType").append(mCommandType)
                .append(super.toString())
                .append(">")
                .toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] datas = new byte[]{
                0x00
        };
        return datas;
    }

    @Override
    public DataBodyDevAppliances toObject(byte[] data) {
        return this;
    }

    private byte[] bytes;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public static void putBody(int cmdType, String className) {
        sDevBodyNames.put(cmdType, className);
    }

    public static DataBodyDevAppliances getBody(int cmdType) {

        String clsName = sDevBodyNames.get(cmdType);
        if (clsName == null) {
            return null;
        }

        // An unknown key gives null; otherwise the reflected instance is cast, so every registered
        // class must extend DataBodyDevAppliances.
        return (DataBodyDevAppliances) HelperReflect.getObject(clsName);
    }
}
