/*
 * Callbacks for Wi-Fi connectivity changes and for the core service becoming ready.
 */
package com.ixraren.core;

public interface IStateChangeListener {
		void onWifiStateChanged(boolean pIsConnected);
		void onCoreServiceReady();
	}
