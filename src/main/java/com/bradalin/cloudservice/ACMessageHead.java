/*
 * Models the 8-byte message header pictured below and converts it in both directions:
 * getZMessageHead reads the first eight bytes of a buffer, and getZMessageHeadBytes writes eight
 * bytes back in the same order. One-byte fields are held as short and two-byte fields as int, so
 * their unsigned values (0–255 and 0–65535) never turn negative. Two-byte fields are big-endian.
 * ACDeviceActivator parses each received packet's header with the reader.
 */
package com.bradalin.cloudservice;

/*
 * 0          1        2      3              4          6            8
 * +----------+--------+------+--------------+----------+------------+
 * | 协议版本 | 传输ID | 命令 | 可变部分的偏 | 负载长度 | 完整消息   |
 * |          |        | 代码 | 移量总和     |          | 的CRC校验和|
 * +----------+--------+------+--------------+----------+------------+
 */
public class ACMessageHead {
	/**
     * version(1byte)
     */
    short Version;
    /**
     * (1byte)
     */
    short MsgId;
    /**
     * (1byte)
     */
    short MsgCode;
    /**
     * (1byte)
     */
    short OptNum;
    /**
     * (2byte)
     */
    int PayloadLen;
    /**
     * (2byte)
     */
    int TotalMsgCrc;

    /**
     * Leaves every field zero for the setters to fill.
     */
    public ACMessageHead(){
    }
    /**
     *Version:协议版本号
     *MsgId:传输ID号
     *MsgCode:命令代码
     *OptNum:可变部分的偏移量总和
     *PayloadLen:负载长度
     *TotalMsgCrc:完整消息的CRC校验和
     * */
    public ACMessageHead(short Version, short MsgId, short MsgCode, short OptNum, int PayloadLen, int TotalMsgCrc){
        this.Version = Version;
        this.MsgId = MsgId;
        this.MsgCode = MsgCode;
        this.OptNum = OptNum;
        this.PayloadLen = PayloadLen;
        this.TotalMsgCrc = TotalMsgCrc;
    }

    public static ACMessageHead getZMessageHead(byte[] bytes){
        // Masking with 0xff keeps bytes unsigned, so 0xFF reads as 255 rather than -1. The buffer
        // must hold at least 8 bytes.
        short Version = (short)(bytes[0] & 0xff);
        short MsgId = (short)(bytes[1] & 0xff);
        short MsgCode = (short)(bytes[2] & 0xff);
        short OptNum = (short)(bytes[3] & 0xff);
        // High byte first: 0x01 then 0x02 gives 258.
        int PayloadLen = ((bytes[4] & 0xff ) << 8 ) | (bytes[5] & 0xff);
        int TotalMsgCrc = ((bytes[6] & 0xff ) << 8) | (bytes[7] & 0xff);
        return new ACMessageHead(Version, MsgId, MsgCode, OptNum, PayloadLen, TotalMsgCrc);
    }

    /**
     * Only the low 8 bits of each one-byte field and the low 16 bits of each two-byte field are
     * written. A Version of 300, for example, is stored as 44 and reads back as 44.
     */
    public static byte[] getZMessageHeadBytes(ACMessageHead head){
        byte[] bytes = new byte[8];
        bytes[0] = (byte)(head.getVersion() & 0xff);
        bytes[1] = (byte)(head.getMsgId() & 0xff);
        bytes[2] = (byte)(head.getMsgCode() & 0xff);
        bytes[3] = (byte)(head.getOptNum() & 0xff);
        int PayloadLen = head.getPayloadLen();
        // 258 splits into 0x01 then 0x02, the order getZMessageHead reads them.
        bytes[4] = (byte)((PayloadLen & 0xff00) >> 8);
        bytes[5] = (byte)((PayloadLen & 0xff));
        int TotalMsgCrc = head.getTotalMsgCrc();
        bytes[6] = (byte)((TotalMsgCrc & 0xff00 ) >> 8);
        bytes[7] = (byte)(TotalMsgCrc & 0xff);
        return bytes;
    }

    /**
     * version
     * @return
     */
    public short getVersion() {
        return Version;
    }

    /**
     * version
     * @param version
     */
    public void setVersion(short version) {
        Version = version;
    }


    /**
     * 传输ID号
     * @return
     */
    public short getMsgId() {
        return MsgId;
    }

    /**
     * 传输ID号
     * @param msgId
     */
    public void setMsgId(short msgId) {
        MsgId = msgId;
    }

    /**
     * 命令代码
     * @return
     */
    public short getMsgCode() {
        return MsgCode;
    }

    /**
     * 命令代码
     * @param msgCode
     */
    public void setMsgCode(short msgCode) {
        MsgCode = msgCode;
    }


    /**
     * 可变部分偏移量总和
     * @return
     */
    public short getOptNum() {
        return OptNum;
    }

    /**
     *  可变部分偏移量总和
     * @param optNum
     */
    public void setOptNum(short optNum) {
        OptNum = optNum;
    }


    /**
     *负载长度
     * @return
     */
    public int getPayloadLen() {
        return PayloadLen;
    }

    /**
     *负载长度
     * @param payloadLen
     */
    public void setPayloadLen(int payloadLen) {
        PayloadLen = payloadLen;
    }


    /**
     *完整消息的CRC校验和
     * @return
     */
    public int getTotalMsgCrc() {
        return TotalMsgCrc;
    }

    /**
     *完整消息的CRC校验和
     * @param totalMsgCrc
     */
    public void setTotalMsgCrc(int totalMsgCrc) {
        TotalMsgCrc = totalMsgCrc;
    }

    @Override
    public String toString() {
        return "ACMessageHead{" +
                "Version=" + Version +
                ", MsgId=" + MsgId +
                ", MsgCode=" + MsgCode +
                ", OptNum=" + OptNum +
                ", PayloadLen=" + PayloadLen +
                ", TotalMsgCrc=" + TotalMsgCrc +
                '}';
    }
}
