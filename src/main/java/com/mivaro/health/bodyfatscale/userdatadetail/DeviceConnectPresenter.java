/*
 * Connects a body-fat scale over BLE for one device id and model id, starts weighing with the
 * profile of whoever owns the device, and reports connection state and weigh results to a
 * UserDataCallback view. Every scale call goes through the "Body_fat_scale" device, which is
 * looked up from DeviceManager each time. startConnectDevice builds a device record and hands it
 * to connectDeviceInfo, whose GATT callback refreshes the view's connection state, retries after a
 * first failure, and on success starts measuring and uploads a connection log. Weigh results come
 * back through onMeasureResult, which tags each record by owner type and posts it to the view on
 * the main thread. setOwner should run before a connection succeeds so that startMeasure picks the
 * right profile.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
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
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.device.scale.callback.BodyFatReportCallback;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.util.DeviceTypeUtils;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：蓝牙连接界面Presenter层
 */
public class DeviceConnectPresenter implements BleSdkManager.AdapterStateListener, UserDetailContract.UserDetailBaseView, BodyFatReportCallback {

    private final String logTag = DeviceManagerConstants.TAG_PREFIX + "DevicePresenter";

    private Context context;
    @NonNull
    private UserDetailContract.UserDataCallback view;
    private Application application;
    private final String deviceId;
    private final String productId;

    private final DeviceSyncManager dataManager;
    private final UserService2 userService;
    private Handler mainHandler;
    //当前设备绑定的使用者
    private SmartDeviceOwner owner = null;

    /**
     * Counts calls to connectDeviceInfo over this presenter's life and is never reset here;
     * onConnectFail retries only while it is at most 1.
     */
    private int connectCount;
    /**
     * Created once by registerDeleteReceiver and reused on later registrations, so
     * unregisterDeleteReceiver removes the same instance.
     */
    private BroadcastReceiver statusReceiver;

