package com.mivaro.smarthome.bleconfig.listener;

import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.snblemodule.bean.BleDevice;

/**
 * 苏宁易购IOT配网回调
 */
public interface ISuningBleWifiConfigListener {

    /**
     * 配网成功
     * @param device 配网的设备
     * @param deviceInfo 不为null则获取到设备信息
     */
    void onSuccess(BleDevice device, DeviceInfo deviceInfo);

    /**
     * 配网失败，蓝牙断开/配网失败/设备未找到
     * @param error 错误码
     */
    void onFail(SuningBleLinkError error);

    /**
     * 配网状态
     * @param state 配网状态，根据该状态更新配网页面进度UI
     * @see SuningBleConfigState
     */
    void onStateChanged(SuningBleConfigState state);

    /**
     * 配网过程中收到的消息
     * @param message 接收到的结果
     */
    void onReceiveMessage(String message);
}
