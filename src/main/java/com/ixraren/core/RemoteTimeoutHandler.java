/*
 * Counts remote timeouts for MessageManager and escalates to a connection error after too many in
 * a row.
 */
package com.ixraren.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RemoteTimeoutHandler extends Handler {

	final MessageManager messageManager;
	RemoteTimeoutHandler(MessageManager messageManager){
		this.messageManager = messageManager;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		// Ignores timeouts once MessageManager is stopped or its heartbeat is off.
		if (!messageManager.running || !messageManager.heartbeatActive) {
			return;
		}
		switch (msg.what) {
            case 3001:
                // With no Wi-Fi the count is left alone and nothing is re-posted, so the timeout
                // chain stops.
                if (!messageManager.coreManager.isWifiAvailable()) {
                    // ignore message
                    break;
                }
                // Each 3001 bumps timeoutCount. Counts 1 to 3 re-post the message four seconds
                // later. Count 4 clears pending 3001s, resets the count to 0 and sends 109 to the
                // state handler.
                messageManager.timeoutCount++;
                if (messageManager.timeoutCount > 3) {
                    removeMessages(3001);
                    messageManager.timeoutCount = 0;
                    if (messageManager.stateHandler != null) {
                        Log.w("MessageManager", "handleMessage(MSG_REMOTE_TIMEOUT): try enough time, connection error state");
                        messageManager.stateHandler.sendEmptyMessage(109);
                    }
                } else {
                    sendEmptyMessageDelayed(3001, 4000);
                }
                break;
        }
    }
}
