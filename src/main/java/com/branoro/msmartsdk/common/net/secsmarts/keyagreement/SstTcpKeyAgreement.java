/*
 * Runs key agreement with a device over an already open TCP socket and records the resulting key
 * against that socket in SstKeyManager. Each public entry point first builds the request: one
 * encrypts 32 fresh random bytes under a key derived from the Wi-Fi SSID, password and device MAC,
 * and the other wraps the device token. exchangeKey then writes the request, waits for a 72-byte
 * reply via receiveResponse and hands it to SstPacketAnalyze together with the local secret,
 * returning the result as a hex string. Failures surface as SstException codes, several of them
 * after a three-second pause.
 */
package com.branoro.msmartsdk.common.net.secsmarts.keyagreement;

import com.branoro.msmartsdk.common.net.secsmarts.algorithmAES.SstPacketAnalyze;
import com.branoro.msmartsdk.common.net.secsmarts.exception.SstException;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstDevice;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstKeyManager;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstWifiInfo;
import com.branoro.msmartsdk.common.net.secsmarts.sst.SstSocket;
import com.branoro.msmartsdk.common.net.secsmarts.utils.SstUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * 使用TCP经行SST协商
 */
public class SstTcpKeyAgreement {

    private static String logTag = "SstTcpKeyAgreement";
    private SstKeyAgreeMsgDealer keyAgreeMsgDealer = new SstKeyAgreeMsgDealer();

    /**
     * 使用TCP协议Sst协商 (局域网协商调用)
     * @param wlan 方便取出路由器SSID密码
     * @param dev
     * @param tcpSocket
     * @return
     * @throws SstException
     */
    public String doKeyAgree(SstWifiInfo wlan, SstDevice dev, SstSocket tcpSocket) throws SstException {
        String k1 = null;
        byte[] macbyte =  SstUtil.hexStringToBytes(dev.getMac());
        LogUtils.e(logTag, "doKeyAgree 1 macBytes:"+Util.bytesToHexString2(macbyte) + " getSsid:"+ wlan.getSsid());
        // A missing SSID or password, or a MAC that yields no bytes, gives null rather than an
        // exception, so callers must check the result.
        if(wlan.getSsid() != null && wlan.getPassword() != null && macbyte != null){
            k1 = SstKeyAgreeSstMsgUtil.getR3(wlan.getSsid(), wlan.getPassword(), macbyte);
        }else{
            return null;
        }

        byte[] sRk1 = new byte[32];
        // These random bytes are both the encrypted payload sent to the device and the secret
        // later passed as K1 to SstPacketAnalyze, so the same array must reach both calls.
        new SecureRandom().nextBytes(sRk1);
        byte[] sRk2 = keyAgreeMsgDealer.kaMsg2Sst(sRk1, k1);
        String key = exchangeKey(sRk2, sRk1, tcpSocket, dev);
        SstKeyManager.INSTANCE.saveTcpKeyBySocket(tcpSocket, key);
        return key;
    }

    /**
     * 使用TCP协议经行Sst协商 (局域网协商调用)获取秘钥
     *
     * @param dev
     * @param tcpSocket
     * @return
     * @throws SstException
     */
    public String doKeyAgree(SstDevice dev, SstSocket tcpSocket) throws SstException {
        if(dev == null){
            LogUtils.e(logTag ,"device is null");
            return null;
        }
        // 1.获取Token
        String token = dev.getToken();
        if (token == null) {
            LogUtils.e(logTag, "Token is null");
            return null;
        }

        // Here the local secret comes from the device record instead of being generated, and the
        // token message itself is sent unencrypted.
        byte[] RK1 = SstUtil.hexStringToBytes(dev.getK1());


        LogUtils.d(logTag, "doKeyAgree  ip:" + dev.getIp() + " udpid:" + dev.getUpdKeyID());
        // 2.将Token转化为SST协商格式
        byte[] sRk1 = keyAgreeMsgDealer.kaToken2Sst(SstUtil.hexStringToBytes(token));
        if (sRk1 == null) {
            return null;
        }
        // 3.SST协议协商返回Key
        String key = exchangeKey(sRk1, RK1, tcpSocket, dev);
        SstKeyManager.INSTANCE.saveTcpKeyBySocket(tcpSocket, key);

        return key;
    }

