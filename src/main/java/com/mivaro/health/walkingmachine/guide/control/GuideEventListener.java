package com.mivaro.health.walkingmachine.guide.control;

/**
 * 类描述：新手引导页面接收的设备事件。匀速引导与自动调速引导各自只关心其中一部分，其余保持空实现。
 */
public interface GuideEventListener {

    /**
     * 设备连接结果：0 开始连接，其余为 DeviceConnectHelper 的状态码
     */
    default void onConnectResult(int result) {
    }

    default void onConnectStatus(int status) {
    }

    /**
     * 实时速度(km/h)
     */
    default void onSpeedUpdated(float speed) {
    }

    default void onSpeedChanged(float speed) {
    }

    /**
     * 设备状态上报(sn_state)
     */
    default void onStatusUpdated(String status) {
    }

    /**
     * 引导计时进度(秒)
     */
    default void onProgressUpdated(int progress) {
    }

    default void onProgressChanged(int progress) {
    }

    /**
     * 引导计时(秒)
     */
    default void onTimeUpdated(int time) {
    }

    /**
     * 设备速度模式(sn_mode)
     */
    default void onModeChanged(int mode) {
    }

    default void onMessage(String message) {
    }
}
