/*
 * Runs one TCP link to a device. connect opens the socket on its own thread; if that works it
 * starts a receive thread and a send thread, then calls the onConnected hook. The sender takes
 * commands from the device's registry queue, records each one as waiting for a reply and writes it
 * as a length-prefixed frame. The receiver reads length-prefixed frames, decrypts them when a key
 * is stored for the device and hands the text to the registry to match against waiting requests.
 * running is the stop flag shared by both loops; an IOException, end of stream or oversized frame
 * clears it and reports the loss through ConnectLostBus.
 */
package com.mivaro.health.datacomm.connect.socket;

import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.ConditionalLogger;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.xxtea.XxteaCipher;
import com.mivaro.health.datacomm.queue.command.CommandQueueRegistry;
import com.mivaro.health.datacomm.event.ConnectLostBus;
import com.mivaro.health.datacomm.task.command.BaseCommandTask;
import com.mivaro.health.datacomm.task.command.secure.SecureRequest;
import com.mivaro.health.datacomm.api.ErrorCodes;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.api.TagPrefix;
import com.mivaro.health.datacomm.device.DeviceConfig2;
import com.mivaro.health.datacomm.util.ConfigStore;
import com.mivaro.health.datacomm.util.DataUtil2;
import com.mivaro.health.datacomm.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;

public abstract class SocketConnection implements ConnectableWorker {
    /**
     * Largest body length accepted from the device; a bigger frame is treated as a lost link.
     * Being static, it applies to every connection at once.
     */
    public static int maxPacketSize = 3000;

    protected String logTag;
    /**
     * Starts true and is cleared only when the connect attempt throws; the connect thread reads it
     * in finally to choose between starting the workers and reporting failure.
     */
    protected volatile boolean connected;
    protected String serverIp;
    protected int serverPort;
    protected String deviceId;
    /**
     * The same registry queue, looked up by deviceId, that DeviceConnector clears when it
     * disconnects.
     */
    protected BlockingQueue<BaseCommandTask> sendQueue;

    protected Thread connectThread;
    protected Thread sendThread;
    protected Thread receiveThread;

    protected volatile Socket socket;
    protected volatile OutputStream outputStream;
    protected volatile BufferedOutputStream bufferedOutput;
    protected volatile InputStream inputStream;
    protected volatile BufferedInputStream bufferedInput;
    /**
     * Loop flag for both worker threads, cleared by disconnect2 and by any I/O failure; volatile
     * so each thread sees the change.
     */
    protected volatile boolean running;

    public SocketConnection(String serverIp, int serverPort, String deviceId) {
        this.logTag = TagPrefix.prefix + getClass().getSimpleName();
        this.connected = true;
        this.running = true;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.deviceId = deviceId;
        sendQueue = CommandQueueRegistry.getInstance().getSendQueue(deviceId);
    }

