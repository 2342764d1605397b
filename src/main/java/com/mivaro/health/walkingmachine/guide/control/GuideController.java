package com.mivaro.health.walkingmachine.guide.control;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

/**
 * 类描述：新手引导页面对宿主的调用：连接并控制跑步机、语音播报、计时、切换引导
 */
public interface GuideController {

    /**
     * 引导模式：0 匀速，1 自动调速
     */
    void setGuideMode(int mode);

    /**
     * 连接设备，结果经 GuideEventListener.onConnectResult/onConnectStatus 返回
     */
    void connectDevice(SmartDeviceInfo deviceInfo);

    void connect(SmartDeviceInfo deviceInfo);

    /**
     * 设备是否正在运动
     */
    boolean isRunning();

    /**
     * 设备是否待机
     */
    boolean isIdle();

    boolean isDeviceIdle();

    /**
     * 启动跑步机
     */
    void startMachine();

    /**
     * 记录跑步机是否由引导启动（退出引导时需停止）
     */
    void setStarted(boolean started);

    /**
     * 设置目标速度（单位 0.1km/h，如 "40"）
     */
    void setTargetSpeed(String speed);

    /**
     * 开始引导计时，每秒回调 onTimeUpdated/onProgressUpdated
     */
    void startTimer();

    /**
     * 语音播报；播报结束后是否重复
     */
    void speak(String words);

    void setSpeakLoop(boolean loop);

    void setQueueSpeech(boolean queue);

    void onSpeechFinished();

    /**
     * 一步结束，进入下一步之前
     */
    void onStepFinished();

    void switchGuide(int mode);

    void onGuideFinished();

    void onConnectExceptionClick();
}
