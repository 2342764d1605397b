package com.mivaro.bluetooth.sdk.sdkinterface;

import android.app.Application;

import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;

/**
 * 用于管理蓝牙的一些接口
 */
public interface ISnBluetoothSDK {

    /**
     * 初始化蓝牙
     *
     * @param context       上下文
     * @param maxConnect    支持的最大连接数
     * @param isDebugMode   是否是调式模式
     */
    void initSnBleSDK(Application context, int maxConnect, boolean isDebugMode);

    /**
     * 蓝牙是否使能
     */
    boolean isBleEnabled();

    /**
     * 开启手机蓝牙
     */
    void enableBle();

    /**
     * 乐心相关，用于设置用户信息
     */
    void setLsUserInfo(String height, String gender, String birthday, String weight, boolean unit);

    /**
     * 扫描附近的设备
     */
    void startScan(ScanIdentifyCallback scanCallback);

    /**
     * 手动停止扫描
     */
    void cancelScan();

    /**
     * 连接某个设备
     *
     * @param deviceSn   设备sn
     * @param pid        设备pid
     * @param connectBle 连接监听器
     */
    void connect(String deviceSn, String pid, BleGattCallback connectBle);

    /**
     * 断开连接
     *
     * @param connectBle 已连接的设备
     */
    void disconnect(BleDevice connectBle);

    /**
     * 读数据
     */
    void getData(BleDevice bleDevice, GetDataCallback getDataCallback);

    /**
     * 停止
     */
    void stop();
}
