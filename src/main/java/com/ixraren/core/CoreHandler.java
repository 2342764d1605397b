/*
 * Drives CoreManager's discovery and connection state from messages posted to this handler. Each
 * case reads or updates shared CoreManager state (isFindingDevices, isConnecting, connectPending,
 * nameReady, device and the static connectedDevice) and notifies the static findDeviceListener or
 * connectListener. A disconnect (106) schedules a reconnect (105) one second later. A connect with
 * no device (107) schedules the error path (109) one second later. No message is handled while
 * CoreManager.sInstance is null.
 */
package com.ixraren.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CoreHandler extends Handler {
    
    final CoreManager coreManager;
    CoreHandler(CoreManager coreManager){
    	this.coreManager = coreManager;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        if (CoreManager.sInstance == null) {
            return;
        }

        switch (msg.what) {
            /** device finder */
            case 100:
            	// Results that arrive while discovery is off are discarded; msg.obj must be a
            	// DeviceFinderResult or the cast throws.
            	if (coreManager.isFindingDevices && (CoreManager.findDeviceListener != null)) {
					CoreManager.findDeviceListener.onDeviceFinderResponse((DeviceFinderResult) msg.obj);
				}
                break;
                /** for timeout */
            case 101:
            	// Discovery is stopped before the listener hears of the timeout.
            	coreManager.stopFindDevices();
				if (CoreManager.findDeviceListener != null) {
					CoreManager.findDeviceListener.onDeviceFinderTimeOut();
				}
                break;
                /** reconnect */
           case 105:
        	   // Skips the reconnect while a connect is already in progress, so repeated 105
        	   // messages don't start parallel attempts.
        	   if(!coreManager.isConnecting){
        		   coreManager.connect();
        	   }
        	   break;
                /** update device name from server */
            case 110:
            	String json = msg.getData().getString("deviceName");
            	String remoteIp = msg.getData().getString("ipAddress");
                // Only a name report whose IP matches the current device's host address is
                // applied, and remoteIp must be non-null or equals throws. The name is stored only
                // once nameReady is set by 107; 106 and 109 clear it. The listener is notified
                // even when the name is not ready.
                if ((coreManager.device != null) && (coreManager.device.getAddress() != null)) {
                    if (remoteIp.equals(coreManager.device.getAddress().getHostAddress())) {
                        String deviceName = json;
                        if (coreManager.nameReady) {
                            coreManager.setDeviceName(deviceName);
                        }
                        if (CoreManager.findDeviceListener != null) {
                            Log.d(CoreManager.TAG, "handleMessage(): new device name [" + deviceName + "][" + remoteIp + "]");
                            CoreManager.findDeviceListener.onDeviceNameChanged(msg);
                        }
                    }
                }
                break;
            /** device connected */
            case 107:
                // Cancels any pending 109 so a delayed error message cannot tear down this new
                // connection.
                removeMessages(109);
                coreManager.connectPending = false;
                coreManager.nameReady = true;
                if (coreManager.device == null) {
                    sendEmptyMessageDelayed(109, 1000);
                    break;
                }
                // Example: a device named TV with serial 3 gives "name:TV - 3"; with serial 0 it
                // gives "name:TV".
                String deviceName = "name:" + coreManager.device.getName();
 
                if (coreManager.device.getSerial() != 0) {
                    deviceName += " - "+ coreManager.device.getSerial();
                }
                // With no connectedDevice recorded, the name is not set and onConnected does not
                // fire, but connectPending and nameReady have already been updated.
                if (CoreManager.connectedDevice == null) {
                    // ignore message
                    break;
                }
                coreManager.setDeviceName(deviceName);

                coreManager.device.setConnected(true);

                // send remote event out
                coreManager.connectToDevice(coreManager.device);
                if (CoreManager.connectListener != null) {
                    CoreManager.connectListener.onConnected(coreManager.device);
                }
                break;
            /** device disconnected */
            case 106:
                coreManager.nameReady = false;
                coreManager.device.setConnected(false);
                coreManager.resetConnection();
                coreManager.closeMessageManager();

                // Reconnect after a delay
                sendEmptyMessageDelayed(105, 1000);
                break;
            /** connection error or connect timeout */
            case 109:
                // The error path clears all connection state, including the static
                // connectedDevice, before it reports onConnectError.
                coreManager.connectPending = false;
                coreManager.nameReady = false;
                coreManager.resetConnection();
                coreManager.closeMessageManager();
                CoreManager.connectedDevice = null;
                if (CoreManager.connectListener != null) {
                    CoreManager.connectListener.onConnectError();
                }
                break;
            /** connecting */
            case 108:
            	 if (CoreManager.connectListener != null) {
                     CoreManager.connectListener.onConnectting();
                 }
                 break;
            default:
                break;
        }
    }

}
