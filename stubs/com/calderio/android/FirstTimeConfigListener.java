package com.calderio.android;

/**
 * Stand-in for the listener of the vendor's Wi-Fi set-up library (FirstTimeConfig; not served by
 * any registry): told how a set-up run ended.
 */
public interface FirstTimeConfigListener {
    enum FtcEvent {
        FTC_SUCCESS, FTC_ERROR, FTC_TIMEOUT
    }

    void onFirstTimeConfigEvent(FtcEvent evt, Exception e);
}
