/*
 * Wraps one discovery manager and one Wi-Fi provisioning manager behind a small API for finding
 * BLE devices and sending them Wi-Fi credentials. initBle must run first, because it builds both
 * managers from the application context and initialises SnBleManager. Until then, startWifiConfig,
 * startDiscovery, stopDiscovery and notifyFinishConfig do nothing. Each start method hands the
 * library a new listener that forwards every event unchanged to the caller's listener.
 */
package com.mivaro.health.devicemanager.blewifi;

import android.app.Application;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.ble.scale.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleFinishConfigListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.smarthome.bleconfig.manager.SuningBleDiscoveryManager;
import com.mivaro.smarthome.bleconfig.manager.SuningBleWifiConfigManager;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.List;

/**
 * BleConfigManager
 * 蓝牙配网管理类
 */
public class BleConfigManager extends BleConfigBase {
    // 搜索管理类
    private SuningBleDiscoveryManager discoveryManager;
    // 配网管理类
    private SuningBleWifiConfigManager wifiConfigManager;

    /**
     * Calling this again replaces both managers with new instances; a scan or configuration
     * already running on an earlier manager is not stopped here.
     */
    public void initBle(Application application) {
        wifiConfigManager = new SuningBleWifiConfigManager(application.getApplicationContext(), 90000);
        discoveryManager = new SuningBleDiscoveryManager(application.getApplicationContext(), 2147483647L);
        SnBleManager.getInstance().initSnBle(application);
    }

    /**
     * If initBle has not run, this returns without any callback, so the caller gets neither
     * onSuccess nor onFail.
     */
    public void startWifiConfig(BleDevice bleDevice, String wifiName, String wifiPwd, ISuningBleWifiConfigListener configListener) {
        if (wifiConfigManager != null) {
            DebugLogger.logDebug(this, "*********startBleWifiConfig*********");
            // The wrapper passes each of onSuccess, onFail, onStateChanged and onReceiveMessage
            // straight to configListener with the same arguments.
            wifiConfigManager.startBleWifiConfig(bleDevice, wifiName, wifiPwd, new ISuningBleWifiConfigListener() {
                @Override
                public void onSuccess(BleDevice connectedDevice, DeviceInfo deviceInfo) {
                    configListener.onSuccess(connectedDevice, deviceInfo);
                }

                @Override
                public void onFail(SuningBleLinkError iError) {
                    configListener.onFail(iError);
                }

                @Override
                public void onStateChanged(SuningBleConfigState iState) {
                    configListener.onStateChanged(iState);
                }

                @Override
                public void onReceiveMessage(String msg) {
                    configListener.onReceiveMessage(msg);
                }
            });
        }
    }

    /**
     * The wrapper forwards onDiscovery, onDiscoveryComplete and onDiscoveryFail to
     * discoverylistener unchanged. If initBle has not run, no scan starts and no callback is ever
     * made.
     */
    public void startDiscovery(ISuningBleDiscoveryListener discoverylistener) {
        if (discoveryManager != null) {
            discoveryManager.startBleScan(new ISuningBleDiscoveryListener() {
                @Override
                public void onDiscovery(BleDevice bleDevice, ScanRecordData scanRecordData) {
                    discoverylistener.onDiscovery(bleDevice, scanRecordData);
                }

                @Override
                public void onDiscoveryComplete(List<BleDevice> devices) {
                    discoverylistener.onDiscoveryComplete(devices);
                }

                @Override
                public void onDiscoveryFail(SuningBleDiscoveryError error) {
                    discoverylistener.onDiscoveryFail(error);
                }
            });
        }
    }

    public void stopDiscovery() {
        if (discoveryManager != null) {
            discoveryManager.stopBleScan();
        }
    }

    /**
     * Forwards the single onFinishConfig event to listener; nothing happens at all before initBle.
     */
    public void notifyFinishConfig(ISuningBleFinishConfigListener listener) {
        if (wifiConfigManager != null) {
            wifiConfigManager.notifyFinishConfig(new ISuningBleFinishConfigListener() {
                @Override
                public void onFinishConfig() {
                    listener.onFinishConfig();
                }
            });
        }
    }

    /**
     * Logs before stopping so that the stop can be matched against the start marker written by
     * startWifiConfig.
     */
    public void stopWifiConfig() {
        DebugLogger.logDebug(this, "*********stopBleWifiConfig*********");
        wifiConfigManager.stopBleWifiConfig();
    }
}
