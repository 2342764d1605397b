/*
 * Builds outgoing key-agreement messages and checks the device's replies. An outgoing message is a
 * header from SstKeyAgreeSstMsgUtil.getHead followed by either the raw token or an AES-encrypted
 * payload plus its hash. A reply is split at fixed offsets, its 32-byte encrypted part is
 * AES-decrypted with the hex key, and the plaintext plus the received 32-byte hash go to
 * SstAlgorithmHash.checkHash before the plaintext is returned. The TCP and UDP agreement classes
 * each hold their own instance and call it around one send and one receive.
 */
package com.branoro.msmartsdk.common.net.secsmarts.keyagreement;

import com.branoro.msmartsdk.common.net.secsmarts.algorithmAES.SstAlgorithmAES;
import com.branoro.msmartsdk.common.net.secsmarts.algorithmAES.SstAlgorithmHash;
import com.branoro.msmartsdk.common.net.secsmarts.exception.SstException;
import com.branoro.msmartsdk.common.net.secsmarts.utils.SstUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.net.DatagramPacket;
import java.util.Arrays;

/**
 * 协商报文处理类
 *
 */
public class SstKeyAgreeMsgDealer {

    private static String logTag = "SstKeyAgreeMsgDealer";
    private SstAlgorithmAES aesAlgorithm = SstAlgorithmAES.getInstance();

    /**
     * 将Token转化为SST协商格式
     * @param token
     * @return
     */
    protected byte[] kaToken2Sst(byte[] token) {
        if (token == null){
            LogUtils.e(logTag, "token is null");
            return null;
        }
        // The header is computed from the first token.length−32 bytes only, so the token must be
        // 32 to 64 bytes long or arraycopy throws. A 64-byte token gives a header over its first
        // 32 bytes, and the full token still follows the header unencrypted.
        byte[] tmpToken = new byte[32];
        System.arraycopy(token, 0, tmpToken, 0, token.length-32);
        byte[] head = SstKeyAgreeSstMsgUtil.getHead(tmpToken);
        byte[] sendBuf = new byte[head.length + token.length];
        System.arraycopy(head, 0, sendBuf, 0, head.length);
        System.arraycopy(token, 0, sendBuf, head.length, token.length);
        return sendBuf;
    }

    /**
     * 协商信息转化为SST协议格式
     * @param msg
     * @param key
     * @return
     * @throws SstException
     */
    protected byte[] kaMsg2Sst(byte[] msg, String key) throws SstException {

        // Header and hash are both taken from the plaintext, not the ciphertext. The result is
        // header, then ciphertext, then hash, so the receiver must decrypt before it can verify.
        byte[] head = SstKeyAgreeSstMsgUtil.getHead(msg);
        byte[] hash = SstAlgorithmHash.computeHash(msg);
        byte[] encryptMsg = aesAlgorithm.encryptAES(msg, SstUtil.hexStringToBytes(key));
        byte[] sendBuf = new byte[head.length + encryptMsg.length + hash.length];
        System.arraycopy(head, 0, sendBuf, 0, head.length);
        System.arraycopy(encryptMsg, 0, sendBuf, head.length, encryptMsg.length);
        System.arraycopy(hash, 0, sendBuf, head.length+encryptMsg.length, hash.length);
        return sendBuf;
    }



    /**
     * 对Udp协商返回的报文进行解析
     * @param receivePacket
     * @param RK3
     * @return
     * @throws SstException
     */
    protected byte[] kaUdpAnalyze(DatagramPacket receivePacket, String RK3)
            throws SstException {
        byte[] recBuf = Arrays.copyOfRange(receivePacket.getData(), 0, receivePacket.getLength());

        // UDP reply layout is an 8-byte header, then ciphertext up to 48 bytes before the end,
        // then a 32-byte hash, then 16 trailing bytes that are ignored. For an 88-byte packet the
        // ciphertext is bytes 8–39 and the hash is bytes 40–71.
        byte[] encryptMsg = Arrays.copyOfRange(recBuf, 8, recBuf.length - 32 - 16);
        byte[] hashData = Arrays.copyOfRange(recBuf, 40, recBuf.length - 16);
        byte[] bytes = new byte[64];
        byte[] msg = aesAlgorithm.decryptAES(encryptMsg, SstUtil.hexStringToBytes(RK3));

        LogUtils.i(logTag, "----->2encryptMsg = " + Util.bytesToHexString(encryptMsg));

        // checkHash receives a 64-byte buffer of plaintext then hash, so the decrypted message
        // must be at most 32 bytes; only the first 32 hash bytes are used.
        System.arraycopy(msg, 0, bytes, 0, msg.length);
        System.arraycopy(hashData, 0, bytes, msg.length, 32);

        if (!SstAlgorithmHash.checkHash(bytes)) {
            LogUtils.e(logTag,"udp hash校验失败");
            throw new SstException(115);
        }

        return msg;
    }

    /**
     * 对Tcp协商返回的报文进行解析
     * @param recBuf
     * @param RK3
     * @return
     * @throws SstException
     */
    public byte[] kaTcpAnalyze(byte[] recBuf, String RK3) throws SstException {
        LogUtils.d(logTag,"收到的Tcp报文为：" + SstUtil.bytesToHexString(recBuf));
        // The TCP reply has no trailer. With the 72-byte packet from
        // SstTcpKeyAgreement.receiveResponse, the ciphertext is bytes 8–39 and the hash is bytes
        // 40–71.
        byte[] encryptMsg = Arrays.copyOfRange(recBuf, 8, recBuf.length-32);

        byte[] secret = aesAlgorithm.decryptAES(encryptMsg, SstUtil.hexStringToBytes(RK3));


        LogUtils.i(logTag, "----->1encryptMsg = " + Util.bytesToHexString(encryptMsg));
        byte[] hashData = Arrays.copyOfRange(recBuf, 40, recBuf.length);
        byte[] bytes = new byte[64];
        System.arraycopy(secret, 0, bytes, 0, secret.length);
        System.arraycopy(hashData, 0, bytes, secret.length, 32);

        if (!SstAlgorithmHash.checkHash(bytes)) {
            LogUtils.d(logTag,"tcp hash校验失败");
            throw new SstException(115);
        }else{
            LogUtils.d(logTag,"tcp hash校验成功");
        }

        return secret;
    }
}
