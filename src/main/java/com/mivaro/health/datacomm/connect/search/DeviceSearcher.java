/*
 * Finds a device on the local network by broadcasting discovery frames over UDP and waiting for a
 * reply whose sn_device_id matches the requested id. One shared instance runs one search at a
 * time. startSearch opens a DatagramSocket; one thread then sends a frame every sendInterval ms
 * while another blocks on receive, both looping while searching is true. Results are posted to a
 * MainHandler, where the callback fires and stopSearch closes the socket and joins both threads.
 * searchGeneration lets failures queued for an older search be dropped once a newer search has
 * begun.
 */
package com.mivaro.health.datacomm.connect.search;

import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.ErrorCodes;
import com.mivaro.health.datacomm.api.MainHandler;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.api.TagPrefix;
import com.mivaro.health.datacomm.util.DataUtil2;
import com.mivaro.health.datacomm.util.NetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class DeviceSearcher {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile DeviceSearcher instance;
    private String logTag;
    private int bufferSize;
    private ResultCallback callback;
    private InetAddress address;
    private DatagramSocket socket;
    private DatagramPacket sendPacket;
    private String deviceId;
    private String serverIp;
    private Thread sendThread;
    private Thread receiveThread;
    /**
     * Loop condition for both worker threads; volatile so that stopSearch's write is seen by them.
     */
    private volatile boolean searching;
    /**
     * Bumped by each startSearch; onSearchFail captures it so that failures posted for an earlier
     * search are ignored.
     */
    private volatile int searchGeneration;

    private int sendInterval;
    private int maxRetries;
    /**
     * Counts completed sends; it is also written into each frame and is reset by stopSearch.
     */
    private int sendCount;

    private Map<String, Object> pendingData;
    private MainHandler handler;

    private DeviceSearcher() {
        logTag = TagPrefix.prefix + getClass().getSimpleName();
        bufferSize = 2048;
        // With 2000 ms between sends and maxRetries at 60, a search times out after about 60 × 2 s
        // = 120 s.
        sendInterval = 2000;
        //如果超过两分钟没有搜到。。。我也没办法了！cao cao cao cao cao
        maxRetries = 60;
        sendCount = 0;
        pendingData = new HashMap<>();
        handler = new MainHandler();
    }

    /**
     * The null check is repeated inside the lock so two threads racing here still create only one
     * instance.
     */
    public static DeviceSearcher getInstance() {
        if (instance == null) {
            synchronized (DeviceSearcher.class) {
                if (instance == null) {
                    instance = new DeviceSearcher();
                }
            }
        }
        return instance;
    }

    public void startSearch(String deviceId, String devicePrefix, ResultCallback<Map<String, Object>> callback) {
        // Tearing down a running search also nulls its callback, so the previous caller gets no
        // result at all.
        if (searching) {
            stopSearch();
        }

        // Incremented before anything else, so failure runnables already queued by the old search
        // compare unequal and return.
        searchGeneration++;
        this.searching = true;
        this.callback = callback;
        this.deviceId = deviceId;

        try {
            String ip = NetworkUtils.getBroadcastIp();
            DebugLogger.logDebug(logTag, "ip = " + ip + ",mdeivceId = " + this.deviceId);
            // getBroadcastIp reports that Wi-Fi is off with this fixed text instead of an address;
            // the search then fails without opening a socket.
            if (ip.equals("wifi未开启")) {
                onSearchFail(new Exception("wifi未开启"), "wifi未开启");
                return;
            }
            address = InetAddress.getByName(ip);
            socket = new DatagramSocket();
            // Initial buffer only; sendDiscoverPacket replaces the data with setData before every
            // send.
            byte[] temp = new byte[1024];
            sendPacket = new DatagramPacket(temp, temp.length, address, NetworkUtils.getDiscoveryPort(8666));
            // Both threads share the one socket: the sender writes to it and the receiver blocks
            // on it.
            startSending();
            startReceiving();
        } catch (IOException e) {
            DebugLogger.logDebug(logTag, "here1:" + e.getLocalizedMessage());
            e.printStackTrace();
            onSearchFail(e, e.getLocalizedMessage());
        }
    }

    public void startSending() {
        sendThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each call sleeps sendInterval after sending, so the loop paces itself. It exits
                // at the next check after stopSearch clears searching.
                while (searching) {
                    sendDiscoverPacket();
                }
                DebugLogger.logDebug(logTag, "sendDiscoverPack() over");
            }
        });

        sendThread.start();
    }

    private void sendDiscoverPacket() {
        // Covers the gap between stopSearch closing the socket and this thread seeing searching as
        // false.
        if (socket == null || socket.isClosed()) {
            DebugLogger.logDebug(logTag, "sendDiscoverPackReally(),mSocket == null || mSocket.isClosed()");
            onSearchFail(new Exception("socket doesn't exit"), "socket doesn't exit");
            return;
        }
        // sendCount goes into the payload, so the frames carry 0, 1, 2 and so on in turn.
        String sendData = DataUtil2.buildUdpSendString(deviceId, sendCount);
        DebugLogger.logDebug(logTag, "json = " + sendData);
        byte[] dataCodes = DataUtil2.encodeFrame(sendData);
        DebugLogger.logDebug(logTag, "sendBytes = " + DataUtil2.bytesToHex(dataCodes));
        sendPacket.setData(dataCodes);
        try {
            DebugLogger.logDebug(logTag, "mSendPacket.getLength() = " + sendPacket.getLength());
            socket.send(sendPacket);
            // An interrupt from stopSearch cuts this sleep short with InterruptedException, which
            // the catch below only logs because it is not an IOException.
            Thread.sleep(sendInterval);
            sendCount++;

            // Testing for equality means the timeout is posted once, after the 60th send; sending
            // continues until the posted failure runs stopSearch.
            if (sendCount == maxRetries) {
                onSearchFail(new Exception("searching time out"), "searching time out");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            // 如果退出了wifi热点或者wifi，则socket closed, 网络断开，这里需要通知循环停止
            if (e instanceof IOException) {// 捕获到socket close错误
                // Only reported while still searching, so the socket close done by stopSearch does
                // not raise a second failure.
                if (searching) {
                    onSearchFail(new Exception("socket closed"), "socket closed");
                }
            }
        }
    }

    public void startReceiving() {
        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (searching) {
                    receiveResponseReally();
                }
                DebugLogger.logDebug(logTag, "receiveResponse() over");
            }
        });
        receiveThread.start();
    }

    private void receiveResponseReally() {
        DebugLogger.logDebug(logTag, "receiveResponseReally()");
        if (socket == null || socket.isClosed()) {
            onSearchFail(new Exception("socket doesn't exit"), "socket doesn't exit");
            return;
        }
        // A fresh 2048-byte buffer for each receive, so bytes from an earlier reply never reach
        // the next parse.
        byte[] temp = new byte[bufferSize];
        DatagramPacket rvPacket = new DatagramPacket(temp, temp.length);
        try {
            // Blocks until a datagram arrives; closing the socket in stopSearch ends the wait with
            // an exception, which is how this thread stops.
            socket.receive(rvPacket);
            DebugLogger.logDebug(logTag, "receive server response");
            if (rvPacket.getLength() > 0) {
                parseResponse(rvPacket);
            }
        } catch (IOException e) {
            e.printStackTrace();
            DebugLogger.logDebug(logTag, "receive IOException:" + e.toString());
            if (e instanceof IOException) {// 捕获到socket close错误
                if (searching) {
                    onSearchFail(new Exception("socket closed"), "socket closed");
                }
            }
        }
    }

    private void parseResponse(DatagramPacket packet) {
        DebugLogger.logDebug(logTag, "parseResponsePack enter");
        if (packet == null || packet.getAddress() == null) {
            return;
        }
        String ipAddress = packet.getAddress().getHostAddress();
        if (TextUtils.isEmpty(ipAddress)) return;

        // 报文 = 长度头 + 数据
        byte[] lengthBytes;
        byte[] actualBytes;
        byte[] fullyBytes = packet.getData();
        // The frame is a length header of LENGTH_HEADER_SIZE bytes followed by the JSON body; a
        // packet shorter than the header is dropped.
        if (packet.getLength() < ErrorCodes.LENGTH_HEADER_SIZE) return;
        lengthBytes = new byte[ErrorCodes.LENGTH_HEADER_SIZE];
        System.arraycopy(fullyBytes, 0, lengthBytes, 0, lengthBytes.length);
        int dataLength = DataUtil2.bytesToInt(lengthBytes);
        // The declared length must be positive and fit in what actually arrived. For example, a
        // 100-byte packet allows at most 100 minus the header size.
        if (dataLength <= 0 || dataLength > packet.getLength() - ErrorCodes.LENGTH_HEADER_SIZE) return;

        DebugLogger.logDebug(logTag, "parseResponsePack,received valid data length = " + dataLength);
        actualBytes = new byte[dataLength];
        System.arraycopy(fullyBytes, ErrorCodes.LENGTH_HEADER_SIZE, actualBytes, 0, actualBytes.length);

        try {
            String json = new String(actualBytes, "utf-8");
            DebugLogger.logDebug(logTag, "received data = " + json);
            Map<String, Object> jsonMap = DataUtil2.parseUdpData(json);
            if (DataUtil2.isEmptyMap(jsonMap)) return;

            String receivedDeviceId = (String) jsonMap.get("sn_device_id");
            DebugLogger.logDebug(logTag, "deviceId = " + receivedDeviceId + ",mDeviceId = " + deviceId + ",serverIp = " + ipAddress);
            // Replies for other devices are ignored and the search carries on.
            if (!TextUtils.isEmpty(receivedDeviceId) && receivedDeviceId.equals(deviceId)) {
                // The sender's packet address, not anything in the payload, becomes the IP that
                // DeviceConnector connects to.
                jsonMap.put("sn_device_ip", ipAddress);
                onSearchSuccess(jsonMap);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return;
        }
    }

    public void stopSearch() {
        DebugLogger.logDebug(logTag, "stopSearch()");
        // Clearing searching lets both loops end, and closing the socket then releases the
        // receiver from its blocking receive.
        searching = false;
        callback = null;
        deviceId = null;
        serverIp = null;
        sendCount = 0;
        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
        // Only the sender is interrupted, to cut its sleep short; the receiver relies on the
        // socket close.
        if (sendThread != null) sendThread.interrupt();
        try {
            // join blocks the calling thread until both workers have finished.
            if (sendThread != null) sendThread.join();
            if (receiveThread != null) receiveThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void onSearchSuccess(final Map<String, Object> result) {
        DebugLogger.logDebug(logTag, "onSearchSuc(),deviceId = " + deviceId);
        // Posted to the handler, so the callback runs off the network threads; stopSearch runs
        // only after the callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // stopSearch or a newer startSearch may already have cleared the callback by the
                // time this runs.
                if (callback != null) {
                    callback.onSuccess(result);
                }
                stopSearch();
            }
        });
    }

    public void onSearchFail(final Exception e, final String errorMsg) {
        DebugLogger.logDebug(logTag, "onSearchFail");
        final int generation = searchGeneration;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops failures raised by a search that a later startSearch has replaced.
                if (generation != searchGeneration) return;
                if (callback != null) {
                    callback.onError(e, errorMsg);
                }
                stopSearch();
            }

        });
    }
}
