/*
 * Runs key agreement with a device over UDP and stores the resulting key on the SstDevice. Each
 * entry point builds a request: one encrypts 32 random bytes under a key derived from the SSID,
 * password and MAC, and the other wraps the device token. exchangeKey sends the request from a
 * fresh DatagramSocket and waits on that same socket for a reply from the device's IP. It rejects
 * error or wrong-type replies, decrypts and hash-checks the rest with the local secret, and
 * returns the hex of SstUtil.oR over the local secret and the decrypted value.
 */
package com.branoro.msmartsdk.common.net.secsmarts.keyagreement;

import com.branoro.msmartsdk.common.net.secsmarts.exception.SstException;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstDevice;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstWifiInfo;
import com.branoro.msmartsdk.common.net.secsmarts.utils.SstUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

/**
 * SST UDP密钥协商方式
 */
public class SstUdpKeyAgreement {
    private static String logTag = "SstUdpKeyAgreement";
    private SstKeyAgreeMsgDealer keyAgreeMsgDealer = new SstKeyAgreeMsgDealer();

    /**
     * 通过WLAN，SST经行密钥协商
     * @param wlan
     * @param dev
     * @param udpPort
     * @return
     * @throws SstException
     */
    public String doKeyAgree(SstWifiInfo wlan, SstDevice dev, int udpPort)
            throws SstException {
        // 1.使用SSID and PW计算参数
        byte[] macBytes =  SstUtil.hexStringToBytes(dev.getMac());
        String rk1 = SstKeyAgreeSstMsgUtil.getR3(wlan.getSsid(), wlan.getPassword(), macBytes);
        // 2.将数据转化为SST协议格式
        byte[] K1 = new byte[32];
        // K1 is both the encrypted payload and the local secret later used to decrypt the reply
        // and build the final key.
        new SecureRandom().nextBytes(K1);
        byte[] data = keyAgreeMsgDealer.kaMsg2Sst(K1, rk1);
        // 3.SST协议协商返回Key
        String key = exchangeKey(data, dev, udpPort, K1);
        dev.setUdpKey(key);
        return key;
    }

    /**
     * 通过token，SST经行密钥协商
     * @param dev
     * @param udpPort
     * @return
     * @throws SstException
     */
    public String doKeyAgree(SstDevice dev, int udpPort) throws SstException {
        // 1.获取Token
        String token = dev.getToken();
        if (token == null) {
            LogUtils.e(logTag, "Token is null");
            return null;
        }
        // 2.将Token转化为SST协商格式
        byte[] data = keyAgreeMsgDealer.kaToken2Sst(SstUtil.hexStringToBytes(token));
        // When the token cannot be parsed, kaToken2Sst returns null and exchangeKey then returns
        // null, so this method can also store and return a null key.
        byte[] K1 = SstUtil.hexStringToBytes(dev.getK1());
        // 3.SST协议协商返回Key
        String key = exchangeKey(data, dev, udpPort, K1);
        dev.setUdpKey(key);
        return key;
    }

    /**
     * 密钥协商
     * @param data
     * @param dev
     * @param udpPort
     * @param K1
     * @return
     * @throws SstException
     */
    private String exchangeKey(byte[] data, SstDevice dev, int udpPort, byte[] K1)
            throws SstException {

        if(data == null) return null;

        // Replies longer than 128 bytes are truncated by DatagramPacket.
        byte[] recBuf = new byte[128]; // 返回的数据存放的数组
        int localPort = 0;
        DatagramSocket sendSocket = null;
        boolean sent = false;
        try {
            sendSocket = new DatagramSocket();
            localPort = sendSocket.getLocalPort();
            /**
             * 发送给设备UDP协商消息
             */
            DatagramPacket sendPacket = new DatagramPacket(data, data.length,
                    InetAddress.getByName(dev.getIp()), udpPort);
            sendSocket.send(sendPacket);
            sent = true;
        } catch (UnknownHostException e) {
            LogUtils.e(logTag, "KeyAgreement failed in SstUdpKeyAgreement:" + e.getMessage());
            throw new SstException(112);
        } catch (IOException e) {
            LogUtils.e(logTag, "Udp Send failed in SstUdpKeyAgreement:" + e);
            throw new SstException(111);
        } finally{
            // The socket is closed here only when sending failed. After a successful send it is
            // kept, so the reply addressed to its ephemeral port can be read from it.
            if(sendSocket != null && !sent){
                sendSocket.close();
            }
        }

        /**
         * UDP接受设备返回协商消息
         */
        DatagramSocket recvSocket = null;
        recvSocket = sendSocket;
        try {
            recvSocket.setSoTimeout(5000); //使用阻塞模式,超时5秒
            DatagramPacket recPacket = new DatagramPacket(recBuf, recBuf.length);

            long beforTime = new Date().getTime();
            // Packets from other hosts are dropped. The 5-second total limit is checked only after
            // such a packet, while a silent network ends through the socket timeout as code 113.
            while (true) {
                recvSocket.receive(recPacket);
                if (dev.getIp().equals(recPacket.getAddress().getHostAddress())) {
                    break;
                }
                Date reDate = new Date();
                long DTime = reDate.getTime() - beforTime;
                if (DTime > 5000L) {
                    throw new SstException(113);
                }
            }

            byte[] buf = Arrays.copyOfRange(recPacket.getData(), 0, recPacket.getLength());
            byte[] plainData = SstKeyAgreeSstMsgUtil.getUdpPlainText(buf);

            String temp = new String(plainData);
            // The device signals refusal with the plaintext "ERROR"; the stored UDP key is cleared
            // before failing with 114.
            if ("ERROR".equals(temp)) {
                dev.setUdpKey(null);
                throw new SstException(114);
            }

            // Byte 5 of the raw packet must equal 1 exactly, whereas the TCP path checks only the
            // low nibble of its header byte 5.
            if(buf[5] != 0x01){
                throw new SstException(110);
            }

            // The local secret is passed as hex because kaUdpAnalyze converts it back to bytes for
            // use as the AES key.
            byte[] RK3 = keyAgreeMsgDealer.kaUdpAnalyze(recPacket, SstUtil.bytesToHexString(K1));
            String key = SstUtil.bytesToHexString(SstUtil.oR(K1, RK3));
            return key;

        } catch (SocketException e1) {
            LogUtils.i(logTag, "In SstUdpKeyAgreement:" + e1);
            throw new SstException(11);
        } catch (IOException e) {
            LogUtils.i(logTag, "In SstUdpKeyAgreement:" + e);
            // SstExceptions thrown inside the try, such as 113 from the loop, arrive here as
            // IOExceptions and keep their code.
            if (e instanceof SstException) {
                throw new SstException(
                        ((SstException) e).getErrCode());
            } else if (e instanceof SocketTimeoutException) {
                throw new SstException(113);
            } else {
                throw new SstException(111);
            }
        } finally {
            // Reached on every path after a successful send, so the socket is closed whenever this
            // method ends.
            if (recvSocket != null) {
                recvSocket.close();
            }
        }
    }
}
