package com.mivaro.health.devicemanager.vtble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.ble.scale.bean.BodyInfoBean;
import com.mivaro.ble.scale.callback.ScaleCallback;
import com.mivaro.ble.scale.http.WeightApiClient;
import com.mivaro.bluetooth.bleopen.ble.BleSdkManager;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.devicemanager.ble.scale.report.BodyFatReportCallback;
import com.mivaro.health.devicemanager.ble.vtble.BodyFatCallbacks.BodyFatWeightCallback;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.device.BaseDevice;
import com.mivaro.health.devicemanager.device.scale.BodyFatCallbacks;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体脂秤主设备：扫描、连接、测量与报告。
 * <p>
 * 模式 0 与 1（设备类型 "1" 与 "0"）经 SnSmarthomeBleSDK，稳定体重与阻抗经 WeightApiClient 计算指标；
 * 模式 2（VT 秤）经 VtBleSdkManager，由秤的 SDK 计算报告；蓝牙开关状态经 BleSdkManager。
 * 报告回调可为各版本的回调接口之一（见 startMeasure）。
 */
public class BodyFatScaleDevice implements BaseDevice {

    private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "BodyFatScaleDevice";
    private static final int MODE_VT = 2;

    private Context context;
    private String token;
    private int mode = -1;
    private String pid;

    private BleSdkManager adapterManager;
    private Context adapterContext;
    private boolean receiverRegistered;
    private BleSdkManager.AdapterStateListener adapterListener;

    private VtBleSdkManager vtSdk;

    private final HashMap<String, Boolean> connectStatusMap = new HashMap<>();
    private BleDevice connectedDevice;
    private String connectedMac;
    private String listeningMac;
    private BleGattCallback registeredGattCallback;
    private boolean measureEnabled = true;

    // 当前测量参数与回调
    private String measurePid;
    private String measureMac;
    private String height;
    private String age;
    private String gender;
    private BodyFatCallbacks.BodyFatDataCallback dataCallback;
    private Object reportCallback;

    // ------------------------------------------------------------------ init

    /**
     * @param mode 0 为 SnBle 秤，1 为乐心协议秤，2 为 VT 秤
     */
    public void init(Application application, int mode, String pid, boolean enableBle) {
        DebugLogger.logDebug(TAG, "init: mode - " + mode + ", pid - " + pid);
        this.context = application;
        this.mode = mode;
        this.pid = pid;
        if (mode == MODE_VT) {
            getVtSdk().initSdk(application, mode, pid, enableBle);
        } else {
            SnSmarthomeBleSDK.getSingleton().initSnBleSDK(application, mode, enableBle);
        }
    }

    public void connectDevice(Application application, int mode, String pid, boolean enableBle) {
        init(application, mode, pid, enableBle);
    }

    public void bindDevice(Application application, int mode, String pid, boolean enableBle) {
        init(application, mode, pid, enableBle);
    }

    /**
     * 保存当前用户的令牌
     */
    public void init(Context context, String token) {
        this.context = context.getApplicationContext();
        this.token = token;
    }

    private Context context() {
        return context != null ? context : AppUtils2.getContext();
    }

    private VtBleSdkManager getVtSdk() {
        if (vtSdk == null) {
            vtSdk = new VtBleSdkManager();
        }
        return vtSdk;
    }

    // ------------------------------------------------------------------ adapter state

    private BleSdkManager getAdapterManager() {
        if (adapterManager == null || adapterContext != context()) {
            adapterContext = context();
            receiverRegistered = false;
            adapterManager = new BleSdkManager(adapterContext);
            adapterManager.initialize();
        }
        return adapterManager;
    }

    public void setAdapterListener(BleSdkManager.AdapterStateListener listener) {
        adapterListener = listener;
        getAdapterManager().setAdapterListener(listener);
    }

    public void setEnabledStateListener(BleSdkManager.AdapterStateListener listener) {
        setAdapterListener(listener);
    }

    public void setBleEnabledStateListener(BleSdkManager.AdapterStateListener listener) {
        setAdapterListener(listener);
    }

