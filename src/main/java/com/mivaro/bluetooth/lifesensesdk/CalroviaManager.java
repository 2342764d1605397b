/*
 * Runs a single-device connect and measurement flow on LsBleManager: search by MAC, pair, then
 * receive data. startConnect ends any earlier session and searches for the configured device
 * types. The first result whose MAC equals the target is stored, searching stops, and a pairing
 * request follows one second later; its outcome reaches the BleGattCallback on the main thread.
 * startDataReceive registers that device and starts the receive service. There, body-fat readings
 * stamped no later than its start time are buffered as offline data and uploaded when the first
 * newer reading arrives. All state lives in one singleton, and init must run first.
 */
package com.mivaro.bluetooth.lifesensesdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.SexType;
import com.mivaro.bluetooth.lifesensesdk.database.DeviceInfoSaveTask;
import com.mivaro.bluetooth.lifesensesdk.parser.PacketUtils;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bluetoothlibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snblemodule.callback.BleGattCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * 乐心体脂秤
 */
public class CalroviaManager {

    private final String tag = getClass().getSimpleName();
    /**
     * Created in init. Before init it is null. stopService, stopSearch and Wi-Fi config results
     * all clear it.
     */
    private List<LsDeviceInfo> deviceList;// 用来存放已搜索到的设备
    /**
     * Set only by init; many callbacks below return early while it is null, so events arriving
     * before init are dropped.
     */
    private Context context;
    private LsDeviceInfo targetDevice = null;// 目标连接的设备
    /**
     * Bound to the main looper in init; delayed pairing and receive-start requests, pairing
     * results and stable readings all run through it, and stopService cancels whatever is still
     * pending on it.
     */
    private Handler handler;
    /**
     * True only between startPairing sending its request and the first onPairResults; that
     * callback ignores results while it is false and resets it, so each request yields at most one
     * connect success or failure.
     */
    private boolean pairing;
    private BleGattCallback gattCallback;
    private String targetName;
    /**
     * Compared with String.equals against each search result's MAC, so it must match the SDK's MAC
     * format exactly, including case and colons.
     */
    private String targetMac;
    // 乐心体脂秤相关回调
    GetDataCallback dataCallback;
    /**
     * Offline readings collect in dataList and are attached here only when the upload is sent;
     * startDataReceive replaces both.
     */
    OfflineDataBean offlineData;//离线数据
    List<OfflineDataBean.DataListBean> dataList;
    private List<DeviceType> deviceTypes;
    /**
     * Seconds since the epoch when startDataReceive ran; body-fat readings whose UTC is at or
     * before it count as offline, and it drops to 0 after the first offline batch is uploaded.
     */
    private double startTime = 0;

    private CalroviaManager() {

    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE lazily and exactly once, on the first
     * getInstance call, without explicit locking.
     */
    private static class SingletonHolder {
        private static final CalroviaManager INSTANCE = new CalroviaManager();
    }

    public static CalroviaManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must run before any other method: it creates the handler and the found-device list that
     * startPairing, stopService and the search callback rely on. Calling it again replaces both.
     */
    public void init(Context context) {
        this.context = context;
        LsBleManager.getInstance().initialize(this.context);
        LogX.i("乐心SDK版本号", "LSDevice Bluetooth SDK Version:ble_module_v1.4.7 formal-2 20181204");
        LsBleManager.getInstance().enableWriteDebugMessageToFiles(false, "calrovia bluetooth");
        LsBleManager.getInstance().setBlelogFilePath(Environment.getExternalStorageDirectory().getPath() + File.separator + "bluetoothTest/log", "sky", "test"); //用于本地调试
        deviceList = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 是否有该设备广播包
     *
     * @param deviceName 设备名称
     * @param macAddress1 扫描到的设备 mac 地址
     * @return boolean
     */
    private boolean isDeviceFound(String deviceName, String macAddress1) {
        boolean deviceFound = false;
        // Matching uses the MAC alone, with exact case-sensitive equality; a null or empty MAC
        // returns false at once.
        if (macAddress1 == null || macAddress1.length() == 0) return deviceFound;
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                LsDeviceInfo device = deviceList.get(i);
                // Null entries and entries without a MAC are skipped rather than failing the scan.
                if (device == null || device.getMacAddress() == null) continue;
                if (device.getMacAddress().equals(macAddress1)) {
                    deviceFound = true;
                    break;
                }
            }
        }
        return deviceFound;
    }

