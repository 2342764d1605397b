/*
 * Connects to body-fat scales in list order and measures the connected scale with the current
 * user's height, age and sex. Each result is saved through the sync manager. Message 1 on the
 * handler connects to devices.get(currentPosition). A failed connection is retried once, and a
 * second failure advances currentPosition, resets connectCount and posts message 1 again. The
 * shared BodyFatScaleDevice is looked up from DeviceManager by type on every call, and initBleSdk
 * runs before each connection attempt. Results arrive through onResult because this presenter is
 * passed as the report callback, and release reissues startMeasure with null ids and a null
 * callback.
 */
package com.mivaro.health.initial.mvp.presenter;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.ble.vtble.callback.BodyFatReportCallback;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.util.DeviceUtils;
import com.mivaro.health.devicemanager.util.UserInfoUtil;
import com.mivaro.health.initial.mvp.InitialView;
import com.mivaro.health.initial.mvp.model.ModelManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.List;

public class BodyFatDevicePresenter implements BodyFatReportCallback, InitialView {
    private static final String TAG = DeviceManagerConstants.LOG_PREFIX + "DevicePresenter";
    private final UserService2 userService;
    /**
     * Scales to visit in order, indexed by currentPosition; an index at or past its size ends the
     * walk.
     */
    private List<SmartDeviceInfo> devices = new ArrayList<>();
    /**
     * Index of the scale being tried; it advances only after that scale's connection has failed
     * twice.
     */
    private int currentPosition;
    /**
     * Attempts made for the current scale; connect increments it before each try, and the failure
     * path resets it to 0 when moving on.
     */
    private int connectCount;
    private ModelManager deviceModel;
    private Application application;

    /**
     * The no-argument Handler uses the Looper of the thread that builds the presenter, so the next
     * scale's connect runs on that thread; only message 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 1) {
                DebugLogger.logDebug(TAG, "mCurrentPosition:" + currentPosition + "---DevicesList size:" + devices.size());
                // Bounds check: with 3 scales, position 3 logs the end of the list instead of
                // connecting.
                if (currentPosition < devices.size()) {
                    SmartDeviceInfo nowGoingMeasureDevice = devices.get(currentPosition);
                    connect(nowGoingMeasureDevice);
                } else {
                    DebugLogger.logDebug(TAG, "DevicesList is end");
                }
            }
        }
    };

    public BodyFatDevicePresenter(Application application) {
        this.userService = (UserService2) ServiceLocator.get("user");
        this.deviceModel = ModelManager.getInstance();
        this.application = application;
    }

    /**
     * Prepares the shared body-fat scale device for one model; the second init argument is 1 when
     * DeviceUtils reports type "0" for the model id, and 0 for any other type, including null.
     */
    public void initBleSdk(SmartDeviceInfo smartDeviceInfo) {
        String modelId = smartDeviceInfo.getModelId();
        String deviceType = DeviceUtils.getDeviceType(modelId);
        DebugLogger.logDebug(TAG, "initBleSdk()---deviceType:" + deviceType);
        BodyFatScaleDevice bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        bodyFatScaleDevice.init(application, "0".equals(deviceType) ? 1 : 0, modelId, false);
    }

    private void connect(final SmartDeviceInfo smartDeviceInfo) {
        DebugLogger.logDebug(TAG, "connect()---start");
        initBleSdk(smartDeviceInfo);
        final String modelId = smartDeviceInfo.getModelId();
        final String deviceId = smartDeviceInfo.getDeviceId();
        String deviceType = DeviceUtils.getDeviceType(modelId);
        // Only type "0" models switch measuring on through DeviceUtils before the connection
        // starts.
        if ("0".equals(deviceType)) {
            DeviceUtils.setMeasureEnabled(true);
        }
        // Counted before the attempt, so the first try leaves it at 1 and the retry at 2;
        // onConnectFail compares against this value.
        connectCount++;
        DebugLogger.logDebug(TAG, "handleResult()---pid:" + modelId + "---deviceId:" + deviceId);
        BodyFatScaleDevice bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        bodyFatScaleDevice.connect(deviceId, modelId, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                DebugLogger.logDebug(TAG, "onStartConnect()");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                DebugLogger.logDebug(TAG, "onConnectFail()");
                // Trace: the first failure sees 1 and retries through connect, which raises the
                // count to 2; the second failure moves to the next index, resets the count and
                // posts message 1.
                if (connectCount <= 1) {
                    DebugLogger.logDebug(TAG, "onConnectFail()---retry connect connectCount:" + connectCount);
                    connect(smartDeviceInfo);
                } else {
                    currentPosition++;
                    connectCount = 0;
                    // Removing any queued message 1 first keeps at most one advance pending, so
                    // the next scale is not connected twice.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                DebugLogger.logDebug(TAG, "onConnectSuccess()");
                // The measurement uses the ids captured when connect was called, not the
                // BleDevice delivered here.
                startMeasurement(modelId, deviceId);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                DebugLogger.logDebug(TAG, "onDisConnected()");
            }
        });
    }

    /**
     * The current user's height, age from birthday and sex go with the request, and this presenter
     * receives the results.
     */
    public void startMeasurement(String modelId, String deviceId) {
        BodyFatScaleDevice bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        bodyFatScaleDevice.startMeasure(modelId, deviceId, userService.getHeight(), UserInfoUtil.getAge(userService.getBirthday()),
                userService.getSex(), null, this);
    }

    @Override
    public void onResult(String modelId, String mac, String pid, String timestamp, BodyFatWeighDataRecord bodyFatWeighDataRecord) {
        // A null record is logged and dropped, and nothing is saved.
        if (bodyFatWeighDataRecord == null) {
            DebugLogger.logError(TAG, "onResult error:  bodyFatWeighDataRecord null !");
            return;
        }
        DebugLogger.logDebug(TAG, "onResult: bodyFatWeighDataRecord - " + bodyFatWeighDataRecord);
        // The record is stamped with the model id and with labelOne in data4 before it goes to the
        // sync manager with errorCount and a null first argument; the outcome is only logged.
        bodyFatWeighDataRecord.setModelId(modelId);
        bodyFatWeighDataRecord.setData4(StatusFlags.labelOne);
        SyncDataManager.getInstance().updateRecordPair(null, bodyFatWeighDataRecord, StatusFlags.errorCount, new SyncCallback() {
            @Override
            public void doSuccess(Object t) {
                DebugLogger.logDebug(TAG, "DevicePresenter onResult saveBodyFatWeighReport onSuccess result: " + t);
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "DevicePresenter onResult saveBodyFatWeighReport doFail info: " + info + "; e: " + e);
            }
        });
    }

    @Override
    public void onError(String error) {
        // Report errors are only logged; the device walk is not advanced.
        DebugLogger.logDebug(TAG, "report data faild ");
    }

    @Override
    public void release() {
        // Reissues startMeasure with null ids and a null callback in place of this presenter,
        // keeping the same user profile values.
        BodyFatScaleDevice bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        bodyFatScaleDevice.startMeasure(null, null, userService.getHeight(), UserInfoUtil.getAge(userService.getBirthday()),
                userService.getSex(), null, null);
    }
}
