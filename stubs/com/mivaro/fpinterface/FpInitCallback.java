package com.mivaro.fpinterface;

/**
 * Stand-in for the device-fingerprint SDK's init callback (see DeviceFp).
 */
public interface FpInitCallback {

    void onSuccess(DeviceFpInter deviceFpInter);

    void onFail(String msg);
}
