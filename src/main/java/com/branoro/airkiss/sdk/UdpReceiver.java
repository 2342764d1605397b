/*
 * Listens for device replies on a fixed UDP port. onStart binds the socket and allocates a
 * reusable 2048-byte packet. Each loop() call blocks for one datagram, parses it as JSON, and
 * passes a DeviceInfo to the listener only when the reply's random field matches randomTag. onStop
 * closes and clears the volatile socket from the stopping thread, which makes the blocked receive
 * fail and ends the loop.
 */
package com.branoro.airkiss.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UDP接收类，继承于{@link LoopThreadActor}线程类
 */
class UdpReceiver extends LoopThreadActor {
    /**
     * 标签printlog
     */

    private static final String TAG = "a";

    /**
     * 端口号
     */
    private int port;

    /**
     * udp通信socket
     */
    private volatile DatagramSocket socket;
    /**
     * udp通信datagram
     */

    private DatagramPacket packet;

    /**
     * 区分设备回包的标记
     */
    private String randomTag;
    /**
     * 发现设备的监听接口
     */
    private DeviceFoundListener listener;


    /**
     * UDP接收类的构造方法
     *
     * @param port        端口号
     * @param randomTag   区分设备回包的标记
     * @param flcListener 发现设备的监听接口
     */
    public UdpReceiver(int port, String randomTag, DeviceFoundListener flcListener) {
        super();
        this.port = port;
        this.randomTag = randomTag;
        this.listener = flcListener;
    }

    @Override
    protected void onStart() throws MDAirkissException {
        try {
            // Binds the fixed port; if it is already in use, the resulting NetworkError makes
            // start reset the status and rethrow.
            socket = new DatagramSocket(port);
        } catch (SocketException e) {
            throw new MDAirkissException(MDAirkissException.Error.NetworkError, "can't create udp socket.", e);
        }

        // The buffer is created once and reused by every receive, including after a restart.
        if (packet == null) {
            byte[] buf = new byte[2048];
            packet = new DatagramPacket(buf, buf.length);
        }
    }

    @Override
    protected void onStop() {
        // Closing the socket makes a receive blocked on the loop thread throw. Because
        // reportErrors is false on a normal stop, that error is not reported.
        NetUtils2.closeQuietly(socket);
        // Cleared so that a loop() call starting after the stop sees null and exits cleanly.
        socket = null;
    }

    @Override
    protected boolean loop() throws MDAirkissException, InterruptedException {
        if (Config.LOGGABLE) {
            Log.i(TAG, "start listen udp packet..");
        }

        boolean result = true;
        try {
            // 接收设备回包:回包中包含随机数，只接受相同随机数的包
            DatagramSocket sock = socket;
            if (sock == null) {
                return false;
            }
            sock.receive(packet);
            // Decodes only the received length with the platform default charset; any bytes past
            // 2048 are not seen.
            String jsonText = new String(packet.getData(), 0, packet.getLength());
            if (Config.LOGGABLE) {
                Log.i(TAG, String.format("receive packet[%d]", packet.getLength()));
            }

            // Non-JSON datagrams throw JSONException; it is printed below, and the loop continues
            // because result stays true.
            JSONObject jsonObject = new JSONObject(jsonText);
            // optString returns an empty string when the key is missing, which the isEmpty check
            // then rejects.
            String random = jsonObject.optString("random");
            // 检测随机数是否相同
            if (!TextUtils.isEmpty(random) && random.equalsIgnoreCase(randomTag)) {
                DeviceInfo info = new DeviceInfo();
                // 解析model和sn
                info.model = jsonObject.optString("model");
                info.sn = jsonObject.optString("sn");

                if (Config.LOGGABLE) {
                    Log.i(TAG, "one device is found..");
                    Log.i(TAG, String.format("model[%s], sn[%s]", info.model, info.sn));
                }

                if (listener != null) {
                    // Called on the receiver thread; MainThreadDeviceListener moves delivery to
                    // the main thread.
                    listener.onDeviceFound(info);

                    // 继续循环
                    result = true;
                }
            } else {
                // 继续循环
                result = true;
                if (Config.LOGGABLE) {
                    Log.i(TAG, String
                            .format("ignore, random is different, receive[%s], expect[%s]..", random, randomTag));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 只返回网络异常，
            throw new MDAirkissException(MDAirkissException.Error.NetworkError, e);
        }
        // Every path that does not throw returns true except the null-socket exit, so the receiver
        // runs until it is stopped or fails.
        return result;
    }
}
