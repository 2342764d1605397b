/*
 * UDP channel over an SstDatagramSocket. init stores the destination and opens the socket, and
 * uninit closes it; both are safe to repeat. send addresses each datagram to mHost:mPort. receive
 * waits for one datagram and passes it to mReceiver only when it holds exactly one whole framed
 * message. Each method returns 0 on success and 1 otherwise, and exceptions are logged rather than
 * thrown.
 */
package com.branoro.msmartsdk.common.net.socket;

import android.util.Log;

import com.branoro.msmartsdk.common.net.secsmarts.sst.SstDatagramSocket;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.MessageManager;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class ChannelBroadCast extends ChannelBio {

    private final String TAG = "ChannelBroadCast";
    /**
     * Local port to bind; null leaves the choice of port to the socket.
     */
    private Integer port = null;
    private SstDatagramSocket socket = null;
    private DatagramPacket lastPacket;

    public ChannelBroadCast()
    {

    }
    public ChannelBroadCast(int port)
    {
        this.port = new Integer(port);
    }

    public int init(String mHost, int mPort)
    {
        super.init(mHost,mPort);
        return createSocket();
    }

    public int uninit()
    {
        super.uninit();
        return closeSocket();
    }

    public int send(byte[] data)
    {
        return (sendPacket(data));
    }

    public int receive(int timeOut)
    {
        return (receivePacket(timeOut));
    }

    public boolean isOk()
    {
        return ((socket != null) && (!socket.isClosed())) ? true : false;
    }

    // 创建socket套接字
    private int createSocket()
    {
        int ret = 0;
        try {
            // An existing socket is kept, so calling init again does not open a second one.
            if (socket == null) {
                if (port != null) {
                    socket = new SstDatagramSocket(port.intValue());
                }
                else {
                    socket = new SstDatagramSocket();
                }
                socket.setReuseAddress(true);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            ret = 1;
        }
        return ret;
    }

    // 关闭socket套接字
    private int closeSocket()
    {
        // Returns 1 when there was no socket to close, and also when closing throws.
        int ret = 1;
        if (socket != null) {
            try {
                if (socket.isConnected()) {
                    socket.disconnect();
                }
                socket.close();
                socket = null;
                ret = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    // 发送广播
    private int sendPacket(byte[] data)
    {
        int ret = 1;
        if(data != null)
        {
            try {
                if (isOk()) {
                    // mHost is resolved on every send, so a name that cannot be resolved makes
                    // that send return 1.
                    DatagramPacket datagramPacket = new DatagramPacket(data, data.length, InetAddress.getByName(mHost), mPort);
                    socket.send(datagramPacket);
                    ret = 0;
                }
            } catch (Exception e) {
                Log.e(TAG, "Send broadcast exception :" + e.getMessage());
            }
        }
        return ret;
    }

    // 接收一个完整的消息包并交给接收者
    private int receivePacket(int timeOut)
    {
        int ret = 1;
        try {
            if (isOk()) {
                // A datagram larger than 1024 bytes is cut to the buffer size, so a message longer
                // than the buffer cannot pass the length check below.
                byte[] buffer = new byte[1024];
                DatagramPacket pack = new DatagramPacket(buffer, buffer.length);
                socket.setSoTimeout(timeOut);
                socket.receive(pack);
                lastPacket = pack;
                // Keeps only the bytes actually received, not the whole 1024-byte buffer.
                byte[] receiveData = Arrays.copyOfRange(pack.getData(), 0, pack.getLength());
                if ((mReceiver != null)  && (receiveData != null) && (receiveData.length > 0)) {
                    // The datagram must start with a header and match its declared length: a
                    // 40-byte datagram declaring 40 is delivered, while one declaring 42 is
                    // dropped and 1 is returned.
                    if ((MessageManager.GetMessageHeader(receiveData) == 0) && (MessageManager.GetMessageLength(receiveData) == receiveData.length)) {
                        mReceiver.onReceive(receiveData);
                        ret = 0;
                    }
                }
            }
        }
        catch (SocketTimeoutException e) {
            // nothing received within the timeout
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (ret);
    }

}