    // 启动设备配对请求
    public void startPairing() {
        // Runs after a 1000 ms delay on the main thread and does nothing if targetDevice is null
        // by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (targetDevice != null) {
                    pairing = true;
                    logMessage("send device pairing request now [" + targetMac + "]");
                    // User info is attached only when setUserInfo was last called with config true
                    // and its numbers parsed; otherwise the scale is paired without it.
                    if (sendUserInfo && userInfo != null) {
                        LogX.e("配对设置用户信息内容", userInfo.toString());
                        targetDevice.setUserInfo(userInfo);
                    }
                    LsBleManager.getInstance().pairingWithDevice(targetDevice, pairCallback);
                    // The device ID is the MAC without colons, for example AA:BB:CC:DD:EE:FF
                    // becomes AABBCCDDEEFF, the same form onDeviceOperationCommandUpdate
                    // registers; it is set only after the pairing call is issued.
                    targetDevice.setDeviceId(targetDevice.getMacAddress().replace(":", ""));
                }
            }
        }, 1000);
    }

    /**
     * Tears down the current session: cancels pairing only while the manager reports DEVICE_PAIR,
     * stops the data receive service, forgets found devices, tells the current gattCallback it is
     * disconnected and drops all pending handler tasks. All of this is inside one try, so when an
     * earlier step throws, the later steps are skipped and the exception is only printed.
     */
    public void stopService() {
        try {
            ManagerStatus status = LsBleManager.getInstance().getLsBleManagerStatus();
            logMessage("send stop request !!!,status >> " + status);
            if (status == ManagerStatus.DEVICE_PAIR) {
                // 停止配对
                LsBleManager.getInstance().cancelDevicePairing(targetDevice);
            }
            LsBleManager.getInstance().stopDataReceiveService();
            if (deviceList != null && deviceList.size() > 0) {
                deviceList.clear();
            }
            // The callback notified here is the one from the previous startConnect, since
            // startConnect calls this method before storing the new one.
            if (gattCallback != null){
                gattCallback.onDisConnected( false, null, null,  0);
            }
            // Removes queued pairing and receive-start runnables so a delayed request from the old
            // session cannot fire into the next one.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops scanning only if the manager is still in DEVICE_SEARCH, then clears the found list so
     * the next search treats every device as new.
     */
    public void stopSearch() {
        try {
            if (LsBleManager.getInstance().getLsBleManagerStatus() == ManagerStatus.DEVICE_SEARCH) {
                // 停止扫描
                LsBleManager.getInstance().stopSearch();
            }
            deviceList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接设备
     *
     * @param mac 目标设备 mac 地址
     * @param name 目标设备名
     * @param callback 连接状态相关回调，数据相关回调单独处理
     */
    public void startConnect(String mac, String name, BleGattCallback callback) {
        // Ends any earlier session first, which also sends the earlier callback a disconnect,
        // before this call's fields replace the old ones.
        stopService();
        try {
            gattCallback = callback;
            targetMac = mac;
            targetName = name;
            // Cleared so that the first matching search result becomes the new target;
            // onSearchResults starts no further pairing once it is set.
            targetDevice = null;
            pairing = false; // 是否正在配对
            //搜索设备
            LsBleManager.getInstance().searchLsDevice(searchCallback, getDeviceTypes(), BroadcastType.ALL);
            // 开始连接，更新界面
            gattCallback.onStartConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索的设备类型，取自设置项 device_type，未设置时使用默认类型
     * @return deviceTypes
     */
    private List<DeviceType> getDeviceTypes() {
        // With readAgain false, the XML defaults are written only if they have never been applied
        // before, so a saved user choice is kept. The multi-select device_type set is then read,
        // and the result is also stored in the deviceTypes field.
        PreferenceManager.setDefaultValues(context, R.xml.setting, false);
        Set<String> deviceTypeSet = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("device_type", null);
        if (deviceTypeSet == null || deviceTypeSet.size() == 0) {
            // A missing or empty set falls back to all six types that parseDeviceTypes recognizes.
            deviceTypes = new ArrayList<>();
            deviceTypes.add(DeviceType.SPHYGMOMANOMETER);
            deviceTypes.add(DeviceType.FAT_SCALE);
            deviceTypes.add(DeviceType.WEIGHT_SCALE);
            deviceTypes.add(DeviceType.HEIGHT_RULER);
            deviceTypes.add(DeviceType.PEDOMETER);
            deviceTypes.add(DeviceType.KITCHEN_SCALE);

        } else {
            deviceTypes = parseDeviceTypes(deviceTypeSet);
        }
        return deviceTypes;
    }

    /**
     * Maps each stored string to the DeviceType whose toString equals it; unmatched strings are
     * skipped, so a set with no valid entries yields an empty list rather than the defaults.
     */
    private List<DeviceType> parseDeviceTypes(Set<String> deviceTypeSet) {
        List<DeviceType> deviceTypes = new ArrayList<>();
        for (String deviceType : deviceTypeSet) {
            if (deviceType.equals(DeviceType.FAT_SCALE.toString())) {
                deviceTypes.add(DeviceType.FAT_SCALE);
            } else if (deviceType.equals(DeviceType.HEIGHT_RULER.toString())) {
                deviceTypes.add(DeviceType.HEIGHT_RULER);
            } else if (deviceType.equals(DeviceType.KITCHEN_SCALE.toString())) {
                deviceTypes.add(DeviceType.KITCHEN_SCALE);
            } else if (deviceType.equals(DeviceType.PEDOMETER.toString())) {
                deviceTypes.add(DeviceType.PEDOMETER);
            } else if (deviceType.equals(DeviceType.SPHYGMOMANOMETER.toString())) {
                deviceTypes.add(DeviceType.SPHYGMOMANOMETER);
            } else if (deviceType.equals(DeviceType.WEIGHT_SCALE.toString())) {
                deviceTypes.add(DeviceType.WEIGHT_SCALE);
            }
            // Printed for every entry, matched or not.
            System.err.println("my device type multi choose:" + deviceType);
        }
        return deviceTypes;
    }

    /**
     * Resets the offline buffer and start time and stores the callback before any check, so even a
     * call that returns early because BLE is unsupported, Bluetooth is off or no target was found
     * discards previously buffered readings. Otherwise it makes targetDevice the measure device
     * and starts the receive service 1000 ms later on the main thread.
     */
    public void startDataReceive(GetDataCallback dataCallback) {
        offlineData = new OfflineDataBean();
        dataList = new ArrayList<>();
        //数据时间不晚于开始时间的为离线数据
        startTime = Calendar.getInstance().getTimeInMillis() / 1000;
        this.dataCallback = dataCallback;
        // 判断是否支持蓝牙
        if (!LsBleManager.getInstance().isSupportLowEnergy()) {
            LogX.e("Prompt", "Unsupport Bluetooth Low Energy");
            return;
        }
        if (!LsBleManager.getInstance().isOpenBluetooth()) {
            LogX.e("Prompt", "Please turn on Bluetooth");
            return;
        }
        if (targetDevice == null) {
            LogX.e("Prompt", "No Devices!");
            return;
        }
        // Any running receive service is stopped before targetDevice is registered again as the
        // measure device.
        LsBleManager.getInstance().stopDataReceiveService();
        LsBleManager.getInstance().setMeasureDevice(null);
        LsBleManager.getInstance().addMeasureDevice(targetDevice);
        // 延迟1秒发起数据接收请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 发起数据接收服务请求
                LsBleManager.getInstance().startDataReceiveService(receiveCallback);
            }
        }, 1000);
    }


    /**
     * 设备配对请求回调
     */
    private PairCallback pairCallback = new PairCallback() {

        // Only the result of a request sent by startPairing is handled: with pairing false the
        // result is dropped, and the flag is reset before reporting, so a repeated result is
        // ignored. Success needs a non-null device and status 0; any other status, for example 1,
        // reports a connect failure. Either outcome is posted to the main thread.
        @Override
        public void onPairResults(LsDeviceInfo deviceInfo, int status) {
            if (context == null) return;

            if (!pairing) return;
            pairing = false;

            if (deviceInfo != null && status == 0) {
                LogX.e("绑定成功", deviceInfo.toString());
                // 配对成功
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the status is passed on; the other two arguments are null.
                        gattCallback.onConnectSuccess(null, null, status);
                    }
                });
            } else {
                LogX.e("绑定失败", "Pairing failed, please try again");
                // 配对失败
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gattCallback.onConnectFail(null, null);
                    }
                });
            }
        }

        @Override
        public void onWifiPasswordConfigResults(LsDeviceInfo deviceInfo, boolean success, int errorCode) {
            // Wifi密码配置回调
            if (context == null) return;
            // Any Wi-Fi configuration result empties the found-device list, whether it succeeded
            // or not.
            deviceList.clear();
            if (!success) {
                String msg = "failed to set device's wifi password : " + errorCode;
            }
        }

        /**
         * 当前连接设备的操作状态列表
         *
         * @param mac     设备mac
         * @param command 请求命令
         * @param object  返回对象
         */
        @Override
        public void onDeviceOperationCommandUpdate(String mac, OperationCommand command,
                                                   Object object) {
            LogX.d("LS-BLE", "operation command update >> " + command + "; from device=" + mac);

            // 应答设备通用ID
            if (OperationCommand.CMD_DEVICE_ID == command) {
                // The device ID answered is the MAC without colons, matching the ID startPairing
                // assigns to targetDevice, and it is registered with state NORMAL_UNREGISTER.
                String devId = mac.replace(":", "");
                LsBleManager.getInstance().registeringDeviceID(mac, devId, DeviceRegisterState.NORMAL_UNREGISTER);
            } else if (OperationCommand.CMD_PAIRED_CONFIRM == command) {
                // 配对结果需要对设备的用户数量做修改
                PairedConfirmInfo cfmInfo = new PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS);
                // Confirms the pairing as successful and reports one user, the same user number
                // setUserInfo assigns.
                cfmInfo.setUserNumber(1);
                LsBleManager.getInstance().inputOperationCommand(mac, command, cfmInfo);
            }
        }

        /**
         * 配对接口->其实设备已连接
         */
        @Override
        public void onDiscoverUserInfo(String deviceMac, final List userList) {
            // Acts only on a null or empty user list, showing a long toast on the main thread; a
            // non-empty list gets no action.
            if (context == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //连接失败了  显示粗来
                    if (userList == null || userList.size() == 0) {
                        Toast.makeText(context, "failed to pairing devie,user list is null...", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            });
        }
    };

    //是否设置用户信息
    boolean sendUserInfo = false;
    /**
     * Built by setUserInfo and read by startPairing when sendUserInfo is true; null after a failed
     * number parse.
     */
    WeightUserInfo userInfo;

    /**
     * 配置秤的用户信息
     *
     * @param height 身高
     * @param age    年龄
     * @param sex    性别
     * @param weight 体重
     */
    public void setUserInfo(String height, String age, String sex, String weight, boolean config) {
        try {

            // With config true the info is kept for the next pairing request; with false it is
            // pushed now to the current target as a scale setting.
            this.sendUserInfo = config;
            userInfo = new WeightUserInfo();
            // User number 1, the same count the paired-confirm reply reports.
            userInfo.setProductUserNumber(1);
            // Only the exact strings for male and female set a sex; any other value leaves it
            // unset.
            switch (sex) {
                case "男":
                    userInfo.setSex(SexType.MALE);
                    break;
                case "女":
                    userInfo.setSex(SexType.FEMALE);
                    break;
            }
            // A parse failure stops here, and the catch clears userInfo so that no partly filled
            // info is kept for pairing.
            userInfo.setAge(Integer.parseInt(age));
            userInfo.setHeight(Float.parseFloat(height));
            userInfo.setAthlete(false);
            userInfo.setAthleteActivityLevel(0);
            userInfo.setWeight(Float.parseFloat(weight));
            // Sending right away needs targetDevice to be set, as it is after a completed search;
            // the listener only logs and defers to the base handlers.
            if (!sendUserInfo) {
                LogX.e("读取数据设置用户信息", userInfo.toString());
                LsBleManager.getInstance().updateWeightScaleSetting(targetDevice.getMacAddress(), DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO, userInfo, new OnSettingListener() {

                    @Override
                    public void onConfigInfo(Object info) {
                        LogX.e("读取数据设置用户信息", "Object: " + info.toString());
                        super.onConfigInfo(info);

                    }

                    @Override
                    public void onSuccess(String mac) {
                        LogX.e("读取数据设置用户信息", "成功: " + mac);

                        super.onSuccess(mac);
                    }

                    @Override
                    public void onFailure(int code) {
                        LogX.e("读取数据设置用户信息", "失败: " + code);

                        super.onFailure(code);

                    }
                });
            }

        } catch (NumberFormatException e) {
            userInfo = null;
            e.printStackTrace();
        }
    }

    /**
     * Handles data from the receive service started in startDataReceive. Only body-fat (A3)
     * readings reach dataCallback or the upload; device info updates targetDevice and is saved,
     * and every other type is only logged.
     */
    private ReceiveDataCallback receiveCallback = new ReceiveDataCallback() {

        /**
         * 脂肪秤测量数据回调
         */
        @Override
        public void onReceiveWeightData_A3(WeightData_A3 mWeightData_A3) {
            try {
                LogX.e("乐心数据", mWeightData_A3.toString());
                // 数据推送
                if (mWeightData_A3 != null && dataCallback != null) {
                    // 离线数据回调
                    if (mWeightData_A3.getUtc() <= startTime) {
                        // A reading stamped at or before startTime is offline: it is buffered with
                        // its weight, impedance and formatted time, tagged with the target MAC,
                        // and not passed to dataCallback. For example, with startTime 1000,
                        // readings at 900 and 1000 are buffered, while one at 1001 is live.
                        offlineData.setMcId(targetMac);
                        OfflineDataBean.DataListBean bean = new OfflineDataBean.DataListBean();
                        bean.setWeight(mWeightData_A3.getWeight() + "");
                        bean.setImpedance(mWeightData_A3.getImpedance() + "");
                        bean.setWeighTime(PacketUtils.formatTimestamp(mWeightData_A3.getUtc() + ""));
                        dataList.add(bean);

                    } else if (mWeightData_A3.getUtc() > startTime) {
                        // A newer reading is live and goes to dataCallback on the main thread as a
                        // stable reading.
                        final BodyFatBean bean = new BodyFatBean();
                        bean.setWeight(mWeightData_A3.getWeight() + "");
                        bean.setImpedance(mWeightData_A3.getImpedance() + "");
                        bean.setUtc(PacketUtils.formatTimestamp(mWeightData_A3.getUtc() + ""));
                        if (dataCallback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dataCallback.onGetStableData(bean);
                                }
                            });
                        }
                        // 上报数据
                        if (dataList != null && dataList.size() > 0) {
                            // The first live reading also flushes the whole offline buffer in a
                            // single upload; the listener only logs and shows a toast on success,
                            // and the buffer is cleared whatever the result.
                            offlineData.setDataList(dataList);
                            // 上报数据
                            SnSmarthomeBleSDK.getSingleton().uploadOfflineData(offlineData, new SuningNetTask.OnResultListener() {
                                @Override
                                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                                    if (suningNetResult != null && suningNetResult.isSuccess()) {
                                        LogX.longE("上报历史数据成功", suningNetResult.getData().toString());
                                        ToastUtil.showToast(context, "上报历史数据成功", 0);
                                    }
                                }
                            });
                            // Afterwards the buffer and bean are reset and startTime becomes 0, so
                            // every later reading with a positive UTC counts as live, and offline
                            // buffering ends until the next startDataReceive.
                            dataList.clear();
                            offlineData = new OfflineDataBean();
                            startTime = 0;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 用户信息回复
         *
         * @param userInfo 用户信息
         */
        @Override
        public void onReceiveUserInfo(WeightUserInfo userInfo) {
            logMeasuringData(userInfo);
        }

        /**
         * Pedometer step count and measurement data callback interface.
         *
         * @param measureData   object data.  {@link PedometerData} ;
         * @param packageProfile {@link com.calrovia.ble.bean.constant.PacketProfile}
         * @param deviceMac     device mac address.
         */
        @Override
        public void onReceivePedometerMeasureData(Object measureData, PacketProfile packageProfile, String deviceMac) {
            // Pedometer measurement data is also written to the SDK's own log.
            PacketUtils.getBatteryPercent2(measureData, packageProfile);
            logMeasuringData(measureData);
            LsBleManager.getInstance().setLogMessage("object data >> " + measureData.toString());
        }

        /**
         * 经典版秤数据回调
         *
         * @param weightData 详细数据参考
         * @see WeightData_A2
         */
        @Override
        public void onReceiveWeightDta_A2(WeightData_A2 weightData) {
            logMeasuringData(weightData);
        }

        /**
         * 血压数据回调接口
         *
         * @see BloodPressureData
         */
        @Override
        public void onReceiveBloodPressureData(BloodPressureData bloodPressureData) {
            logMeasuringData(bloodPressureData);
        }

        /**
         * 计步数据回调
         *
         * @param pedometerData
         *         data详细参考*
         *         @see PedometerData
         */
        @Override
        public void onReceivePedometerData(PedometerData pedometerData) {
            pedometerData.getBatteryPercent();
            logMeasuringData(pedometerData);

        }

        /**
         * 厨房秤数据回调
         */
        @Override
        public void onReceiveKitchenScaleData(KitchenScaleData kitchenScaleData) {
            logMeasuringData(kitchenScaleData);
        }

        /**
         * 设备版本信息回调
         */
        @Override
        public void onReceiveDeviceInfo(LsDeviceInfo deviceInfo) {
            // Copies the version and model fields onto targetDevice so later reads of it see them,
            // then saves the device and logs a summary; nothing happens without a target.
            if (deviceInfo != null && targetDevice != null) {
                targetDevice.setFirmwareVersion(deviceInfo.getFirmwareVersion());
                targetDevice.setHardwareVersion(deviceInfo.getHardwareVersion());
                targetDevice.setModelNumber(deviceInfo.getModelNumber());
                if (context != null) {
                    // 保存DeviceInfo到本地
                    new DeviceInfoSaveTask(context, targetDevice).execute();
                    StringBuffer sb = new StringBuffer();
                    sb.append("Device Versionf Information....,");
                    sb.append("ModelNumber:" + targetDevice.getModelNumber() + ",");
                    sb.append("firmwareVersion:" + targetDevice.getFirmwareVersion() + ",");
                    sb.append("hardwareVersion:" + targetDevice.getHardwareVersion() + ",");
                    logMeasuringData(sb);
                }
            }
        }

        /**
         * 计步运动模式时同步计步数据回调
         *
         * @param macAddress
         * @param sportNotify 模式运动数据详细参考
         *                     {@link SportNotify}
         */
        @Override
        public void onPedometerSportsModeNotify(String macAddress, SportNotify sportNotify) {
            logMeasuringData(sportNotify);
        }

        /**
         * 血糖计量数据回调接口
         */
        @Override
        public void onReceiveBloodGlucoseData(BloodGlucoseData bloodGlucoseData) {
            if (context == null) return;
            logMeasuringData(bloodGlucoseData);
        }

        /**
         * 设备连接状态变化监听回调
         *
         * @param deviceConnectState 设备当前状态
         * @param deviceMac          设备Mac地址
         */
        @Override
        public void onDeviceConnectStateChange(DeviceConnectState deviceConnectState, String deviceMac) {

        }
    };

    /**
     * Drives the connect flow: the first result whose MAC equals targetMac becomes targetDevice
     * and triggers stopSearch and startPairing, while other devices are only logged.
     */
    private SearchCallback searchCallback = new SearchCallback() {

        @Override
        public void onSearchResults(LsDeviceInfo deviceInfo) {
            if (deviceInfo != null && context != null) {
                // Only devices not already in deviceList are considered; since only the target is
                // ever added, other devices are logged every time they are seen.
                if (!isDeviceFound(deviceInfo.getDeviceName(), deviceInfo.getMacAddress())) {
                    LogX.i("搜索到乐心设备", "name: " + deviceInfo.getDeviceName() + " mac: " + deviceInfo.getMacAddress() + " device: " + deviceInfo.toString());
                    if (deviceInfo.getMacAddress().equals(targetMac)) {
                        LogX.e("找到指定mac设备", "name: " + deviceInfo.getDeviceName() + " mac: " + deviceInfo.getMacAddress() + " device: " + deviceInfo.toString());
                        deviceList.add(deviceInfo);
                        // 发现设备，执行配对
                        if (targetDevice != null) {
                            // A later match while a target is already set is recorded but starts
                            // no second pairing.
                            return;
                        }
                        targetDevice = deviceInfo;
                        // stopSearch also clears deviceList, including the entry just added, so
                        // the dedupe list starts empty for the next search.
                        stopSearch();
                        // The pairing request itself is sent 1000 ms later from the handler.
                        startPairing();
                    }
                }
            }
        }
    };

    /**
     * Drops null data and anything that arrives before init; otherwise logs the object's toString.
     */
    private void logMeasuringData(Object measureData) {
        if (measureData == null || context == null) return;

        LogX.i("MeasuringData", measureData.toString());
    }

    /**
     * Writes each message both to the app log and to the SDK's own log.
     */
    private void logMessage(String msg) {
        LogX.e("LS-BLE", "msg >>" + msg);
        LsBleManager.getInstance().setLogMessage(msg);
    }
}
