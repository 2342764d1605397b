package com.mivaro.health.devicemanager.device;

/**
 * 主设备：DeviceManager 按设备类型返回的设备（体脂秤、跑步机配网）
 */
public interface BaseDevice {
}
