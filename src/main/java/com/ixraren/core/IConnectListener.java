/*
 * Callbacks for a connection attempt starting, succeeding with a device, or failing.
 */
package com.ixraren.core;

public interface IConnectListener {
		public void onConnectting();
		public void onConnected(RemoteDevice pDevice);
		public void onConnectError();
	}
