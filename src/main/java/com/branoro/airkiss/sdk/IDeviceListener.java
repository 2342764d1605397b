/*
 * Public callback for search results and errors; DeviceSearcher calls it only on the main thread.
 */
package com.branoro.airkiss.sdk;

/**
 * 扫描设备监听事件
 */
public interface IDeviceListener extends DeviceFoundListener {

    @Override
    void onDeviceFound(DeviceInfo info);

    /**
     * 网络错误
     */
    void onErrorOccurred(MDAirkissException e);
}
