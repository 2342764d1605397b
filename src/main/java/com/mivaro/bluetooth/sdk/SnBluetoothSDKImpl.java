/*
 * Routes Bluetooth scale work to one of two backends, SnBleManager or CalroviaManager, behind a
 * single lazily created instance. initSnBleSDK stores the context and sets up the chosen backend.
 * startScan always scans through SnBleManager and reports each device whose advertised name or
 * manufacturer data yields a pid. connect remembers the mac and pid and dispatches on the pid, and
 * disconnect, getData, stop and setLsUserInfo later dispatch on that remembered pid. They
 * therefore need a successful call to connect first, and before it they do nothing.
 */
package com.mivaro.bluetooth.sdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.bluetooth.lifesensesdk.CalroviaManager;
import com.mivaro.bluetooth.manager.BleLuaManager;
import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.bluetooth.sdk.bean.IdentifyBleBean;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnBluetoothSDK;
import com.mivaro.bluetooth.sdk.tools.WlDataAnalysisTool;
import com.mivaro.ble.scale.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.util.ScanRecordDataUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleScanCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.List;

/**
 * A singleton that routes scan, connect, data reading and shutdown to SnBleManager or
 * CalroviaManager, based on the pid remembered from the last connect.
 */
public class SnBluetoothSDKImpl implements ISnBluetoothSDK {
    public static final String TAG = "SnBluetoothSDKImpl";
    /**
     * Set only by initSnBleSDK. The toasts in connect and getData use it, so they rely on init
     * having run first.
     */
    private Context mContext;
    /**
     * Stored by connect only when both values are non-empty, and never cleared, not even by stop.
     * The remembered pid picks the backend for disconnect, getData, stop and setLsUserInfo.
     */
    private String pid, mac;
    /**
     * Recreated empty at each scan start. onScanning appends only devices that identification gave
     * a pid, and drops results that arrive before onScanStarted has created the list.
     */
    private List<BleDevice> deviceList;
    private static SnBluetoothSDKImpl instance;

    private SnBluetoothSDKImpl() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SnBluetoothSDKImpl getInstance() {
        if (instance == null) {
            instance = new SnBluetoothSDKImpl();
        }
        return instance;
    }

    /**
     * module 0 sets up SnBleManager and module 1 sets up CalroviaManager. Any other value sets up
     * neither backend, but still stores the context and may still turn Bluetooth on.
     */
    @Override
    public void initSnBleSDK(Application context, int module, boolean isEnableBle) {
        mContext = context;
        switch (module) {
            case 0:
                SnBleManager.getInstance().initSnBle(context);
                SnBleManager.getInstance()
                        .enableLog(true)
                        .setReConnectCount(0, 5000L)
                        .setConnectOverTime(30000L)
                        .setOperateTimeout(5000);
                // Returning here also skips the auto-enable step below, so on hardware without
                // BLE, Bluetooth is never switched on.
                if (!SnBleManager.getInstance().isSupportBle()) {
                    Toast.makeText(context, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_SHORT).show();
                    LogX.e("错误", "当前设备不支持BLE");
                    return;
                }
                break;
            case 1:
                CalroviaManager.getInstance().init(context);
                break;

        }
        //是否自动打开蓝牙
        if (isEnableBle && !isBleEnabled()) {
            // Reached for module 1, for other module values and for a supported module 0, and only
            // when the caller asked for it and the adapter is currently off.
            enableBle();
        }

    }

