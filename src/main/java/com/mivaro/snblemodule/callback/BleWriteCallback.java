package com.mivaro.snblemodule.callback;

import com.mivaro.snblemodule.exception.BleException;

/**
 * 写数据回调，数据按 20 字节分包写出，每包回调一次
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite, String hex);

    public abstract void onWriteFailure(BleException exception);
}
