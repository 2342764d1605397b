/*
 * Callback contract DeviceConnectHelper uses to push connection state, command results and status.
 */
package com.mivaro.health.walkingmachine.connect;

/**
 * 类描述：监听设备连接
 */
public interface ConnectEvents {
    interface StateListener {
        void onStateChanged(int state);
        void onResult(Object obj);
        void onStatus(Object obj);
    }
}