    /**
     * Scanning goes through SnBleManager whichever module was initialised. Each identified device
     * is reported to the callback as soon as it is seen, while onLeScan and onScanFinished pass
     * nothing on to the caller.
     */
    @Override
    public void startScan(ScanIdentifyCallback scanIdentifyCallback) {
        SnBleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onLeScan(BleDevice bleDevice) {

            }

            @Override
            public void onScanStarted(boolean success) {
                LogX.i("onScanStarted", "success:" + success);
                //扫描到的设备
                deviceList = new ArrayList<BleDevice>();
            }

            @Override
            public void onScanning(BleDevice result) {
                LogX.i("onScanning", "bleDevice:" + result.toString());
                // Results with no device or no scan record are ignored, as are results that arrive
                // before onScanStarted has created the list.
                if (result != null && result.getDevice() != null && result.getScanRecord() != null
                        && deviceList != null) {
                    //设备识别
                    addDeviceIdentify(deviceList, result, scanIdentifyCallback);
                }

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogX.i("onScanFinished", "scanResultList" + scanResultList.toString());

            }
        });
    }

    /**
     * 设备识别
     *
     * @param deviceList           扫描到的设备
     * @param result               最新的扫描到的设备
     * @param scanIdentifyCallback
     */
    private void addDeviceIdentify(List<BleDevice> deviceList, BleDevice result,
                                   ScanIdentifyCallback scanIdentifyCallback) {
        //设备识别
        IdentifyBleBean identifyBleBean = identifyBluetoothDevices(result.getDevice(),
                result.getRssi(), result.getScanRecord());
        // A device counts as identified only if identification set a pid. Names that match no rule
        // and carry no qualifying manufacturer data leave the pid null, so they are neither
        // reported nor stored. Nothing checks for an earlier entry, so a device seen in several
        // advertisements is reported and appended each time.
        if (identifyBleBean != null && identifyBleBean.getDevice() != null && identifyBleBean.getPid() != null) {
            if (scanIdentifyCallback != null) {
                scanIdentifyCallback
                        .onScanIdentifySuccess(identifyBleBean.getDevice(), identifyBleBean.getPid());
            }
            deviceList.add(result);

        }

    }


    @Override
    public void cancelScan() {
        //停止扫描
        SnBleManager.getInstance().cancelScan();
    }

    /**
     * Both mac and pid must be non-empty. Otherwise nothing is stored, no callback fires and only
     * a toast is shown. The pid chooses the backend, and a pid matching neither case fails at
     * once.
     */
    @Override
    public void connect(String mac, String pid, BleGattCallback bleGattCallback) {
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(pid)) {
            // The values are stored before the switch, so even an unsupported pid becomes the
            // remembered one. Afterwards getData shows its unsupported toast for it, while
            // disconnect, stop and setLsUserInfo do nothing.
            this.mac = mac;
            this.pid = pid;
            switch (pid) {
                case "0033003600020000":
                    // Each event is forwarded unchanged to the caller's callback when one was
                    // given.
                    SnBleManager.getInstance().connect(mac, new BleGattCallback() {
                        @Override
                        public void onStartConnect() {
                            if (bleGattCallback != null) {
                                bleGattCallback.onStartConnect();
                            }
                        }

                        @Override
                        public void onConnectFail(BleDevice bleDevice, BleException exception) {
                            if (bleGattCallback != null) {
                                bleGattCallback.onConnectFail(bleDevice, exception);
                            }
                        }

                        @Override
                        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            if (bleGattCallback != null) {
                                bleGattCallback.onConnectSuccess(bleDevice, gatt, status);
                            }
                        }

                        @Override
                        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                            if (bleGattCallback != null) {
                                bleGattCallback.onDisConnected(isActiveDisConnected, device, gatt, status);
                            }
                        }
                    });
                    break;
                case "0033003600010000":
                    // CalroviaManager receives the pid as well as the mac. Each of its events is
                    // logged and then forwarded.
                    CalroviaManager.getInstance().startConnect(mac, pid, new BleGattCallback() {
                        @Override
                        public void onStartConnect() {
                            LogX.e("onStartConnect", "onStartConnect");
                            if (bleGattCallback != null) {
                                bleGattCallback.onStartConnect();
                            }
                        }

                        @Override
                        public void onConnectFail(BleDevice bleDevice, BleException exception) {
                            LogX.e("onConnectFail", "onConnectFail");
                            if (bleGattCallback != null) {
                                // The backend's exception is replaced by one with code 102 and a
                                // fixed message, so the caller never receives the original
                                // exception. The anonymous subclass adds no behaviour, because
                                // each override only delegates to the base class.
                                BleException bleException = new BleException(102, "连接失败") {
                                    @Override
                                    public int getCode() {
                                        return super.getCode();
                                    }

                                    @Override
                                    public BleException setCode(int code) {
                                        return super.setCode(code);
                                    }

                                    @Override
                                    public String getDescription() {
                                        return super.getDescription();
                                    }

                                    @Override
                                    public BleException setDescription(String description) {
                                        return super.setDescription(description);
                                    }
                                };
                                bleGattCallback.onConnectFail(bleDevice, bleException);
                            }
                        }

                        @Override
                        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            LogX.e("onConnectSuccess", "onConnectSuccess");
                            if (bleGattCallback != null) {
                                bleGattCallback.onConnectSuccess(bleDevice, gatt, status);
                            }
                        }

                        @Override
                        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                            LogX.e("onDisConnected", "onDisConnected");
                            if (bleGattCallback != null) {
                                // isActiveDisConnected is always reported as false here, whatever
                                // value the backend passed in.
                                bleGattCallback.onDisConnected(false, device, gatt, status);
                            }
                        }
                    });
                    break;
                default:
                    if (bleGattCallback != null) {
                        // An unsupported pid produces code 102 with a null device. A toast is
                        // shown too, and that toast appears even when no callback was given.
                        BleException bleException = new BleException(102, "暂不支持该设备") {
                            @Override
                            public int getCode() {
                                return super.getCode();
                            }

                            @Override
                            public BleException setCode(int code) {
                                return super.setCode(code);
                            }

                            @Override
                            public String getDescription() {
                                return super.getDescription();
                            }

                            @Override
                            public BleException setDescription(String description) {
                                return super.setDescription(description);
                            }
                        };
                        bleGattCallback.onConnectFail(null, bleException);
                    }
                    ToastUtil.showToast(mContext, "暂不支持该设备", Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            // Reached when either argument is null or empty. The stored mac and pid are left as
            // they were.
            ToastUtil.showToast(mContext, "数据错误，设备的mac地址或pid为空", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void disconnect(BleDevice bleDevice) {
        // The backend is chosen by the pid of the last connect, not by bleDevice. For the second
        // pid, bleDevice is ignored and the whole CalroviaManager service is stopped.
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                case "0033003600020000":
                    // Only a non-null device that SnBleManager still reports as connected is
                    // disconnected. In every other case the method returns silently, and an
                    // unrecognised pid does nothing at all.
                    if (bleDevice != null && SnBleManager.getInstance().isConnected(bleDevice)) {
                        SnBleManager.getInstance().disconnect(bleDevice);
                    }
                    break;
                case "0033003600010000":
                    CalroviaManager.getInstance().stopService();
                    break;
            }
        }

    }


    /**
     * Subscribes to one fixed service and characteristic UUID pair and classifies each packet that
     * arrives. A failure to subscribe is only logged, so the caller's callback never learns about
     * it.
     */
    private void snBleNotify(BleDevice bleDevice, GetDataCallback getDataCallback) {
        SnBleManager.getInstance().notify(bleDevice, "0000ffb0-0000-1000-8000-00805f9b34fb", "0000ffb2-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        LogX.i("onNotifySuccess", "onNotifySuccess");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogX.i("onNotifyFailure", "" + exception.toString());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        LogX.i("onCharacteristicChanged", "data:" + data);
                        if (data != null && data.length > 0) {
                            WlDataAnalysisTool.getInstance().byteToStr(data);

                            // A null result from handleData means nothing is reported for that
                            // packet.
                            BodyFatBean bodyfatData = WlDataAnalysisTool.getInstance().handleData(data);
                            if (bodyfatData != null) {
                                // Packets are checked in this order. A balance packet goes to
                                // onGetBalanceData. Otherwise, weight and impedance both present
                                // means stable data, and failing that a non-empty changing weight
                                // means changing data. A packet with weight but empty impedance
                                // and no changing weight is dropped.
                                if (bodyfatData.isBalance()) {
                                    if (getDataCallback != null) {
                                        getDataCallback.onGetBalanceData(bodyfatData);
                                    }

                                } else {
                                    if (!TextUtils.isEmpty(bodyfatData.getWeight()) && !TextUtils.isEmpty(bodyfatData.getImpedance())) {
                                        if (getDataCallback != null) {
                                            getDataCallback.onGetStableData(bodyfatData);
                                        }
                                    } else if (!TextUtils.isEmpty(bodyfatData.getChangingWeight())) {
                                        if (getDataCallback != null) {
                                            getDataCallback.onGetChangingData(bodyfatData);
                                        }
                                    }
                                }
                            }

                        }

                    }
                });

    }


    /**
     * CalroviaManager delivers data through the callback it is given. A null callback does
     * nothing.
     */
    private void lsBleGetData(GetDataCallback getDataCallback) {
        if (getDataCallback != null) {
            CalroviaManager.getInstance().startDataReceive(getDataCallback);
        }

    }


    /**
     * Dispatches on the remembered pid. The first pid needs both a non-null device and a non-null
     * callback, while the second ignores the device. An empty pid does nothing, and any other pid
     * only shows a toast.
     */
    @Override
    public void getData(BleDevice bleDevice, GetDataCallback getDataCallback) {
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                case "0033003600020000":
                    if (bleDevice != null && getDataCallback != null) {
                        snBleNotify(bleDevice, getDataCallback);
                    }
                    break;
                case "0033003600010000":
                    if (getDataCallback != null) {
                        lsBleGetData(getDataCallback);
                    }
                    break;
                default:
                    ToastUtil.showToast(mContext, "暂不支持该设备的数据读取", Toast.LENGTH_SHORT);
                    break;
            }
        }

    }





    /**
     * For the first pid, scanning is cancelled and every device disconnected before the manager is
     * destroyed, so connections are closed while the manager still exists. The pid stays stored,
     * so later calls still dispatch on it.
     */
    @Override
    public void stop() {
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                case "0033003600020000":
                    cancelScan();
                    SnBleManager.getInstance().disconnectAllDevice();
                    SnBleManager.getInstance().destroy();
                    break;
                case "0033003600010000":
                    CalroviaManager.getInstance().stopService();
                    break;
            }
        }
    }

    /**
     * Returns false both when there is no default adapter and when Bluetooth is off.
     */
    @Override
    public boolean isBleEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only asks the adapter to turn on, and the adapter may finish switching on after this
     * returns. Any exception thrown is caught and printed rather than passed to the caller.
     */
    @Override
    public void enableBle() {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置体重设备用户信息
     *
     * @param birthday 生日
     * @param gender
     * @param height
     * @param weight
     * @param isWorkingMode
     */
    @Override
    public void setLsUserInfo(String birthday, String gender, String height, String weight, boolean isWorkingMode) {
        // Only the second pid forwards the user info, with the values passed through unchanged.
        // The first pid, any other pid and an empty pid ignore the call.
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                case "0033003600020000":
                    break;
                case "0033003600010000":
                    CalroviaManager.getInstance().setUserInfo(birthday, gender, height, weight, isWorkingMode);
                    break;
            }
        }
    }

    /**
     * 设备识别
     *
     * @param bluetoothDevice
     * @param rssi
     * @param scanRecord      厂商数据
     * @return
     */
    private IdentifyBleBean identifyBluetoothDevices(BluetoothDevice bluetoothDevice, int rssi,
                                                     byte[] scanRecord) {
        // A device without an advertised name yields null. For any other device, name rules are
        // tried in order and the first match wins. The result always holds the device, but its pid
        // may still be null.
        if (bluetoothDevice != null && bluetoothDevice.getName() != null) {
            IdentifyBleBean identifyBleBean = new IdentifyBleBean();
            identifyBleBean.setDevice(bluetoothDevice);
            String deviceNameStr = "设备名：" + bluetoothDevice.getName();
            String macAddressStr = "Mac地址：" + bluetoothDevice.getAddress();
            String rssiStr = "RSSI:" + String.valueOf(rssi) + "dB";

            // For these two names only, the whole scan record is logged as hex pairs followed by a
            // space. For example, bytes 0x0A and 0xFF become "0A FF ".
            if (bluetoothDevice.getName().trim().equalsIgnoreCase("icomon") ||
                    bluetoothDevice.getName().trim().equalsIgnoreCase("SWAN")) {
                StringBuilder builder = new StringBuilder(scanRecord.length);
                for (byte byteChar : scanRecord) {
                    builder.append(String.format("%02X ", byteChar));
                }
                LogX.d(TAG, "-------scanRecord manufacture data HEX = " + builder.toString());
            }

            // This is an exact, case-sensitive match, unlike the trimmed, case-insensitive checks
            // used for several other names.
            if ("SENSSUN FAT".equals(bluetoothDevice.getName())) {
                identifyBleBean.setPid("0026003600010000");
            } else if (bluetoothDevice.getName().trim()
                    .equalsIgnoreCase("Chipsea-BLE")) {
                identifyBleBean.setPid("0057003600010000");
            } else if ("WeCare".equals(bluetoothDevice.getName())) {
                identifyBleBean.setPid("0038004300010000");
            } else if (bluetoothDevice.getName().contains("NIBP03")) {
                identifyBleBean.setPid("0041002300010000");
            } else if (bluetoothDevice.getName().toLowerCase().startsWith("spo")) {
                identifyBleBean.setPid("0041004400010000");
            } else if (bluetoothDevice.getName().equalsIgnoreCase("SWAN") ||
                    bluetoothDevice.getName().equalsIgnoreCase("icomon")) {
                LogX.d(TAG, "------device.getName() = " + bluetoothDevice.getName());
                LogX.d(TAG, "------device.getAddress() = " + bluetoothDevice.getAddress());
                // A non-blank model id from BleLuaManager replaces the default pid. Bytes 11 and
                // 12 of the scan record choose between two defaults, and if neither pair matches,
                // no pid is set even when a model id was found. This name test does not trim,
                // unlike the hex logging above, so a name with surrounding spaces skips this
                // branch and is handled by the manufacturer-data rule instead.
                String modelId = BleLuaManager.getInstance().getModelId(bluetoothDevice.getName(), scanRecord);
                if (-84 == scanRecord[11] && 3 == scanRecord[12]) {
                    //解析厂商数据获取是否有称的标志位
                    identifyBleBean.setPid(StringUtil.isBlank(modelId) ? "0044003600010000" : modelId);
                } else if (-84 == scanRecord[11] && 2 == scanRecord[12]) {
                    identifyBleBean.setPid(StringUtil.isBlank(modelId) ? "0044003600020000" : modelId);
                }
            } else if (bluetoothDevice.getName().equalsIgnoreCase("Dual-SPP")) {
                identifyBleBean.setPid("0052002300010000");
            } else if (bluetoothDevice.getName().trim()
                    .equalsIgnoreCase("WL-FG230") ||
                    bluetoothDevice.getName().trim()
                            .equalsIgnoreCase("WL-FG231")) {
                // Same model-id override as above. The fallback is the pid that connect routes to
                // SnBleManager.
                String modelId = BleLuaManager.getInstance().getModelId(bluetoothDevice.getName(), scanRecord);
                identifyBleBean.setPid(StringUtil.isBlank(modelId) ? "0033003600020000" : modelId);
            } else if (bluetoothDevice.getName().trim()
                    .equalsIgnoreCase("LS215-B")) {
                // This is the pid that connect routes to CalroviaManager.
                identifyBleBean.setPid("0033003600010000");
            } else {
                //解析厂商数据
                ScanRecordData scanRecordData = ScanRecordDataUtil.parseScanRecordData(scanRecord);
                // Any other name gets a pid only if the parsed manufacturer field equals "534E",
                // ignoring case, and the config flag is exactly "1". The parsed model id then
                // becomes the pid.
                if ("534E".equalsIgnoreCase(scanRecordData.getManufacturer())) {
                    if ("1".equals(scanRecordData.getConfigFlag())) {
                        identifyBleBean.setPid(scanRecordData.getModelId());
                    }
                }
            }
            return identifyBleBean;
        }
        return null;
    }

}
