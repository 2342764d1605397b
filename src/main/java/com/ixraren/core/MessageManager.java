package com.ixraren.core;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Frames messages onto one socket and runs a heartbeat thread and a reader thread for each open().
 * running is set true only by the constructor and false only by stop(). heartbeatActive is set by
 * startThreads() and cleared by close().
 */
public class MessageManager {

    /** Log tag */
    private static final String LOG_TAG = "MessageManager";
    /** Timeout message */
    private static final int MSG_REMOTE_TIMEOUT = 3001;
    /** The default size of sending bytes*/
    private static final int BYTE_DEFAULT_SIZE = 5;
    /** The key event size of the Bytes*/
    private static final int KEYEVENT_BYTE_SIZE = 5;
    /** The action key size of the Bytes*/
    private static final int ACTION_KEYEVENT_BYTE_SIZE = 9;
    /** Running thread */
    boolean running = false;
    /** Socket Communications with the server Android */
    Socket socket;
    /** Output stream */
    private OutputStream outputStream;
    /** Input stream */
    InputStream inputStream;
    Handler stateHandler;
    Handler replyHandler;
    /** Controller to manage the state model **/
    CoreManager coreManager;
    /**
     * Number of remote timeouts in a row
     */
    int timeoutCount = 0;
    volatile boolean heartbeatActive = false;
    /**
     * Created when the manager is constructed, so it binds to the Looper of the constructing
     * thread, which must have one.
     */
    Handler timeoutHandler = new RemoteTimeoutHandler(this);

    public MessageManager(Handler stateHandler, Handler replyHandler) {
        this.stateHandler = stateHandler;
        this.replyHandler = replyHandler;
        running = true;
    }

