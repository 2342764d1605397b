/*
 * TCP channel to one device endpoint. init makes up to five connect attempts, and a successful one
 * is reported through OnChannelTcpListener.onConnected; uninit closes the socket and always
 * reports onDisconnected. receive reads up to 256 bytes per call and splits them into framed
 * messages using MessageManager's header and length. An unfinished message is carried between
 * calls in buffer and offset, and each complete message goes to mReceiver through deliver. send
 * and receive share counters that close the link after long periods with no reply, and most I/O
 * failures also close it. Methods return 0 on success and small error codes otherwise.
 */
package com.branoro.msmartsdk.common.net.socket;

import android.text.TextUtils;

import com.branoro.msmartsdk.common.net.secsmarts.sst.SstSocket;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.MessageManager;
import com.branoro.msmartsdk.common.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ChannelTcp extends ChannelBio {

    private SstSocket sstSocket = null;
    Socket socket = null;
    /**
     * sendCount and firstSendTime count sends since the last successful read; send uses them to
     * drop a link that no longer answers.
     */
    int sendCount = 0;
    long firstSendTime = 0;
    /**
     * Consecutive read timeouts; receive closes the link on the third.
     */
    int soTimeoutCount = 0;
    private final String sn;
    // cache for receive
    byte[] buffer;
    int offset;
    private OnChannelTcpListener listener;

    public ChannelTcp() {
        sn = "";
    }

    public ChannelTcp(String sn, OnChannelTcpListener listener) {
        this.sn = sn;
        this.listener = listener;
    }

    public String toString() {
        return new StringBuffer("ChannelTcp<mSocket:").append(socket).append(super.toString()).append(">").toString();
    }

    /*
     * return value : 0- success
     *                -1- empty host
     *                3- unknown host
     *                90- other exception
     *                91- IO exception
     */
    public int init(String host, int port) {

        // Rejects an empty host before super.init, so the stored endpoint stays unchanged.
        if (TextUtils.isEmpty(host)) {
            LogUtils.e("ChannelTcp", "host:" + host + " port:" + port + ",error,return");
            return -1;
        }

        super.init(host, port);

        LogUtils.d("ChannelTcp", "init ip:" + mHost + " | sn = " + sn);

        int ret = 0;
        // Each attempt starts from clean state. A failed attempt calls uninit, which also fires
        // onDisconnected, and the code from the last attempt is returned.
        for (int i = 0; i < 5; ++i) {
            ret = -1;
            try {
                buffer = null;
                offset = 0;
                soTimeoutCount = 0;
                sendCount = 0;
                firstSendTime = 0;
                socket = new Socket();
                if (socket != null) {
                    InetSocketAddress endPoint = new InetSocketAddress(mHost, mPort);
                    // Connect timeout is 3000 ms.
                    socket.connect(endPoint, 3000);
                } else {
                    //内网的Socket连接之前做下测试
                    if (!Util.ping(mHost, 1)) {
                        throw new Exception("check host fail " + mHost);
                    }
                    socket = new Socket(mHost, mPort);
                }
                socket.setKeepAlive(true);
                // Reads in receive block up to 15 s; this socket timeout, not the receive
                // argument, decides when SocketTimeoutException is thrown.
                socket.setSoTimeout(15000);
                ret = 0;
                break;
            } catch (UnknownHostException e) {
                LogUtils.e("ChannelTcp", "init exception :" + e.getMessage());
                ret = 3;
            } catch (IOException e) {
                LogUtils.e("ChannelTcp", "init exception :" + e.getMessage());
                ret = 91;
            } catch (Exception e) {
                LogUtils.e("ChannelTcp", "init exception :" + e.getMessage());
                ret = 90;
            }
            if (ret != 0) {
                uninit();
            }
        }
        // The listener hears onConnected only after a successful attempt.
        if (ret == 0 && listener != null) {
            listener.onConnected(sn, mHost, mPort);
        }
        return ret;
    }


    public int uninit() {
        super.uninit();
        int ret = 0;
        // Stays true only if closing throws, so the socket reference is still dropped below.
        boolean closed = true;
        LogUtils.i("ChannelTcp", "uninit ip = " + mHost + " | sn = " + sn);
        try {
            buffer = null;
            offset = 0;
            soTimeoutCount = 0;
            sendCount = 0;
            firstSendTime = 0;
            if (socket != null) {
                socket.close();
                socket = null;
            }
            closed = false;
        } catch (IOException e) {
            LogUtils.e("ChannelTcp", "uninit exception :" + e.getMessage());
            ret = 91;
        } catch (Exception e) {
            LogUtils.e("ChannelTcp", "uninit exception :" + e.getMessage());
            ret = 90;
        }
        if (closed) {
            socket = null;
        }
        // Fires on every uninit, including calls made when no socket was open.
        if (listener != null) {
            listener.onDisconnected(sn, mHost, mPort);
        }

        return ret;
    }

    public int send(byte[] sendData) {
        int ret = 0;
        boolean error = false;
        OutputStream outStream;
        try {
            if (isOk()) {
                outStream = socket.getOutputStream();
                outStream.write(sendData);
                outStream.flush();
                // The clock starts at the first send after the last reset; a successful read in
                // receive resets it.
                if (firstSendTime == 0) {
                    firstSendTime = System.currentTimeMillis();
                }
                long span = (System.currentTimeMillis() - firstSendTime);
                // Post-increment means the fifth send since a reset is the first to pass the count
                // test. With a send every 10 s starting at t=0, the fifth comes at t=40 s, span
                // 40000 > 30000, so the link is closed after that write, yet ret is still 0.
                if ((sendCount++ > 3) && (span > 30000)) {
                    LogUtils.d("ChannelTcp", "send beat timeout uninit :" + this);
                    uninit();
                } else {
                    LogUtils.d("ChannelTcp", "send beat timing mSendCount:" + sendCount + ",span:" + span + this);
                }
            } else {
                LogUtils.d("ChannelTcp", "send not ok mSocket:" + socket + this);
                // Not connected: returns 90 without calling uninit.
                ret = 90;
            }
        } catch (IOException e) {
            LogUtils.e("ChannelTcp", "send exception :" + e.getMessage());
            ret = 91;
            error = true;
        } catch (Exception e) {
            LogUtils.e("ChannelTcp", "send exception :" + e.getMessage());
            ret = 56;
            error = true;
        }
        // Any write failure closes the link, so the next isOk is false.
        if (error) {
            uninit();
        }
        return ret;
    }

    public int receive(int timeOut)
    {
        // Stays 91 when a timeout or IOException ends the read.
        int ret = 91;
        boolean closed = true;
        try {
            if (isOk()) {
                InputStream inputStream = socket.getInputStream();
                byte[] length256 = new byte[256];
                int length = inputStream.read(length256);
                // A result of -1 means the peer closed the stream; closed stays true, so the link
                // is torn down, yet 0 is returned.
                if (length <= 0) {
                    LogUtils.e("ChannelTcp", "receive <= 0 Length:" + length + socket + this);
                } else {
                    while (true) {
                        if (length < 1) {
                            break;
                        }
                        // Offset of a message header in the read bytes; an offset beyond the bytes
                        // read counts as not found (-1).
                        int pos = MessageManager.GetMessageHeader(length256);
                        if (pos > length) {
                            pos = -1;
                        }
                        if (pos == 0) {
                            int messageLength = MessageManager.GetMessageLength(length256);
                            // Declared length must be 1..512 to fit the carry buffer; otherwise
                            // the pending part and the rest of this read are discarded.
                            if (messageLength <= 0 || messageLength > 512) {
                                LogUtils.w("ChannelTcp", "TCP receive invalid length:" + messageLength + ",length256" + Util.bytesToHexString(length256));
                                offset = 0;
                                buffer = null;
                                break;
                            }
                            // Exactly one message was read: deliver it and drop any pending part.
                            if (messageLength == length) {
                                byte[] data = new byte[length];
                                System.arraycopy(length256, 0, data, 0, length);
                                deliver(data);
                                offset = 0;
                                buffer = null;
                                break;
                            } else if (messageLength < length) {
                                messageLength = MessageManager.GetMessageLength(length256);
                                byte[] data = new byte[messageLength];
                                System.arraycopy(length256, 0, data, 0, messageLength);
                                deliver(data);
                                length -= messageLength;
                                System.arraycopy(length256, messageLength, length256, 0, length);
                                offset = 0;
                                buffer = null;
                            } else {
                                LogUtils.w("ChannelTcp", "TCP receive not end:" + Util.bytesToHexString(buffer) + ",mOffset" + offset + ",length256" + Util.bytesToHexString(length256));
                                if (buffer == null) {
                                    buffer = new byte[512];
                                }
                                System.arraycopy(length256, 0, buffer, 0, length);
                                offset = length;
                                break;
                            }
                        } else {
                            LogUtils.w("ChannelTcp", "TCP receive not begin:" + Util.bytesToHexString(buffer) + ",mOffset" + offset + ",length256" + Util.bytesToHexString(length256));
                            if (buffer != null) {
                                // Bytes to append are those before the next header, or all of them
                                // if none was found; the pending message is discarded rather than
                                // overflowing 512 bytes.
                                if (offset + (pos < 0 ? length : pos) > buffer.length) {
                                    LogUtils.w("ChannelTcp", "TCP receive overflow:" + ",mOffset" + offset + ",length" + length);
                                    offset = 0;
                                    buffer = null;
                                    break;
                                }
                                // Example: 50 bytes pending and 30 more with no header gives
                                // offset 80 and leaves nothing in the read buffer.
                                if (pos < 0) {
                                    System.arraycopy(length256, 0, buffer, offset, length);
                                    offset += length;
                                    length = 0;
                                } else {
                                    System.arraycopy(length256, 0, buffer, offset, pos);
                                    offset += pos;
                                    length -= pos;
                                    System.arraycopy(length256, pos, length256, 0, length);
                                }
                                // The pending message's own header gives its full length.
                                int bufLength = MessageManager.GetMessageLength(buffer);
                                if (bufLength <= 0 || bufLength > buffer.length) {
                                    LogUtils.w("ChannelTcp", "TCP receive invalid length:" + bufLength + ",mOffset" + offset);
                                    offset = 0;
                                    buffer = null;
                                    break;
                                }
                                // Complete: deliver it, move any extra bytes to the front of the
                                // carry buffer and loop again with what is left of the read.
                                if (bufLength <= offset) {
                                    byte[] data = new byte[bufLength];
                                    System.arraycopy(buffer, 0, data, 0, bufLength);
                                    deliver(data);
                                    LogUtils.i("ChannelTcp", "receive data:" + Util.bytesToHexString(data));
                                    System.arraycopy(buffer, bufLength, buffer, 0, buffer.length - bufLength);
                                    offset -= bufLength;
                                    if (offset == 0) {
                                        buffer = null;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                // Nothing is pending: skip leading bytes up to the header and
                                // loop.
                                if (pos > 0) {
                                    length -= pos;
                                    System.arraycopy(length256, pos, length256, 0, length);
                                } else {
                                    // No header found: a single byte is kept in a new carry buffer
                                    // so it can be joined with the next read, and larger
                                    // headerless reads are dropped.
                                    if (length < 2) {
                                        buffer = new byte[512];
                                        offset = length;
                                        System.arraycopy(length256, 0, buffer, 0, offset);
                                    }
                                    break;
                                }
                            }

                        }
                    }
                    // Any data read counts as life: timeout count and send watchdog are reset.
                    soTimeoutCount = 0;
                    sendCount = 0;
                    firstSendTime = 0;
                    closed = false;
                }
            } else {
                // Not connected: returns 0 without calling uninit again.
                closed = false;
            }
            ret = 0;
        } catch (SocketTimeoutException e) {
            LogUtils.e("ChannelTcp", "receive SocketTimeoutException " +
                    "" + "| mSoTimeoutCount =" + soTimeoutCount + " | ip = " + mHost + " | sn = " + sn);
            // The first two timeouts in a row keep the link; the third, about 45 s of silence at
            // 15 s each, closes it and resets the count.
            if (++soTimeoutCount > 2) {
                soTimeoutCount = 0;
            } else {
                closed = false;
            }
        } catch (IOException e) {
            LogUtils.e("ChannelTcp", "receive exception :" + e.getMessage() + " ip = " + mHost + " | sn = " + sn);
            closed = true;
        } catch (Exception e) {
            LogUtils.e("ChannelTcp", "receive exception :" + e.getMessage() + " ip = " + mHost + " | sn = " + sn);
            ret = 90;
            closed = true;
        }
        // check close
        if (closed) {
            uninit();
        }
        return ret;

    }

    public boolean isOk() {
        // Connected only if the socket exists, is open, bound and connected.
        return ((socket != null) && (!socket.isClosed()) && (socket.isBound()) && socket.isConnected());
    }

    /**
     * Returns the receiver's result, -1 with no receiver, or 1 if it throws; the exception is
     * caught so it does not close the link. receive ignores the result.
     */
    private int deliver(byte[] data) {
        int ret = 0;
        try {
            if (mReceiver != null) ret = (mReceiver.onReceive(data));
            else ret = -1;
        } catch (Exception e) {
            LogUtils.e("ChannelTcp", "onReceive exception :" + e.getMessage());
            ret = 1;
        }


        return ret;
    }
}