    /**
     * 使用TCP经行SST协商
     *
     * @param data
     * @param K1
     * @param dev
     * @return
     * @throws SstException
     */
    private static String exchangeKey(byte[] data, byte[] K1, SstSocket tcpSocket, SstDevice dev) throws SstException {
        byte[] recvBuf;


        try {
            tcpSocket.getOutputStream().write(data);
            // The timeout is set after the write, so it only limits the reads in receiveResponse.
            tcpSocket.setSoTimeout(5000); //使用阻塞模式,超时5秒

            LogUtils.i(logTag, "getKeyTcp 0 start tcpSocket:"+tcpSocket);
            LogUtils.i(logTag, "getKeyTcp data:"+Util.bytesToHexString2(data));

            // receiveResponse swallows its own IOExceptions, including read timeouts, and returns
            // null, which becomes error code 11 below.
            recvBuf = receiveResponse(tcpSocket);

            if(recvBuf == null){
                throw new SstException(11);
            }

            LogUtils.i(logTag, "getKeyTcp 1 recvBuf:"+Util.bytesToHexString2(recvBuf));

            SstPacketAnalyze sstPacketAnalyze = new SstPacketAnalyze();
            byte[] RK3 = sstPacketAnalyze.tcpDataAnalyze(recvBuf, dev, tcpSocket, K1); // 分包

            return SstUtil.bytesToHexString(RK3);

        } catch (SocketException e) {
            sleepThreeSeconds();
            LogUtils.e(logTag, "getKeyTcp KEYAGREEMENT_FAIL tcpSocket:"+tcpSocket);
            throw new SstException(11);
        } catch (IOException e) {
            if (e instanceof SstException) {
                LogUtils.e(logTag, "getKeyTcp SstException：" + ((SstException) e).getErrCode() + " tcpSocket:"+tcpSocket);
                sleepThreeSeconds();
                throw new SstException(((SstException) e).getErrCode());
            } else if (e instanceof SocketTimeoutException) {
                LogUtils.e(logTag, "getKeyTcp RECVTIMEOUT tcpSocket:"+tcpSocket);
                throw new SstException(113);
            } else {
                LogUtils.e(logTag, "Write or Read failed in SstTcpKeyAgreement"
                        + e);
                throw new SstException(111);
            }
        }
    }


    private static byte[] receiveResponse(SstSocket tcpSocket) {
        int count = 0;
        // Makes up to three attempts. Each reads an 8-byte header and accepts it only when bytes 0
        // and 1 are 0x83 and 0x70 and the low nibble of byte 5 is 1, then reads exactly 64 more
        // bytes into a 72-byte packet.
        while (count < 3) {
            try {
                byte[] recivData = new byte[1024];
                byte[] data64 = new byte[72];

                int recivLen = readFully(tcpSocket.getInputStream(), recivData, 8);
                // A short header read, meaning the stream ended, skips to the next attempt without
                // draining.
                if (recivLen == 8) {
                    LogUtils.d("getSecretData len:" + recivLen + " head:" +  Util.bytesToHexString2(Arrays.copyOfRange(recivData, 0, recivLen)));

                    if (recivData[0] == (byte) 0x83 && recivData[1] == (byte) 0x70 && (byte) (recivData[5] & (byte) 0x0F) == (byte) 0x01) {
                        System.arraycopy(recivData, 0, data64, 0, 8);
                        recivLen = readFully(tcpSocket.getInputStream(), recivData, 64);
                        if (recivLen == 64) {
                            System.arraycopy(recivData, 0, data64, 8, 64); // data64为返回的报文
                            LogUtils.d("getSecretData RESPONSE_CMD data：" + Util.bytesToHexString2(data64));
                        }else{
                            return null;
                        }
                        return data64;
                    } else {
                        LogUtils.d("getSecretData not RESPONSE_CMD");
                        // A single read of up to 1024 bytes discards the rest of an unwanted
                        // packet so the next attempt starts at a fresh header. It can block until
                        // data arrives or the timeout fires, which returns null through the catch.
                        tcpSocket.getInputStream().read(recivData, 0, 1024); // 清空多余的包
                    }
                }

            } catch (IOException e) {
                return null;
            }

            count++;
        }
        return null;
    }

    /**
     * Keeps reading until len bytes arrive or the stream ends. The returned count is less than len
     * only at end of stream, which callers treat as failure.
     */
    private static int readFully(InputStream in, byte[] buf, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    private static void sleepThreeSeconds() {
        LogUtils.i(logTag, "mySleep 3000");
        try {
            // An interrupt ends the pause early; the exception is printed and not rethrown.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