    @Override
    public void connect(final ResultCallback callback) {
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLogger.logDebug(logTag, "mServerIp = " + serverIp + ",mServerPort = " + serverPort + ",myIp = " + NetworkUtils.getLocalIp());
                    //连接服务器
                    socket = new Socket();
                    //开启链接
                    socket.connect(new InetSocketAddress(serverIp, serverPort),
                            DeviceConfig2.RECONNECT_DELAY_MS);
                    // TCP keep-alive lets the system probe an idle link; the connect above is
                    // bounded by DeviceConfig2.RECONNECT_DELAY_MS as its timeout in ms.
                    socket.setKeepAlive(true);
                    inputStream = socket.getInputStream();
                    bufferedInput = new BufferedInputStream(inputStream);
                    outputStream = socket.getOutputStream();
                    bufferedOutput = new BufferedOutputStream(outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    connected = false;
                } finally {
                    DebugLogger.logDebug(logTag, "isSocketConnected = " + connected);
                    // The reader starts before the sender, so a reply can never arrive before
                    // something is reading. Both workers exist before onConnected runs.
                    if (connected) {
                        startReceiveThread();
                        startSendThread();
                        onConnected(callback);
                    } else {
                        if (callback != null) {
                            callback.onError(new Exception("connect fail"), "connect fail");
                        }
                    }
                }
            }
        });
        connectThread.start();
    }

    public void startSendThread() {
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.logDebug(logTag, "sendMesssage thread begin working");
                try {
                    //判断是否为null
                    if (socket == null) {
                        DebugLogger.logDebug(logTag, "sendMesssage(),mSocket = null");
                        return;
                    }
                    // Each pass sends at most one command, blocking until one is queued.
                    while (running) {
                        sendMessageReally();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    if (e instanceof IOException) {// 捕获到socket close错误
                        ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                    }
                }
                DebugLogger.logDebug(logTag, "sendMesssage() over");
            }
        });
        sendThread.start();
    }

    public void sendMessageReally() {
        DebugLogger.logDebug(logTag, "sendMesssageReally() begin");
        try {
            // take blocks until a command is queued. disconnect2 clears running and interrupts
            // this thread, so take throws and the loop then ends.
            BaseCommandTask command = sendQueue.take();
            // The command is registered as waiting before it is written, so a quick reply finds
            // its request. A task that is not a SecureRequest throws ClassCastException, which is
            // only logged and does not end the link.
            if (command != null) {
                //前往等待返回队列
                CommandQueueRegistry.getInstance().addWaitingRequest((SecureRequest) command);
                //发送消息
                byte[] sendBytes = DataUtil2.encodeFrame(command.encodeRequest());
                if (bufferedOutput != null) {
                    // Flushed right away so each command goes out at once rather than sitting in
                    // the buffer.
                    bufferedOutput.write(sendBytes);
                    bufferedOutput.flush();
                    DebugLogger.logDebug(logTag, "sendMesssageReally() suc");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            // Only I/O errors end the link; other exceptions are logged and the loop continues.
            if (e instanceof IOException) {// 捕获到socket close错误
                running = false;
                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
            }
        }
    }

    public void startReceiveThread() {
        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.logDebug(logTag, "receive thread begin working");
                try {
                    while (running) {
                        readPacket();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    if (e instanceof IOException) {// 捕获到socket close错误
                        ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                    }
                }
                DebugLogger.logDebug(logTag, "receiveMessage() over");
            }
        });
        receiveThread.start();
    }

    private void readPacket() {
        try {
            // Reads exactly one frame: a LENGTH_HEADER_SIZE header, then that many body bytes. TCP
            // may deliver either part in pieces.
            int totalLength = 0;
            int readlength = 0;
            byte[] lengthBytes = new byte[ErrorCodes.LENGTH_HEADER_SIZE];
            byte[] tempArray = new byte[ErrorCodes.LENGTH_HEADER_SIZE];
            // Keeps reading until the whole header is in. Each retry asks only for the bytes still
            // missing, so it never reads into the body; for example, if the first read gets 1
            // byte, the next asks for the header size minus 1.
            while (bufferedInput != null && (readlength = bufferedInput.read(tempArray)) != -1) {
                DebugLogger.logDebug(logTag, "here 1,readLength = " + readlength);
                System.arraycopy(tempArray, 0, lengthBytes, totalLength, readlength);
                totalLength += readlength;
                if (totalLength >= ErrorCodes.LENGTH_HEADER_SIZE) break;
                tempArray = new byte[ErrorCodes.LENGTH_HEADER_SIZE - totalLength];
            }
            // End of stream means the device closed the link.
            if (readlength == -1) {
                running = false;
                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                DebugLogger.logDebug(logTag, "length read over,(mBis == null) = " + (bufferedInput == null) + ",totalLength = " + totalLength + "readlength = " + readlength);
                return;
            }

            DebugLogger.logDebug(logTag, "length read over,(mBis == null) = " + (bufferedInput == null) + ",totalLength = " + totalLength + "readlength = " + readlength);
            // Reached only if bufferedInput became null partway through the header.
            if (totalLength != ErrorCodes.LENGTH_HEADER_SIZE) return;

            int jsonLength = DataUtil2.bytesToInt(lengthBytes);
            DebugLogger.logDebug(logTag, "revceived data bytes length = " + jsonLength);
            // Stops the link instead of allocating a buffer for a huge or corrupt length.
            if (jsonLength > maxPacketSize) {
                DebugLogger.logDebug(logTag, "length is too large,disconnect");
                running = false;
                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                return;
            }

            // A length of zero or less reads no body, and the next loop pass reads a fresh header.
            if (jsonLength > 0) {
                //读数据
                byte[] tempArray2 = new byte[jsonLength];
                byte[] dataBytes = new byte[jsonLength];
                totalLength = 0;
                // Same piecewise read for the body, with each retry sized to the bytes still
                // missing.
                while (bufferedInput != null && (readlength = bufferedInput.read(tempArray2)) != -1) {
                    System.arraycopy(tempArray2, 0, dataBytes, totalLength, readlength);
                    totalLength += readlength;
                    if (totalLength >= jsonLength) break;
                    tempArray2 = new byte[jsonLength - totalLength];
                }
                if (readlength == -1) {
                    //断开
                    running = false;
                    ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                    DebugLogger.logDebug(logTag, "data read over,(mBis == null) = " + (bufferedInput == null) + ",totalLength = " + totalLength + "readlength = " + readlength);
                    return;
                }
                DebugLogger.logDebug(logTag, "data read over,(mBis == null) = " + (bufferedInput == null) + ",totalLength = " + totalLength + "readlength = " + readlength);
                // The body is decoded as ASCII text; when a key is present it is treated as Base64
                // and decrypted below.
                String encryptStr = new String(dataBytes, Charset.forName("US-ASCII"));
                DebugLogger.logDebug(logTag, "received encrypt string:" + encryptStr);
                // Per-device key from ConfigStore; with no key the text is passed on as it
                // arrived.
                String pb = ConfigStore.values.get(deviceId);
                ConditionalLogger.log(false, logTag, "temp pb is empty = " + TextUtils.isEmpty(pb));
                if (!TextUtils.isEmpty(pb)) {
                    encryptStr = XxteaCipher.decryptFromBase64(encryptStr, pb);
                    DebugLogger.logDebug(logTag, "decrypt json string:" + encryptStr);
                }
                //处理数据
                handleReceivedData(encryptStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());

            // An IOException here, including one caused by disconnect2 closing the socket, also
            // reports the link as lost.
            if (e instanceof IOException) {// 捕获到socket close错误
                running = false;
                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
            }
        }
    }

    @Override
    public void disconnect2() {
        DebugLogger.logDebug(logTag, "disconnect()");
        // Cleared first so both loops stop once their current blocking call returns.
        running = false;
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bufferedOutput != null) {
            try {
                bufferedOutput.close();
                bufferedOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The underlying streams are closed and nulled in finally blocks, so each is
                // reached even when closing the buffered wrapper throws.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        outputStream = null;
                    }
                }
            }
        }
        if (bufferedInput != null) {
            try {
                bufferedInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        inputStream = null;
                    }
                }
            }
        }
        // Interrupting wakes the sender from take; the receiver's blocking read ends because the
        // socket is already closed.
        if (sendThread != null) sendThread.interrupt();
        if (receiveThread != null) receiveThread.interrupt();
    }

    public void handleReceivedData(String json) {
        DebugLogger.logDebug(logTag, "handleReceivedData,json = " + json);
        // The registry matches the response against the requests recorded in sendMessageReally.
        CommandQueueRegistry.getInstance().handleResponse(json);
    }

    /**
     * Empty hook, run on the connect thread after both workers start. The base version never calls
     * the callback, so success is reported only if a subclass does it.
     */
    public void onConnected(ResultCallback callbck) {
    }
}