    /**
     * A null socket returns before coreManager is stored, and no threads start. Each successful
     * call resets the timeout count and starts a new pair of threads.
     */
    public void open(final Socket socket, final CoreManager coreManager) {
        this.socket = socket;
        if (this.socket == null) {
            return;
        }
        this.coreManager = coreManager;
        try {
            outputStream = this.socket.getOutputStream();
            inputStream = this.socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        timeoutCount = 0;
        startThreads();
    }

    /**
     * heartbeatActive is cleared first, so the heartbeat loop ends after its current sleep. If
     * flush or any close throws, the remaining closes are skipped and socket keeps its value.
     */
    public void close() {
        heartbeatActive = false;
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After stop(), this instance stays stopped: timeouts are ignored and heartbeats never
     * restart.
     */
    public void stop() {
        close();
        running = false;
    }

    public void startThreads() {
        heartbeatActive = true;
        // start heart beat thread
        new HeartbeatThread(this).start();

        // start socket input stream thread
        new InputLineReader(this).start();
    }

    /**
     * Returns an empty ImeActionInfo unless the first field starts with "startInput". Fields are
     * matched by prefix in any order. A missing actionId gives -1 and missing strings give null.
     * Because the line is split on commas, text is cut at its first comma. Example:
     * "startInput,actionId:6,actionLabel:Go,text:hi" gives 6, "Go", "hi".
     */
    protected ImeActionInfo parseStartInput(String line) { // startInput,actionId:%d,actionLabel:%s,text:%s
        ImeActionInfo actInfo = new ImeActionInfo();
        int actionId;
        String actionLabel;
        String text;
        String[] rcvArr = line.split(",");
        Log.d("rcvArr", line);
        if (!rcvArr[0].startsWith("startInput")) {
            return actInfo;
        }
        // action id
        actionId = parseIntArg(rcvArr, "actionId:");
        // action label
        actionLabel = parseStringArg(rcvArr, "actionLabel:");
        // input text
        text = parseStringArg(rcvArr, "text:");
        actInfo.mActionId = actionId;
        actInfo.mActionLabel = actionLabel;
        actInfo.mText = text;
        return actInfo;
    }

    /**
     * The first matching field wins. A non-numeric value throws NumberFormatException out of
     * parseStartInput.
     */
    private int parseIntArg(final String[] rcvArr, final String prefix) throws NumberFormatException {
        for (String it : rcvArr) {
            if (it.startsWith(prefix)) {
                return Integer.parseInt(it.substring(it.startsWith(prefix + ":") ? prefix.length() + 1 : prefix.length()));
            }
        }
        return -1;
    }

    private String parseStringArg(final String[] rcvArr, final String prefix) {
        for (String it : rcvArr) {
            if (it.startsWith(prefix)) {
                return it.substring(it.startsWith(prefix + ":") ? prefix.length() + 1 : prefix.length());
            }
        }
        return null;
    }

    /**
     * Sends raw bytes to the paired server.
     *
     * @param src the bytes to send
     */
    public void sendBytes(byte[] src) {
        int len = (src.length + 1);
        // Frame layout: type byte at 0, length at 1..4 (little-endian), payload from 5, checksum
        // byte last. len counts the payload plus the checksum. Example: a 3-byte src gives len 4
        // and a 9-byte frame with the checksum at index 8. An empty src gives a 6-byte frame whose
        // checksum is 0.
        byte[] bytes = new byte[len + BYTE_DEFAULT_SIZE];
        bytes[0] = 84;
        writeLength(bytes, len, 1);
        System.arraycopy(src, 0, bytes, 5, len - 1);
        addChecksum(bytes, len);
        // A null stream sends nothing, and write errors are dropped.
        try {
            if (outputStream != null) {
                outputStream.write(bytes);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Send a key event to the server for handling
     * 
     * @param keyEvent code
     */
    public void sendKey(int keyEvent) {
        final byte keyOut = 75;
        // A 10-byte frame with length field 5. The key code fills bytes 5..8 and the checksum at 9
        // covers them.
        byte[] bytes = new byte[KEYEVENT_BYTE_SIZE + KEYEVENT_BYTE_SIZE];
        bytes[0] = keyOut;
        writeLength(bytes, KEYEVENT_BYTE_SIZE, 1);
        writeLength(bytes, keyEvent, KEYEVENT_BYTE_SIZE);

        addChecksum(bytes, KEYEVENT_BYTE_SIZE);
        try {
            if (outputStream != null) {
                outputStream.write(bytes);
            }
        } catch (IOException e) {
        }
    }

    /**
     * ime action
     * @param keyCode
     * @param actionKeyEvent
     */
    public void sendKeyPair(int keyCode, int actionKeyEvent) {
        final byte keyOut = 75;
        // A 14-byte frame with length field 9. keyCode fills bytes 5..8, actionKeyEvent fills
        // 9..12, and the checksum at 13 covers 5..12.
        byte[] bytes = new byte[KEYEVENT_BYTE_SIZE + ACTION_KEYEVENT_BYTE_SIZE];
        bytes[0] = keyOut;
        writeLength(bytes, ACTION_KEYEVENT_BYTE_SIZE, 1);
        writeLength(bytes, keyCode, KEYEVENT_BYTE_SIZE);
        writeLength(bytes, actionKeyEvent, ACTION_KEYEVENT_BYTE_SIZE);
        addChecksum(bytes, ACTION_KEYEVENT_BYTE_SIZE);
        try {
            if (outputStream != null) {
                outputStream.write(bytes);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Sends a string to the paired server as a stream of bytes.
     *
     * @param str the message to send
     */
    public void sendString(String str) {
        // Nothing is sent unless coreManager reports a connection. Heartbeats go through here too.
        if (coreManager == null || !coreManager.isConnected()) {
            return;
        }
        // len counts encoded bytes, not characters. Example: "--check--" is 9 bytes, so len is 10
        // and the frame is 15 bytes.
        int len = (str.getBytes().length + 1);
        byte[] bytes = new byte[len + BYTE_DEFAULT_SIZE];
        bytes[0] = 83;
        writeLength(bytes, len, 1);
        System.arraycopy(str.getBytes(), 0, bytes, 5, str.getBytes().length);
        addChecksum(bytes, len);
        if (socket == null || socket.isClosed() || outputStream == null) {
            return;
        }
        try {
            outputStream.write(bytes);
        } catch (IOException e) {
        }
    }

    /**
     * Writes the XOR of the payload bytes after the payload.
     */
    private void addChecksum(byte[] bytes, int len) {
        // len includes the checksum byte, so the checksum lands at index len+4 as the XOR of bytes
        // 5..len+3. Requires len >= 1. Example: len 4 gives bytes[8] = b5 ^ b6 ^ b7.
        int sum = len - 1;
        bytes[sum + BYTE_DEFAULT_SIZE] = bytes[5];
        for (int i = 1; i < len - 1; i++) {
            bytes[sum + BYTE_DEFAULT_SIZE] ^= bytes[i + 5];
        }
    }

    /**
     * Writes an int in little-endian order at the given offset.
     */
    private void writeLength(byte[] bytes, int len, int offset) {
        bytes[offset + 3] = (byte) (len >> 24);
        bytes[offset + 2] = (byte) (len >> 16);
        bytes[offset + 1] = (byte) (len >> 8);
        bytes[offset + 0] = (byte) (len >> 0);
    }

    /**
     * Post connection was disconnected event.
     */
    final void postDisconnected() {
        if (stateHandler != null) {
            stateHandler.sendEmptyMessage(106);
        }
    }
}
