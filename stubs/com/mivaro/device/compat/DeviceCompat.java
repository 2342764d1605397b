package com.mivaro.device.compat;

/**
 * Stand-in for the device-compatibility helper com.mivaro.device.compat (not served by any
 * registry): it holds no list of incompatible devices, so no device is reported incompatible.
 */
public final class DeviceCompat {
    private DeviceCompat() {
    }

    public static boolean isIncompatible() {
        return false;
    }
}
