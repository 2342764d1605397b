/*
 * Drives a body-fat scale over BLE for one device ID and model. It starts and restarts scans and
 * binds measurement listeners when a device is found. When a weigh record arrives, it reports a
 * connection log and then uploads the record or hands it to the view. The scale object is looked
 * up from DeviceManager by type, and results return through the scan, adapter and report callbacks
 * implemented here. setOwner decides which profile is used by the next startDataRecord and
 * uploadDataRecord call, and uploadDataRecord relies on onResult having stored a record first.
 * release() clears pending handler tasks and drops the view and both handlers.
 */
package com.mivaro.health.vtblescale.userdatadetail;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.bleopen.ble.BleSdkManager;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.device.ReportDeviceConnLogParam;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.ble.scale.report.BodyFatReportCallback;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.config.DeviceManagerConstants;
import com.mivaro.health.devicemanager.util.UserInfoHelper.UserInfoUtil;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.vtble.VtBleSdkManager;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class VtDevicePresenter implements BleSdkManager.AdapterStateListener, BodyFatReportCallback, VtBleSdkManager.ScanCallback, DataContract.DataView {
    private final String tag = DeviceManagerConstants.TAG_PREFIX + "VTDevicePresenter";
    /**
     * release() sets this to null despite the annotation, which is why every use checks it first.
     */
    @NonNull
    private DataContract.DataCallback view;
    private Handler scanHandler;// 扫描请求Handler
    private final UserService2 userService;
    private Context context;
    private Application application;
    private final DeviceSyncManager scaleHelper;
    /**
     * Null means the logged-in user's own profile is used, the same as an owner whose flag is
     * typeTwo.
     */
    private SmartDeviceOwner owner = null;
    /**
     * Written by onResult and read by uploadDataRecord, which assumes a result has already
     * arrived.
     */
    private BodyFatWeighDataRecord weighRecord;
    private final String deviceId;
    private final String modelId;
    private BodyFatScaleDevice bleScaleManager; // device上层调用 sdk
    private Handler mainHandler;
    /**
     * Created once by registerDeleteReceiver and kept after unregistering, so a later registration
     * reuses the same instance.
     */
    private BroadcastReceiver receiver;


    /**
     * Both handlers post to the main looper, and context and application hold the same Application
     * object.
     */
    public VtDevicePresenter(@NonNull DataContract.DataCallback view, Application application, String deviceId, String modelId) {
        this.view = view;
        this.context = application;
        this.application = application;
        this.deviceId = deviceId;
        this.modelId = modelId;
        userService = (UserService2) ServiceLocator.getService("user");
        scaleHelper = DeviceSyncManager.getInstance(context);
        bleScaleManager = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        mainHandler = new Handler(Looper.getMainLooper());
        scanHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Looks the scale up again instead of using bleScaleManager and passes the address unchanged
     * as the serial number; the other two arguments are forwarded as they are.
     */
    public void connectScale(String address) {
        String serialNo = address;
        BodyFatScaleDevice scale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scale.bindDevice(application, 2, serialNo, false);
    }

    /**
     * 启动扫描体脂秤
     */
    public void startScanDevice() {

        DebugLogger.logDebug(tag, "Start Scan Device: mDeviceId - " + deviceId
                + ", mModelId - " + modelId);
        //启动扫描检测
        long delay = bleScaleManager.startScan(deviceId, this);
        if (delay == -1) {
            updateScanState(true);
        } else {
            scanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLogger.logDebug(tag, "startScanDevice - Start Scan Device");
                    updateScanState(true);
                    bleScaleManager.startScan(deviceId, VtDevicePresenter.this);
                }
            }, delay);
        }
    }

    /**
     * 延时重启扫描
     */
    public void restartScan() {
        if (scanHandler == null) {
            DebugLogger.logDebug(tag, "reStartScan error mHandler has destroy");
            return;
        }
        // Drops every queued task, including a delayed start from startScanDevice, so only one
        // restart is ever pending.
        scanHandler.removeCallbacksAndMessages(null);
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLogger.logDebug(tag, "run SCAN_RESTART_DELAYED");
                updateScanState(true);
                bleScaleManager.startScan(deviceId, VtDevicePresenter.this);
            }
        }, 5000L);
    }


    @Override
    public void onDeviceFound(BleDevice device) {
        DebugLogger.logDebug(tag, "onDeviceDiscovered()");
        // The found device itself is not used; the listeners are bound for the deviceId and
        // modelId given at construction.
        startDataRecord(modelId, deviceId);
    }

    /**
     * 扫描结束
     */
    @Override
    public void onScanStopped() {
        DebugLogger.logDebug(tag, "onScanStop()");
        updateScanState(false);
        //恢复扫描
        restartScan();
    }

    /**
     * The scanning and loading indicators are always set to the same value.
     */
    private void updateScanState(boolean scanState) {
        if (view == null) {
            return;
        }
        view.setScanningState(scanState);
        view.setLoadingState(scanState);
    }


    /**
     * 注册BleSDK蓝牙状态监听器
     */
    public void registerBleEnabledListener() {
        DebugLogger.logDebug(tag, "registerBleSDKOnEnabledStateListener()");
        BodyFatScaleDevice scale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scale.setAdapterListener(this);
    }

    /**
     * 注销BleSDK蓝牙状态监听器
     */
    public void unregisterBleEnabledListener() {
        DebugLogger.logDebug(tag, "unRegisterBleSDKOnEnabledStateListener()");
        BodyFatScaleDevice scale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scale.setAdapterListener(null);
    }

    @Override
    public void onAdapterStateChanged(boolean flag) {
        DebugLogger.logDebug(tag, "OnEnabledState()--status:" + flag);
        // When the adapter turns off, scanning stops and an error is shown. When it turns on, a
        // scan starts only if fine location is already granted; otherwise nothing happens.
        if (!flag) {
            if (view == null) {
                return;
            }
            view.setScanningState(flag);
            bleScaleManager.stopScan();
            view.showErrorMessage(context.getResources().getString(R.string.ble_off));
        } else {
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
            if (!PermissionUtils.lacksPermissions(context, permissions)) {
                startScanDevice();
            }
        }
    }


    /**
     * 注册蓝牙广播监听器
     */
    public void registerBtAdapterStatusReceiver3() {
        DebugLogger.logDebug(tag, "registerBtAdapterStatusReceiver()");
        BodyFatScaleDevice scale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scale.registerStateReceiver();
    }

    /**
     * 注销蓝牙广播监听
     */
    public void unregisterBtAdapterStatusReceiver() {
        DebugLogger.logDebug(tag, "unRegisterBtAdapterStatusReceiver()");
        BodyFatScaleDevice scale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scale.unregisterStateReceiver();
    }

    /**
     * 注册删除蓝牙广播接收器
     */
    public void registerDeleteReceiver() {
        // The receiver is built only once, so calling register twice adds the same instance again
        // rather than a second one.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLogger.logDebug(tag, "Receiver intent: " + intent);
                    // The action is checked again because the filter is not the only gate on what
                    // onReceive might be handed.
                    if ("com.mivaro.action.delete_current_device".equals(intent.getAction())) {
                        BodyFatScaleDevice scale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
                        // The connection state is only logged; clearDevice runs whether or not the
                        // device is connected.
                        boolean connected = scale.isDeviceConnected(deviceId);
                        DebugLogger.logDebug(tag, "DeviceId:" + deviceId + "---deviceConnected:" + connected);
                        scale.clearDevice();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.action.delete_current_device");
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 解绑删除蓝牙广播接收器
     */
    public void unregisterDeleteReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    /**
     * 测脂设备连接启动
     */
    public void startDataRecord(String modelId, String deviceId) {
        BodyFatScaleDevice scale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // An owner that is null or flagged typeTwo uses the logged-in user's height, age and
        // gender. An owner flagged typeThree uses their own values. Any other flag binds no
        // listeners, so no result arrives.
        if ((owner == null || StatusFlags.typeTwo.equals(owner.getFlag()))) {
            scale.setListeners(modelId, deviceId,
                    userService.getHeight(),
                    UserInfoUtil.getAge(userService.getBirthday()),
                    userService.getGender(), null, this);
        } else if (StatusFlags.typeThree.equals(owner.getFlag())) {
            scale.setListeners(modelId, deviceId,
                    owner.getHeight(),
                    UserInfoUtil.getAge(owner.getBirthday()),
                    owner.getGender(), null, this);
        }
    }

    /**
     * 获取数据成功
     */
    @Override
    public void onResult(String modelId, String deviceId, String extra1, String extra2, BodyFatWeighDataRecord bodyFatWeighDataRecord) {
        // A null record is logged and dropped, leaving any earlier weighRecord in place.
        if (bodyFatWeighDataRecord == null) {
            DebugLogger.logError(tag, "onResult Error: bodyFatWeighDataRecord null !");
            return;
        }
        DebugLogger.logDebug(tag, "onResult: bodyFatWeighDataRecord - " + bodyFatWeighDataRecord);
        // The modelId is stamped on the record before it is stored, so a later upload carries it.
        bodyFatWeighDataRecord.setModelId(modelId);
        this.weighRecord = bodyFatWeighDataRecord;
        if (view != null) {
            // The view gets a new SmartDeviceInfo that holds only the two IDs from this callback.
            SmartDeviceInfo deviceInfo = new SmartDeviceInfo();
            deviceInfo.setDeviceId(deviceId);
            deviceInfo.setModelId(modelId);
            view.showDeviceInfo(deviceInfo);
        }
        //上传设备信息
        ReportDeviceConnLogParam deviceConnInfo = new ReportDeviceConnLogParam();
        // The log uses the record's own deviceId, not the deviceId field given at construction.
        deviceConnInfo.setDeviceId(this.weighRecord.getDeviceId());
        deviceConnInfo.setImei(DeviceUtils.getImei(context));
        // Both outcomes are only logged; a failed report does not affect the view.
        SyncDataManager.getInstance().reportConnLog(userService.getUserId(), deviceConnInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                DebugLogger.logDebug(tag, "Report device connect Log Success ");
            }

            @Override
            public void doFail(Exception e, String s) {
                DebugLogger.logDebug(tag, "Report device connect Log Fail ");
            }
        });
    }

    @Override
    public void onReportFailed(String message) {
        DebugLogger.logDebug(tag, "report data faild ");
        if (view != null) {
            view.showErrorMessage(message);
        }
    }

    /**
     * 上传称重数据
     */
    public void uploadDataRecord() {
        // For the main account the record is tagged labelOne and sent through updateRecordPair. On
        // both success and failure the view is told "1", so the screen moves on either way.
        if (owner == null || StatusFlags.typeTwo.equals(owner.getFlag())) {//主账户数据同步代码逻辑
            DebugLogger.logDebug(tag, "Upload DataRecord MAINACCOUNT");
            weighRecord.setData4(StatusFlags.labelOne);
            SyncDataManager.getInstance().updateRecordPair(null, weighRecord, StatusFlags.errorCount, new SyncCallback() {
                @Override
                public void doSuccess(Object o) {
                    DebugLogger.logDebug(tag, "Upload DataRecord MAINACCOUNT Success");
                    if (view != null && mainHandler != null) {
                        // Posting keeps the view call on the main looper, whatever thread the sync
                        // callback runs on.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.onRecordUploaded("1", weighRecord);
                            }
                        });
                    }
                }

                @Override
                public void doFail(Exception e, String s) {
                    DebugLogger.logDebug(tag, "Upload DataRecord MAINACCOUNT Fail: info - " + s);
                    if (view != null && mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.onRecordUploaded("1", weighRecord);
                            }
                        });
                    }
                }
            });
        } else if (StatusFlags.typeThree.equals(owner.getFlag())) {//亲情账户的数据同步
            weighRecord.setOwnerId(owner.getOwnerId());
            weighRecord.setData4(StatusFlags.labelTwo);
            Gson gson = new Gson();
            // Gson returns null for a null string, so a record without exp ends up with null
            // indicator infos.
            List<BodyFatWeighIndicatorInfo> exps = gson.fromJson(weighRecord.getExp(), new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>() {
            }.getType());
            weighRecord.setIndicatorInfos(exps);
            if (view != null && mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onRecordUploaded("2", weighRecord);
                    }
                });
            }
        }
    }

    /**
     * 移除待执行的扫描任务
     */
    public void removeScanMessages() {
        DebugLogger.logDebug(tag, "removeScanMessages");
        // Cancels a pending delayed start or restart, which breaks the restart loop from
        // onScanStopped.
        scanHandler.removeCallbacksAndMessages(null);
    }

    public void setOwner(SmartDeviceOwner owner) {
        // Takes effect on the next startDataRecord or uploadDataRecord call; listeners already
        // bound keep the old profile.
        this.owner = owner;
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        // Clearing the view first means callbacks that are still running skip their view updates.
        view = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (mainHandler != null) {
            mainHandler = null;
        }
        // Removing queued scan tasks stops the restart loop. restartScan then sees a null handler
        // and returns.
        scanHandler.removeCallbacksAndMessages(null);
        if (scanHandler != null) {
            scanHandler = null;
        }
    }
}
