package com.mivaro.snblemodule.callback;

import com.mivaro.snblemodule.exception.BleException;

/**
 * 通知回调
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
