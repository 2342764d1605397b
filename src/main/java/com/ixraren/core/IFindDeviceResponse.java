/*
 * Callbacks for a device search result, a search timeout and a device name change.
 */
package com.ixraren.core;

import android.os.Message;

public interface IFindDeviceResponse {
		void onDeviceFinderResponse(DeviceFinderResult pResult);
		void onDeviceFinderTimeOut();
		void onDeviceNameChanged(Message pMessage);
	}