    public void registerReceiver() {
        if (!receiverRegistered) {
            getAdapterManager().registerStateReceiver();
            receiverRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (receiverRegistered) {
            getAdapterManager().unregisterStateReceiver();
            receiverRegistered = false;
        }
    }

    public void registerStateReceiver() {
        registerReceiver();
    }

    public void unregisterStateReceiver() {
        unregisterReceiver();
    }

    public void registerAdapterStatusReceiver() {
        registerReceiver();
    }

    public void unregisterAdapterStatusReceiver() {
        unregisterReceiver();
    }

    public void registerBtAdapterStatusReceiver() {
        registerReceiver();
    }

    public void unregisterBtAdapterStatusReceiver() {
        unregisterReceiver();
    }

    public boolean isBluetoothEnabled() {
        return getAdapterManager().isBluetoothEnabled();
    }

    public boolean isAvailable() {
        return isBluetoothEnabled();
    }

    /**
     * 手机蓝牙是否打开
     */
    public boolean isConnected() {
        return isBluetoothEnabled();
    }

    public void enableBluetooth() {
        SnSmarthomeBleSDK.getSingleton().enableBle();
    }

    // ------------------------------------------------------------------ scan

    public void startScan(ScanIdentifyCallback callback) {
        SnSmarthomeBleSDK.getSingleton().startScan(callback);
    }

    /**
     * VT 秤扫描
     *
     * @return -1 已开始扫描，否则为需等待的毫秒数
     */
    public long startScan(final String mac, final VtBleSdkManager.ScanCallback callback) {
        return getVtSdk().startScan(mac, new VtBleSdkManager.ScanCallback() {
            @Override
            public void onDeviceFound(BleDevice device) {
                connectedDevice = device;
                connectedMac = device.getMac();
                connectStatusMap.put(device.getMac(), true);
                getVtSdk().listenForMeasurements();
                if (callback != null) {
                    callback.onDeviceFound(device);
                }
            }

            @Override
            public void onScanStopped() {
                if (callback != null) {
                    callback.onScanStopped();
                }
            }
        });
    }

    public void stopScan() {
        if (mode == MODE_VT) {
            if (vtSdk != null) {
                vtSdk.stopScan();
            }
        } else {
            SnSmarthomeBleSDK.getSingleton().cancelScan();
        }
    }

    // ------------------------------------------------------------------ connect

    public void registerGattCallback(BleGattCallback callback) {
        registeredGattCallback = callback;
    }

    public void unregisterGattCallback(BleGattCallback callback) {
        if (registeredGattCallback == callback) {
            registeredGattCallback = null;
        }
    }

    public void connect(final String mac, String pid, final BleGattCallback callback) {
        DebugLogger.logDebug(TAG, "connect: mac - " + mac + ", pid - " + pid);
        SnSmarthomeBleSDK.getSingleton().connect(mac, pid, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                if (callback != null) {
                    callback.onStartConnect();
                }
                if (registeredGattCallback != null) {
                    registeredGattCallback.onStartConnect();
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                connectStatusMap.put(mac, false);
                if (callback != null) {
                    callback.onConnectFail(bleDevice, exception);
                }
                if (registeredGattCallback != null) {
                    registeredGattCallback.onConnectFail(bleDevice, exception);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                connectedDevice = bleDevice;
                connectedMac = mac;
                listeningMac = null;
                connectStatusMap.put(mac, true);
                if (callback != null) {
                    callback.onConnectSuccess(bleDevice, gatt, status);
                }
                if (registeredGattCallback != null) {
                    registeredGattCallback.onConnectSuccess(bleDevice, gatt, status);
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                connectStatusMap.put(mac, false);
                if (mac.equals(listeningMac)) {
                    listeningMac = null;
                }
                if (callback != null) {
                    callback.onDisConnected(isActiveDisConnected, device, gatt, status);
                }
                if (registeredGattCallback != null) {
                    registeredGattCallback.onDisConnected(isActiveDisConnected, device, gatt, status);
                }
            }
        });
    }

    public void disconnect() {
        SnSmarthomeBleSDK.getSingleton().disconnect(connectedDevice);
    }

    public boolean isDeviceConnected(String mac) {
        Boolean connected = mac == null ? null : connectStatusMap.get(mac);
        return connected != null && connected;
    }

    /**
     * 是否有已连接的体脂秤
     */
    public boolean isDeviceConnected() {
        return connectStatusMap.containsValue(true);
    }

    public Map<String, Boolean> getConnectStatusMap() {
        return connectStatusMap;
    }

    // ------------------------------------------------------------------ measure

    public void setMeasureEnabled(boolean measureEnabled) {
        this.measureEnabled = measureEnabled;
    }

    /**
     * 开始测量：稳定体重与阻抗经 WeightApiClient 计算报告（VT 秤由 setListeners 接收报告）。
     *
     * @param reportCallback device.scale.callback.BodyFatReportCallback、
     *                       device.scale.BodyFatCallbacks.BodyFatReportCallback 或
     *                       ble.vtble.callback.BodyFatReportCallback；为 null 时停止接收
     */
    public void startMeasure(String pid, String mac, String height, String age, String gender,
                             BodyFatCallbacks.BodyFatDataCallback dataCallback, Object reportCallback) {
        DebugLogger.logDebug(TAG, "startMeasure: pid - " + pid + ", mac - " + mac);
        this.measurePid = pid;
        this.measureMac = mac;
        this.height = height;
        this.age = age;
        this.gender = gender;
        this.dataCallback = dataCallback;
        this.reportCallback = reportCallback;
        if (mode == MODE_VT) {
            setVtListeners(mac, height, age, gender);
            return;
        }
        if (mac == null || !mac.equals(connectedMac) || !isDeviceConnected(mac) || mac.equals(listeningMac)) {
            return;
        }
        listeningMac = mac;
        SnSmarthomeBleSDK.getSingleton().getData(connectedDevice, new GetDataCallback() {
            @Override
            public void onGetChangingData(BodyFatBean bean) {
                if (dataCallback() != null) {
                    dataCallback().onChangingData(bean);
                }
            }

            @Override
            public void onGetStableData(BodyFatBean bean) {
                if (dataCallback() != null) {
                    dataCallback().onStableData(bean);
                }
                if (measureEnabled && reportCallback() != null) {
                    calculateReport(bean.getWeight(), bean.getImpedance());
                }
            }
        });
    }

    private BodyFatCallbacks.BodyFatDataCallback dataCallback() {
        return dataCallback;
    }

    private Object reportCallback() {
        return reportCallback;
    }

    public void stopMeasure() {
        dataCallback = null;
        reportCallback = null;
    }

    public void stop() {
        stopMeasure();
    }

    private void calculateReport(final String weight, final String impedance) {
        final String reportPid = measurePid;
        final String reportMac = measureMac;
        final Object callback = reportCallback;
        WeightApiClient.getInstance().calculateWeight(reportPid, weight, impedance, height, age, gender, new ScaleCallback() {
            @Override
            public void onSuccess(String jsonString, List<BodyInfoBean> bodyInfo) {
                BodyFatWeighDataRecord record = DataUtil2.toBodyFatRecord(UserInfoHelper.UserInfoUtil.getCustNum(),
                        reportMac, weight, impedance, jsonString);
                deliverResult(callback, reportPid, reportMac, weight, impedance, record);
            }

            @Override
            public void onError(String error) {
                DebugLogger.logDebug(TAG, "calculateWeight error: " + error);
                deliverError(callback, error);
            }
        });
    }

    private static void deliverResult(Object callback, String pid, String mac, String weight, String impedance,
                                      BodyFatWeighDataRecord record) {
        if (callback instanceof com.mivaro.health.devicemanager.device.scale.callback.BodyFatReportCallback) {
            ((com.mivaro.health.devicemanager.device.scale.callback.BodyFatReportCallback) callback)
                    .onMeasureResult(pid, mac, weight, impedance, record);
        } else if (callback instanceof BodyFatCallbacks.BodyFatReportCallback) {
            ((BodyFatCallbacks.BodyFatReportCallback) callback).onResult(pid, mac, weight, impedance, record);
        } else if (callback instanceof com.mivaro.health.devicemanager.ble.vtble.callback.BodyFatReportCallback) {
            ((com.mivaro.health.devicemanager.ble.vtble.callback.BodyFatReportCallback) callback)
                    .onResult(pid, mac, weight, impedance, record);
        } else if (callback instanceof BodyFatReportCallback) {
            ((BodyFatReportCallback) callback).onResult(pid, mac, weight, impedance, record);
        }
    }

    private static void deliverError(Object callback, String error) {
        if (callback instanceof com.mivaro.health.devicemanager.device.scale.callback.BodyFatReportCallback) {
            ((com.mivaro.health.devicemanager.device.scale.callback.BodyFatReportCallback) callback).onReportFailed(error);
        } else if (callback instanceof BodyFatCallbacks.BodyFatReportCallback) {
            ((BodyFatCallbacks.BodyFatReportCallback) callback).onError(error);
        } else if (callback instanceof com.mivaro.health.devicemanager.ble.vtble.callback.BodyFatReportCallback) {
            ((com.mivaro.health.devicemanager.ble.vtble.callback.BodyFatReportCallback) callback).onError(error);
        } else if (callback instanceof BodyFatReportCallback) {
            ((BodyFatReportCallback) callback).onReportFailed(error);
        }
    }

    // ------------------------------------------------------------------ VT scale

    /**
     * VT 秤测量：实时体重、最终体重与报告
     */
    public void initMeasure(String pid, String mac, String height, String age, String gender,
                            BodyFatCallbacks.WeightCallback weightCallback, BodyFatCallbacks.BodyFatReportCallback reportCallback) {
        startMeasure(pid, mac, height, age, gender, weightCallback, reportCallback);
    }

    public void setListeners(String pid, String mac, String height, String age, String gender,
                             BodyFatCallbacks.WeightCallback weightCallback, BodyFatReportCallback reportCallback) {
        startMeasure(pid, mac, height, age, gender, weightCallback, reportCallback);
    }

    private void setVtListeners(String mac, String height, String age, String gender) {
        VtBleSdkManager sdk = getVtSdk();
        sdk.initUserInfo(context(), parseInt(age), parseInt(height), "124000000020".equals(gender) ? 1 : 0);
        sdk.setListeners(UserInfoHelper.UserInfoUtil.getCustNum(), null, null, null, measurePid, new BodyFatWeightCallback() {
            @Override
            public void onRealTimeWeight(BodyFatBean bodyFatBean) {
                if (dataCallback != null) {
                    BodyFatBean changing = new BodyFatBean();
                    changing.setChangingWeight(bodyFatBean.getWeight());
                    dataCallback.onChangingData(changing);
                }
            }

            @Override
            public void onFinalWeight(BodyFatBean bodyFatBean) {
                if (dataCallback != null) {
                    dataCallback.onStableData(bodyFatBean);
                }
            }
        }, new com.mivaro.health.devicemanager.ble.vtble.BodyFatCallbacks.BodyFatReportCallback() {
            @Override
            public void onReportCreated(String userId, String reportMac, String weight, String dataId, BodyFatWeighDataRecord record) {
                deliverResult(reportCallback, measurePid, reportMac, weight, dataId, record);
            }

            @Override
            public void onReportFailed(String error) {
                deliverError(reportCallback, error);
            }
        });
        sdk.listenForMeasurements();
    }

    /**
     * 设置 VT 秤测量用户
     */
    public void setUserInfo(Context context, String gender, String birthday, String height) {
        this.gender = gender;
        this.age = TextUtils.isEmpty(birthday) ? age : UserInfoHelper.UserInfoUtil.getAge(birthday);
        this.height = height;
        getVtSdk().initUserInfo(context, parseInt(age), parseInt(height), "124000000020".equals(gender) ? 1 : 0);
    }

    private static int parseInt(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value));
        } catch (Exception e) {
            return 0;
        }
    }

    public void unregisterListeners() {
        stopMeasure();
        if (vtSdk != null) {
            vtSdk.setListeners(null, null, null, null, null, null, null);
        }
    }

    public void clearDevice() {
        connectedDevice = null;
        connectedMac = null;
        listeningMac = null;
        connectStatusMap.clear();
    }

    // ------------------------------------------------------------------ release

    public void release() {
        stopMeasure();
        if (vtSdk != null) {
            vtSdk.release();
        }
    }

    public void unbindDevice() {
        stopScan();
        disconnect();
        clearDevice();
    }

    public void clearData() {
        stopMeasure();
        pid = null;
        token = null;
        mode = -1;
    }
}
