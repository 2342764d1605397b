/*
 * Adapts core discovery callbacks for ControllerManager and forwards each to its
 * mDiscoeryListener, dropping the event when no listener is set. Name changes are unpacked from
 * the Message bundle into a name and an IP string. Each finder result is copied into a new
 * RemoteDevice before it is forwarded.
 */
package com.ixraren.core;

import android.os.Message;
import android.util.Log;

class ControllerFindDeviceListener implements IFindDeviceResponse {

	final ControllerManager controllerManager;
	ControllerFindDeviceListener(ControllerManager controllerManager){
		this.controllerManager = controllerManager;
	}
	
    @Override
    public void onDeviceNameChanged(final Message msg) {
        final String deviceName = msg.getData().getString("deviceName");
        final String ip = msg.getData().getString("ipAddress");
        if (controllerManager.mDiscoeryListener != null) {
            controllerManager.mDiscoeryListener.onDeviceNameChanged(deviceName, ip);
        }
    }
    
    @Override
    public void onDeviceFinderTimeOut() {
        if (controllerManager.mDiscoeryListener != null) {
            controllerManager.mDiscoeryListener.onDeviceFinderTimeOut();
        }
    }
    
    @Override
    public void onDeviceFinderResponse(final DeviceFinderResult device) {
    	Log.e(ControllerManager.TAG, "onDeviceFinderResponse");
        // Copies all eight fields of the discovery result; per its constructor the new
        // RemoteDevice starts with serial 0 and not connected.
        RemoteDevice remoteDevice = new RemoteDevice(device.getName(), device.getAddress(), device.getPort(), device.getMacAddress(), 
        		device.getServerVersion(), device.getDeviceType(), device.getHttpPort(), device.getDeviceChan());
        if (controllerManager.mDiscoeryListener != null) {
        	controllerManager.mDiscoeryListener.onDeviceFinderResponse(remoteDevice);
        }
    }
    
}
