/*
 * Listens for first-time-configuration results; any attached exception is printed, and each event
 * case then ends without further action.
 */
package com.calderio.android;

public class CaldeRioApiManager implements FirstTimeConfigListener {

	@Override
	public void onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent evt, Exception e) {

		if (e != null) {
			e.printStackTrace();
		}
		
		switch (evt) {
		case FTC_SUCCESS:
			break;
		case FTC_ERROR:
			break;
		case FTC_TIMEOUT:
			break;
		default:
			break;
		}
	}
}
