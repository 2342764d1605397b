/*
 * Callback through which UdpReceiver hands each parsed, tag-matching device onward.
 */
package com.branoro.airkiss.sdk;

/**
 * 当扫描到设备时触发该接口
 */
interface DeviceFoundListener {
    void onDeviceFound(DeviceInfo device);
}
