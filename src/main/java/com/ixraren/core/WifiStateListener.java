/*
 * Reacts to Wi-Fi changes by notifying every entry in ControllerManager's mListListener. It calls
 * onWifiConnect when Wi-Fi becomes available and onWifiDisConnect when it is lost.
 */
package com.ixraren.core;

import com.ixraren.core.listener.IConnectDevListener;

/**
 * Default implementation of interface {@link IStateChangeListener},
 * for handle wifi state changed and core manager ready events.
 */
class WifiStateListener implements IStateChangeListener {

	final ControllerManager controllerManager;
	WifiStateListener(ControllerManager controllerManager){
		this.controllerManager = controllerManager;
	}
    @Override
    public void onWifiStateChanged(final boolean isAvailable) {
        if (isAvailable) {
            // Each entry is cast to IConnectDevListener, so any other type in the list throws
            // ClassCastException.
            for (int i = 0; i < controllerManager.mListListener.size(); i++) {
                ((IConnectDevListener) controllerManager.mListListener.get(i)).onWifiConnect();
            }
        } else {
            for (int i = 0; i < controllerManager.mListListener.size(); i++) {
                ((IConnectDevListener) controllerManager.mListListener.get(i)).onWifiDisConnect();
            }
        }
    }

    /**
     * Core service readiness triggers no action here.
     */
    @Override
    public void onCoreServiceReady() {
    }

}
