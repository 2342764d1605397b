/*
 * Handles messages for ControllerManager; only what code 12358 gets its own case.
 */
package com.ixraren.core;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {

	final ControllerManager controllerManager;
	ControllerHandler(ControllerManager controllerManager){
		this.controllerManager = controllerManager;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 12358:
            // Reads the name and address from the bundle, then asks CoreManager for its device
            // name.
            String deviceName = msg.getData().getString("deviceName");
            String ip = msg.getData().getString("ipAddress");
            
            CoreManager.getInstance().getDeviceName();
            
            break;
        default:
            break;
        }
        // Runs after the switch for every message, including unmatched ones.
        super.handleMessage(msg);
    }

}
