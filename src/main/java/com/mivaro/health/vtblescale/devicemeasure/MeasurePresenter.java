/*
 * Drives one scale measurement: it keeps a BLE scan running for a given scale, feeds live and
 * stable weights to the view, and turns the final body-fat record into a report. The activity
 * calls setModelId and then init, which picks the main-user or family-member profile and starts
 * scanning and measuring on the shared body-fat scale device. Each scan stop triggers a rescan
 * five seconds later on a main-looper handler, until removeScanMessages clears it. onResult stores
 * the record and asks the view to check binding; the view then calls saveMeasureRecord, which
 * uploads or prepares the record and hands it back with a report type.
 */
package com.mivaro.health.vtblescale.devicemeasure;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.bleopen.ble.BleSdkManager;
import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.device.ReportDeviceConnLogParam;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.device.scale.BodyFatCallbacks;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.vtble.VtBleSdkManager;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class MeasurePresenter implements BleSdkManager.AdapterStateListener, BodyFatCallbacks.BodyFatReportCallback, BodyFatCallbacks.WeightCallback,
        VtBleSdkManager.ScanCallback, MeasureContract.MeasureController {

    private static String TAG = DeviceManagerConstants.TAG_PREFIX + "VTMeasurePresenter";
    private MeasureContract.MeasureView view;

    private String deviceId;
    private String modelId;
    private Context context;
    private UserService2 userService;

    private DeviceSyncManager scaleHelper;
    /**
     * Shared body-fat scale device from the device manager; scanning, measuring and adapter
     * listeners all go through it.
     */
    private BodyFatScaleDevice scaleManager;


    /**
     * Chooses how saveMeasureRecord handles the record; init sets it from the selected owner, and
     * it starts as the main-account value.
     */
    private String accountType = StatusFlags.typeTwo;


    /**
     * The latest final record from onResult; saveMeasureRecord reads it, so it must run after a
     * result has arrived.
     */
    private BodyFatWeighDataRecord bodyFatRecord;
    /**
     * Set only for a family member in init, and copied onto that member's record on save.
     */
    private String ownerId;
    /**
     * Bound to the main looper, so delayed rescans run on the UI thread; removeScanMessages drops
     * all of them.
     */
    private Handler handler;

    public MeasurePresenter(MeasureContract.MeasureView view, String deviceId, int mode, Context applicationContext) {
        this.view = view;
        this.context = applicationContext;
        this.deviceId = deviceId;
        userService = (UserService2) ServiceLocator.getService("user");

        scaleManager = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");

        scaleHelper = DeviceSyncManager.getInstance(applicationContext);

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(Application application, SmartDeviceOwner owner) {

        DebugLogger.debug(TAG, "VTMeasurePresenter init owner: " + owner);

        // startScan returns a delay in milliseconds; any value other than -1 schedules a second
        // scan after that delay.
        long delayTime = scaleManager.startScan(deviceId, this);
        if (delayTime != -1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLogger.debug(TAG, "init - Start Scan Device");
                    scaleManager.startScan(deviceId, MeasurePresenter.this);
                }
            }, delayTime);
        }

        // No owner, or an owner flagged as the main type, measures with the signed-in user's
        // height, age and gender; any other owner uses that owner's own profile and id.
        if (owner == null || StatusFlags.typeTwo.equals(owner.getFlag())) {
            accountType = StatusFlags.typeTwo;
            // modelId comes from setModelId, so that call must precede init or the measurement
            // starts with a null model id.
            scaleManager.initMeasure(modelId, deviceId, userService.getHeight(),
                    UserInfoHelper.UserInfoUtil.getAge(userService.getBirthday()),
                    userService.getGender(), this, this);
        } else {
            accountType = StatusFlags.typeThree;
            ownerId = owner.getOwnerId();
            String height = owner.getHeight();
            String age = UserInfoHelper.UserInfoUtil.getAge(owner.getBirthday());
            String sex = owner.getGender();
            String weight = owner.getWeight();
            DebugLogger.debug(TAG, "VTMeasurePresenter init  height: " + height + "; age: " + age +
                    "; sex: " + sex + "; weight: " + weight + "; mModelId: " + modelId);

            scaleManager.initMeasure(modelId, deviceId, height, age,
                    owner.getGender(), this, this);
        }
    }

    @Override
    public void restartScan() {
        // Called after each scan stop and each failed bind check, so scanning repeats every 5000
        // ms until the posted runnables are removed.
        handler.postDelayed(new Runnable() {
            public void run() {
                DebugLogger.debug(TAG, "run SCAN_RESTART_DELAYED");
                scaleManager.startScan(deviceId, MeasurePresenter.this);
            }
        }, 5000);
    }

    @Override
    public void setModelId(String modelId, String productId) {
        // The product id is ignored; only the model id is kept for initMeasure.
        this.modelId = modelId;
    }

    public void stopScan() {
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scaleDevice.stopScan();
    }

    @Override
    public void registerAdapterStatusReceiver() {
        DebugLogger.debug(TAG, "registerBtAdapterStatusReceiver()");
        ((BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale")).registerBtAdapterStatusReceiver();
    }

    @Override
    public void unregisterAdapterStatusReceiver() {
        DebugLogger.debug(TAG, "unRegisterBtAdapterStatusReceiver()");
        ((BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale")).unregisterBtAdapterStatusReceiver();
    }

    @Override
    public void onAdapterStateChanged(boolean enabled) {
        // Turning Bluetooth off reports the error to the view and stops the scan; turning it on
        // does nothing here.
        if (!enabled) {
            if (view != null) {
                view.onError(context.getResources().getString(R.string.measure_ble_off));
            }
            stopScan();
        }
    }

    @Override
    public void registerBleStateListener() {
        DebugLogger.debug(TAG, "registerBleSDKOnEnabledStateListener()");

        ((BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale"))
                .setBleEnabledStateListener(this);
    }

    @Override
    public void unregisterBleStateListener() {
        DebugLogger.debug(TAG, "unRegisterBleSDKOnEnabledStateListener()");

        ((BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale"))
                .setBleEnabledStateListener((BleSdkManager.AdapterStateListener) null);
    }

    @Override
    public void onScanStopped() {
        DebugLogger.debug(TAG, "onScanStop");
        //扫描停止后重新再scan
        restartScan();
    }

    @Override
    public void onDeviceFound(BleDevice bleDevice) {

    }

    // 测量实时数据
    @Override
    public void onChangingData(BodyFatBean bodyFatBean) {
        DebugLogger.debug(TAG, "On ChangingData");
        // Samples without a changing weight are dropped, so showWeight only receives live samples
        // that carry one.
        if (bodyFatBean == null || bodyFatBean.getChangingWeight() == null) {
            DebugLogger.debug(TAG, "On ChangingData failed");
            return;
        }
        if (view != null) {
            view.showWeight(bodyFatBean, false);
        }
    }

    // 最终数据
    @Override
    public void onStableData(BodyFatBean bodyFatBean) {
        DebugLogger.debug(TAG, "On StableData");
        // The same guard applies to the final weight, which the view shows as stable and uses to
        // start its blink.
        if (bodyFatBean == null || bodyFatBean.getWeight() == null) {
            DebugLogger.debug(TAG, "On StableData failed");
            return;
        }

        if (view != null) {
            view.showWeight(bodyFatBean, true);
        }
    }

    /**
     * 体脂数据最终值
     * modelId:                 设备型号ID
     * deviceId:                设备ID
     * macAddress:              mac地址
     * bodyFatWeighDataRecord   体脂称重数据
     */
    @Override
    public void onResult(String modelId, String deviceId, String macAddress, String midCode, BodyFatWeighDataRecord bodyFatWeighDataRecord) {
        if (bodyFatWeighDataRecord == null) {
            DebugLogger.error(TAG, "onResult error:  bodyFatWeighDataRecord null !");
            return;
        }
        DebugLogger.debug(TAG, "onResult: bodyFatWeighDataRecord - " + bodyFatWeighDataRecord);
        // The model id from the callback is stamped on the record before it is kept for
        // saveMeasureRecord.
        bodyFatWeighDataRecord.setModelId(modelId);
        bodyFatRecord = bodyFatWeighDataRecord;

        // The bind check runs through the view, which passes its known device and device details
        // to the bind presenter; without a view the record is kept but not saved.
        if (view != null) {
            SmartDeviceInfo smartDeviceInfo = new SmartDeviceInfo();
            smartDeviceInfo.setDeviceId(deviceId);
            smartDeviceInfo.setModelId(modelId);

            view.checkBind(smartDeviceInfo);
        }

        // The connection log is reported whether or not a view is attached; both outcomes are only
        // logged.
        ReportDeviceConnLogParam reportDeviceConnLogParam = new ReportDeviceConnLogParam();
        reportDeviceConnLogParam.setDeviceId(bodyFatRecord.getDeviceId());
        reportDeviceConnLogParam.setImei(DeviceUtils.getImei(context));

        SyncDataManager.getInstance().reportConnLog(userService.getUserId(), reportDeviceConnLogParam, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                DebugLogger.debug(TAG, "Report device connect Log Success ");
            }

            @Override
            public void doFail(Exception e, String s) {
                DebugLogger.debug(TAG, "Report device connect Log Fail ");
            }
        });
    }

    @Override
    public void onError(String errorInfo) {
        if (view != null) {
            view.onError(errorInfo);
        }
    }

    @Override
    public void saveMeasureRecord() {
        // Main account: marks the record with the first label and uploads it; the report opens
        // with type "1" whether the upload succeeds or fails.
        if (StatusFlags.typeTwo.equals(accountType)) {
            DebugLogger.debug(TAG, "Upload DataRecord MAINACCOUNT");
            bodyFatRecord.setData4(StatusFlags.labelOne);
            SyncCallback syncCallback = new SyncCallback() {
                @Override
                public void doSuccess(Object o) {

                    if (view != null) {
                        view.onReportReady("1", bodyFatRecord);
                    }
                }

                @Override
                public void doFail(Exception e, String s) {
                    if (view != null) {
                        view.onReportReady("1", bodyFatRecord);
                    }
                }
            };

            SyncDataManager.getInstance().updateRecordPair(null, bodyFatRecord, StatusFlags.errorCount, syncCallback);
        } else if (StatusFlags.typeThree.equals(accountType)) {
            bodyFatRecord.setOwnerId(ownerId);
            bodyFatRecord.setData4(StatusFlags.labelTwo);
            String json = bodyFatRecord.getExp();
            Gson gson = new Gson();

            // The TypeToken keeps the ArrayList element type so Gson builds
            // BodyFatWeighIndicatorInfo objects rather than maps.
            List<BodyFatWeighIndicatorInfo> recordInfoList = gson.fromJson(json, new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>() {
            }.getType());
            bodyFatRecord.setIndicatorInfos(recordInfoList);

            if (view != null) {
                view.onReportReady("2", bodyFatRecord);
            }
        }
    }

    @Override
    public void removeScanMessages() {
        DebugLogger.debug(TAG, "removeScanMessages");
        // A null token removes every pending runnable on this handler, including the initial
        // delayed scan and any 5000 ms rescan.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        DebugLogger.debug(this, "destroy");
        // Only the view is dropped; later scale callbacks still run but skip every view call.
        view = null;
    }

}
