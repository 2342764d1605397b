/*
 * Streams the network configuration as UDP datagrams whose destination addresses carry the data.
 * onStart opens a socket and builds the payload: the SSID bytes followed by the AES-encrypted
 * password, whose key ends in the random byte. Each loop() call first sends lead packets for two
 * seconds. It then sends 10 rounds, each with a length packet, a random packet and one packet per
 * two payload bytes, all encoded in the address octets. The message text is only a marker, and
 * every send pauses 20 ms.
 */
package com.branoro.airkiss.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;

/**
 * 发送UDP包的类
 */
class UdpSender extends LoopThreadActor {
    /**
     * 日志tag
     */
    private static final String TAG = "b";

    /**
     * 发送端口
     */
    private int port;
    /**
     * 客户端ssid
     */
    private String ssid;
    /**
     * 客户端密码
     */
    private String pwd;
    /**
     * UDP的socket
     */
    private DatagramSocket socket;

    /**
     * 随机数用于区分包，并作为AES密钥的最后一个字节
     */
    private int random;

    private int ssidLength;
    private int pwdLength;
    private byte[] payload;

    /**
     * UDP发送类的构造方法
     *
     * @param port   发送端口
     * @param ssid   客户端ssid
     * @param pwd    客户端密码
     * @param random 随机数用于区分包，并作为AES密钥的最后一个字节
     */
    public UdpSender(int port, String ssid, String pwd, int random) {
        super();
        this.port = port;
        this.ssid = ssid;
        this.pwd = pwd;
        this.random = random;
    }

    /**
     * 发送UDP的方法
     *
     * @param ip   IP地址
     * @param port 端口号
     * @param msg  发送信息
     */
    private void send(String ip, int port, String msg) throws IOException, InterruptedException {
        // Logs before the socket check, so a send skipped after a stop still shows up in the log.
        if (Config.LOGGABLE) {
            Log.i(TAG, String.format("send %s to %s:%s", msg, ip, port));
        }

        // onStop can null the socket from another thread; such sends are skipped until the next
        // sleep or loop exit ends the thread.
        if (socket == null) {
            return;
        }

        byte[] data = msg.getBytes();
        // The address is always a dotted literal built by loop(), which getByName parses without a
        // name lookup.
        InetAddress inetAddress = InetAddress.getByName(ip);
        DatagramPacket packet = new DatagramPacket(data, data.length, inetAddress, port);
        socket.send(packet);
        // Paces the stream at one datagram per 20 ms or more; this sleep is also where an
        // interrupt from stop is usually noticed.
        Thread.sleep(20);
    }

    @Override
    protected void onStart() throws MDAirkissException {
        try {
            // Unbound, so the system picks the local port; only the destination port is fixed.
            socket = new DatagramSocket();
        } catch (SocketException e) {
            throw new MDAirkissException(MDAirkissException.Error.NetworkError, "can't create udp socket.", e);
        }

        // The SSID goes out unencrypted, using the platform default charset.
        byte[] bssid = ssid.getBytes();
        byte[] bpwd = null;

        if (TextUtils.isEmpty(pwd)) {
            // An empty password contributes no bytes, so pwdLength is 0 and the length packet ends
            // in .0.
            bpwd = new byte[0];
        } else {
            byte[] key = "wk3G89BV!@#_6^&*".getBytes();
            // 把随机数作为密钥的最后一个字节
            key[key.length - 1] = (byte) random;
            byte[] pwdBytes = pwd.getBytes();

            try {
                // The ciphertext length is a multiple of 16: an 8-byte password becomes 16 bytes,
                // and a 16-byte one becomes 32.
                bpwd = AesEncryptor.encrypt(key, pwdBytes);
            } catch (GeneralSecurityException e) {
                throw new MDAirkissException(MDAirkissException.Error.Other, "can't encrypt.", e);
            }
        }

        ssidLength = bssid.length;
        pwdLength = bpwd.length;

        // The payload is laid out as SSID then ciphertext; a 4-byte SSID with a 16-byte ciphertext
        // gives 20 bytes, split at ssidLength.
        payload = new byte[ssidLength + pwdLength];
        System.arraycopy(bssid, 0, payload, 0, ssidLength);

        if (pwdLength > 0) {
            System.arraycopy(bpwd, 0, payload, ssidLength, pwdLength);
        }
    }

    @Override
    protected void onStop() {
        // Closing here makes a send in progress throw on the loop thread. Nulling the socket makes
        // later sends no-ops.
        NetUtils2.closeQuietly(socket);
        socket = null;
    }

    @Override
    protected boolean loop() throws MDAirkissException, InterruptedException {
        // Taken at the start of each loop() call, so every pass begins with a fresh two-second
        // lead phase.
        long startTime = System.currentTimeMillis();
        boolean result = true;
        try {
            if (Config.LOGGABLE) {
                Log.i(TAG, "sending lead packet..");
            }
            // The do-while sends at least one lead packet; with the 20 ms sleep, that is at most
            // about 100 packets to 239.0.1.2.
            do {
                // 引导包持续发送2秒
                send(String.format("239.%d.1.2", 0), port, "k");
            } while (System.currentTimeMillis() - startTime < 2000);

            // 发送10轮
            for (int i = 0; i < 10; ++i) {
                if (Config.LOGGABLE) {
                    Log.i(TAG, String.format("sending length.. ssid[%d], pwd[%d]", ssidLength, pwdLength));
                }

                // 组播地址为239.1.ssid长度.密码长度
                send(String.format("239.%d.%d.%d", 1, ssidLength, pwdLength), port, "ll");

                if (Config.LOGGABLE) {
                    Log.i(TAG, String.format("sending random.. ssid[%d]", random));
                }
                // 组播地址为239.2.随机数.随机数
                send(String.format("239.%d.%d.%d", 2, random, random), port, "rr");

                if (Config.LOGGABLE) {
                    Log.i(TAG, "sending data..");
                }
                // Starts at 2 and is incremented before use, so the first data packet goes to
                // 239.3.x.y. A 20-byte payload uses groups 3 to 12, and the group octet stays
                // valid only for payloads of 506 bytes or fewer.
                int group = 2;
                // Rounds up, so an odd byte still gets its own packet: a 5-byte payload needs 3
                // packets.
                for (int j = 0, size = (payload.length + 1) / 2; j < size; ++j) {
                    ++group;
                    int firstByte = 0;
                    int secondByte = 0;
                    // True only for the last packet of an odd-length payload; its second octet
                    // stays 0, and the receiver tells it apart using the lengths sent earlier.
                    if (j * 2 == payload.length - 1) {
                        // Masking turns a signed byte into 0 to 255, so -56 is written as the
                        // octet 200.
                        firstByte = payload[j * 2] & 0xff;
                    } else {
                        firstByte = payload[j * 2] & 0xff;
                        secondByte = payload[j * 2 + 1] & 0xff;
                    }

                    // 每个组播地址携带两个字节的数据
                    send(String.format("239.%d.%d.%d", group, firstByte, secondByte), port, "sss");
                }
            }

            // A short pause after the 10 rounds before loop() returns and the next pass starts.
            Thread.sleep(50);
        } catch (IOException e) {
            e.printStackTrace();
            // Reported through LoopRunnable to SearcherErrorListener, which stops the whole
            // search.
            throw new MDAirkissException(MDAirkissException.Error.NetworkError, e);
        }
        // Always true, so the sender keeps repeating until it is stopped or a send fails.
        return result;
    }
}