    public DeviceConnectPresenter(@NonNull UserDetailContract.UserDataCallback view, Application application,
                                  String deviceId, String productId) {
        this.view = view;
        // Both fields hold the application, so resource lookups and LocalBroadcastManager use the
        // application context rather than an activity.
        this.context = application;
        this.application = application;
        this.deviceId = deviceId;
        this.productId = productId;
        userService = (UserService2) ServiceLocator.getService("user");
        this.dataManager = DeviceSyncManager.getInstance(context);
        // Bound to the main looper so that results from sync callbacks reach the view on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开启BLE扫描连接设备
     */
    public void startConnectDevice() {
        DebugLogger.logDebug(logTag, "startConnectDevice()---mDeviceId:" + deviceId + "---mPid:" + productId);
        // Only the id and model id are set, and these are the only two fields connectDeviceInfo
        // reads.
        SmartDeviceInfo smartDevice = new SmartDeviceInfo();
        smartDevice.setDeviceId(deviceId);
        smartDevice.setModelId(productId);
        connectDeviceInfo(smartDevice);

    }

    /**
     * 初始化配置BLE sdk
     */
    public void initBleSdk2(String pid) {
        String deviceType = DeviceTypeUtils.getDeviceType(pid);
        DebugLogger.logDebug(logTag, "initBleSdk()---deviceType:" + deviceType);
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // If getDeviceType returns "0", scale type 1 is passed; any other value, including null,
        // gives 0.
        int scaleType = "0".equals(deviceType) ? 1 : 0;
        scaleDevice.init(application, scaleType, pid, false);

    }

    /**
     * 设置设备owner
     *
     * @param owner
     */
    public void setOwner(SmartDeviceOwner owner) {
        this.owner = owner;
    }


    private void connectDeviceInfo(SmartDeviceInfo info) {

        final String pid = info.getModelId();
        final String devId = info.getDeviceId();
        String deviceType = DeviceTypeUtils.getDeviceType(pid);
        // Only type "0" switches measuring on through DeviceTypeUtils before connecting; for other
        // types that flag is left unchanged.
        if ("0".equals(deviceType)) {
            DeviceTypeUtils.setMeasureEnabled(true);
        }
        // The counter is raised before connecting, so the retry check in onConnectFail already
        // includes this attempt.
        connectCount++;
        DebugLogger.logDebug(logTag, "handleResult()---pid:" + pid + "---deviceId:" + devId);
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scaleDevice.connect(devId, pid, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                DebugLogger.logDebug(logTag, "onStartConnect()");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                DebugLogger.logDebug(logTag, "onConnectFail()");
                // Asks the scale for its real connection state rather than assuming it is
                // disconnected.
                updateConnectState(devId);
                //重连设备
                if (connectCount <= 1) {
                    DebugLogger.logDebug(logTag, "onConnectFail()---retry connect connectCount:" + connectCount);
                    connectDeviceInfo(info);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                DebugLogger.logDebug(logTag, "onConnectSuccess()");
                updateConnectState(devId);
                // Measuring starts only once the link is up, and it uses whatever owner is set at
                // this moment.
                startMeasure(pid, devId);
                ReportDeviceConnLogParam reportParam = new ReportDeviceConnLogParam();
                reportParam.setDeviceId(devId);
                // The log carries the device id and the phone's IMEI; success and failure of the
                // upload are only logged.
                reportParam.setImei(DeviceUtils.getImei(context));
                // 上传设备连接记录
                SyncDataManager.getInstance().reportConnLog(userService.getCustNum(), reportParam, new SyncCallback() {
                    @Override
                    public void doSuccess(Object object) {
                        DebugLogger.logDebug(logTag, "Report device connect Log Success ");
                    }

                    @Override
                    public void doFail(Exception e, String s) {
                        DebugLogger.logDebug(logTag, "Report device connect Log Fail ");
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                DebugLogger.logDebug(logTag, "onDisConnected()");
                updateConnectState(devId);
            }
        });
    }


    /**
     * 更新Device连接状态
     */
    private void updateConnectState(String deviceId) {

        // release sets view to null, and connect callbacks can still arrive after that.
        if (view == null) {
            return;
        }
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        boolean deviceConnected = scaleDevice.isDeviceConnected(deviceId);
        view.onConnectStateChanged(deviceConnected);
        // Both view methods receive the same value, which is read from the scale.
        view.onDeviceConnected(deviceConnected);
    }

    public void registerEnabledStateListener() {

        DebugLogger.logDebug(logTag, "setBleSDKOnEnabledStateListener()");
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // Makes this presenter the receiver of onAdapterStateChanged from the scale.
        scaleDevice.setEnabledStateListener(this);
    }


    /**
     * 蓝牙BtAdpater状态监听开关
     *
     * @param status true开启 false关闭
     */
    @Override
    public void onAdapterStateChanged(boolean status) {
        DebugLogger.logDebug(logTag, "OnEnabledState()--status:" + status);
        // When the adapter is off, the view is marked disconnected and shown the ble_off string.
        // When it is on, the connection is rebuilt from scratch through startConnectDevice, which
        // counts as another attempt.
        if (!status) {
            if (view == null) {
                return;
            }
            view.onConnectStateChanged(status);
            view.onBleError(context.getResources().getString(R.string.ble_off));
        } else {
            startConnectDevice();
        }
    }

    /**
     * 注册蓝牙BtAdpater状态监听
     */
    public void registerBtAdapterStatusReceiver2() {
        DebugLogger.logDebug(logTag, "registerBtAdapterStatusReceiver()");
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scaleDevice.registerAdapterStatusReceiver();
    }

    /**
     * 解注册蓝牙BtAdpater状态监听
     */
    public void unregisterBtAdapterStatusReceiver() {
        DebugLogger.logDebug(logTag, "unRegisterBtAdapterStatusReceiver()");
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        scaleDevice.unregisterAdapterStatusReceiver();
    }

    /**
     * 注册接收删除Action
     */
    public void registerDeleteReceiver() {
        if (statusReceiver == null) {
            // The receiver instance is created lazily so that repeated register and unregister
            // calls pair up on the same object.
            statusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLogger.logDebug(logTag, "Receiver intent: " + intent);

                    if ("com.mivaro.action.delete_current_device".equals(intent.getAction())) {
                        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
                        // The connected state is only logged; disconnect is called whether or not
                        // the device is connected.
                        boolean deviceConnected = scaleDevice.isDeviceConnected(deviceId);
                        DebugLogger.logDebug(logTag, "DeviceId:" + deviceId + "---deviceConnected:" + deviceConnected);
                        scaleDevice.disconnect();
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.action.delete_current_device");
        // Registered with LocalBroadcastManager, so only broadcasts sent through it in this
        // process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver, filter);
    }

    /**
     * 解注册接收删除Action
     */
    public void unregisterDeleteReceiver() {
        // Does nothing if registerDeleteReceiver never ran.
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
        }
    }

    /**
     * 设备开始测量，监听称重结果
     *
     * @param productId
     * @param deviceId
     */
    public void startMeasure(String productId, String deviceId) {
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        //设备绑定账号为主账号
        if (owner == null || StatusFlags.typeTwo.equals(owner.getFlag())) {
            scaleDevice.startMeasure(productId, deviceId, userService.getHeight(),
                    UserInfoHelper.getAge(userService.getBirthday()), userService.getGender(), null, this);
        } else if (StatusFlags.typeThree.equals(owner.getFlag())) {//设备所有者为子账号
            scaleDevice.startMeasure(productId, deviceId, owner.getHeight(),
                    UserInfoHelper.getAge(owner.getBirthday()), owner.getGender(), null, this);
        }
    }


    @Override
    public void onMeasureResult(String pid, String deviceId, String weight, String impedance, final BodyFatWeighDataRecord bodyFatWeighDataRecord) {
        // A null record is only logged; the view is not told.
        if (bodyFatWeighDataRecord == null) {
            DebugLogger.logError(logTag, "onResult Error: bodyFatWeighDataRecord null !");
            return;
        }
        DebugLogger.logDebug(logTag, "onResult: bodyFatWeighDataRecord - " + bodyFatWeighDataRecord);

        bodyFatWeighDataRecord.setModelId(pid);
        //设备绑定账号为主账号
        if (owner == null || StatusFlags.typeTwo.equals(owner.getFlag())) {
            DebugLogger.logDebug(logTag, "Upload DataRecord MAINACCOUNT");
            // A main-account record gets labelOne in data4 and is uploaded through
            // SyncDataManager.
            bodyFatWeighDataRecord.setData4(StatusFlags.labelOne);
            SyncDataManager.getInstance().updateRecordPair(null, bodyFatWeighDataRecord, StatusFlags.errorCount, new SyncCallback() {
                @Override
                public void doSuccess(Object object) {
                    DebugLogger.logDebug(logTag, "Upload DataRecord MAINACCOUNT Success");
                    if (view != null) {
                        // Posted to the main thread. The view is checked again inside the Runnable
                        // because release may run before the post executes.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) view.onReportSuccess("1", bodyFatWeighDataRecord);
                            }
                        });
                    }
                }

                @Override
                public void doFail(Exception e, String info) {
                    DebugLogger.logDebug(logTag, "Upload DataRecord MAINACCOUNT Fail: info - " + info);
                    if (view != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) view.onReportSuccess("1", bodyFatWeighDataRecord);
                            }
                        });
                    }
                }
            });
        } else if (StatusFlags.typeThree.equals(owner.getFlag())) {        //设备所有者为子账号
            // A sub-account record gets the owner id and labelTwo. Its indicator list is parsed
            // from the JSON in getExp into BodyFatWeighIndicatorInfo objects. This branch does no
            // upload; the view gets the record with label "2" directly.
            bodyFatWeighDataRecord.setOwnerId(owner.getOwnerId());
            bodyFatWeighDataRecord.setData4(StatusFlags.labelTwo);

            List<BodyFatWeighIndicatorInfo> indicatorInfos = new Gson().fromJson(bodyFatWeighDataRecord.getExp(), new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>() {
            }.getType());
            bodyFatWeighDataRecord.setIndicatorInfos(indicatorInfos);
            if (view != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) view.onReportSuccess("2", bodyFatWeighDataRecord);
                    }
                });
            }
        }
    }

    @Override
    public void onReportFailed(String error) {
        // Failures are only logged.
        DebugLogger.logDebug(logTag, "report data faild ");
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        // This only drops the view. Receivers and the adapter listener still have to be removed
        // with the unregister methods.
        view = null;
    }

}
