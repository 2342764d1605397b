package com.mivaro.fpinterface;

/**
 * Stand-in for the device-fingerprint SDK's handle (see DeviceFp).
 */
public interface DeviceFpInter {

    String getToken();
}
