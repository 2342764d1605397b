/*
 * Reads the connection's input stream line by line on its own thread and turns each line into a
 * Handler message, using state shared through MessageManager. Every line restarts the 3001 timeout
 * on timeoutHandler, and the line's prefix then picks a keyboard, notice or device-name message
 * for replyHandler or stateHandler. End of stream or an IOException posts a disconnect, and close
 * runs in a finally block whenever the loop ends.
 */
package com.ixraren.core;

import android.os.Bundle;
import android.os.Message;

import com.ixraren.core.config.Config;
import com.ixraren.core.config.Const;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class InputLineReader extends Thread {

    /**
     * Shared with the code that started this thread; the flags, stream, socket, handlers and
     * timeoutCount used below are all reached through it.
     */
    final MessageManager manager;

    InputLineReader(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(manager.inputStream));
            // readLine blocks, so a cleared running or heartbeatActive flag is only noticed after
            // the next line arrives or the stream ends or fails.
            while (manager.running && manager.heartbeatActive) {
                String line = reader.readLine();
                if (line == null) {
                    manager.postDisconnected();
                    break;
                }
                // Any received line counts as a sign of life: restart the connection timeout.
                manager.timeoutCount = 0;
                manager.timeoutHandler.removeMessages(3001);
                manager.timeoutHandler.sendEmptyMessageDelayed(3001,
                        Config.CONNECTION_CHECK_INTERVAL);
                // Prefixes are tested in this order and the first match wins; a line that matches
                // none is ignored apart from the timeout reset above.
                if (line.startsWith("startInput")) {
                    ImeActionInfo imeInfo = manager.parseStartInput(line);
                    manager.replyHandler.obtainMessage(Const.MSG_SHOWKEYBOARD, imeInfo)
                            .sendToTarget();
                } else if (line.startsWith("endInput")) {
                    manager.replyHandler.sendEmptyMessage(Const.MSG_HIDEKEYBOARD);
                } else if (line.startsWith("DeviceName")) {
                    // Expects exactly one " | " separator: "DeviceName | Den" splits into
                    // ["DeviceName", "Den"], while a name that itself contains " | " gives three
                    // parts and the line is dropped.
                    String[] values = line.trim().split(" \\| ");
                    if (values.length == 2) {
                        Message msg = manager.stateHandler.obtainMessage(110);
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceName", values[1]);
                        bundle.putString("ipAddress", manager.socket.getInetAddress().getHostAddress());
                        msg.setData(bundle);
                        msg.sendToTarget();
                    }

                } else if (line.startsWith("title")) {
                    manager.replyHandler.obtainMessage(Const.MSG_ACTIVITY_START_NOTIFY, line).sendToTarget();
                } else if (line.startsWith("cid")){
                    manager.replyHandler.obtainMessage(Const.MSG_PLAY_START_NOTIFY, line).sendToTarget();;
                } else if (line.startsWith("isSuppportIflytek")) {
                    manager.replyHandler.obtainMessage(Const.MSG_SUPPORT_IFLY, line).sendToTarget();
                }
            }
        } catch (IOException e) {
            manager.postDisconnected();
        } finally {
            // Reached after a null line, an IOException or the flags going false; only the first
            // two also post a disconnect.
            manager.close();
        }
    }
}
