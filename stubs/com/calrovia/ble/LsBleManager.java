package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.SexType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): the
 * manager that searches, pairs and receives weighings over android.bluetooth.
 * <p>
 * Search: BLE adverts whose name starts with "LS2" are fat scales, "LS1" weight scales. A scale
 * offers service {@link GattLink#SERVICE} with a notify and a write characteristic.
 * Frames from the scale: {@code A3 utc[4] weight*100[2] impedance[2]} (big endian, utc in
 * seconds). Frames to the scale: {@code 10 deviceId(ascii)} registers the id,
 * {@code 11 userNumber} confirms the pairing, {@code A6 user sex(1 male/2 female) age
 * height*10[2] weight*100[2]} writes the user profile.
 */
public class LsBleManager {

    private static final String TAG = "LsBleManager";
    private static final byte FRAME_WEIGHT = (byte) 0xA3;
    private static final byte FRAME_REGISTER = 0x10;
    private static final byte FRAME_CONFIRM = 0x11;
    private static final byte FRAME_USER_INFO = (byte) 0xA6;

    private static final LsBleManager INSTANCE = new LsBleManager();

    private Context context;
    private BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ManagerStatus status = ManagerStatus.FREE;

    private ScanCallback scanCallback;

    private GattLink pairLink;
    private LsDeviceInfo pairDevice;
    private PairCallback pairCallback;

    private final List<LsDeviceInfo> measureDevices = new ArrayList<>();
    private final Map<String, GattLink> dataLinks = new HashMap<>();
    private final Map<String, OnSettingListener> pendingSettings = new HashMap<>();
    private ReceiveDataCallback receiveCallback;

    public static LsBleManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public void enableWriteDebugMessageToFiles(boolean enable, String tag) {
    }

    public void setBlelogFilePath(String path, String name, String suffix) {
    }

    public void setLogMessage(String msg) {
        Log.d(TAG, msg);
    }

    public boolean isSupportLowEnergy() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isOpenBluetooth() {
        return adapter != null && adapter.isEnabled();
    }

    public ManagerStatus getLsBleManagerStatus() {
        return status;
    }

    // ------------------------------------------------------------------ search

    public boolean searchLsDevice(final SearchCallback callback, final List<DeviceType> types, BroadcastType broadcastType) {
        BluetoothLeScanner scanner = isOpenBluetooth() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || callback == null) {
            return false;
        }
        stopSearch();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback self = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DeviceType type = typeOf(result.getDevice().getName());
                        if (scanCallback == self && type != null && types != null && types.contains(type)) {
                            LsDeviceInfo info = new LsDeviceInfo();
                            info.setDeviceName(result.getDevice().getName());
                            info.setMacAddress(result.getDevice().getAddress());
                            info.setBroadcastID(result.getDevice().getAddress().replace(":", ""));
                            info.setDeviceType(type);
                            callback.onSearchResults(info);
                        }
                    }
                });
            }
        };
        status = ManagerStatus.DEVICE_SEARCH;
        scanner.startScan(scanCallback);
        return true;
    }

    private static DeviceType typeOf(String name) {
        if (name == null) {
            return null;
        }
        if (name.startsWith("LS2")) {
            return DeviceType.FAT_SCALE;
        }
        if (name.startsWith("LS1")) {
            return DeviceType.WEIGHT_SCALE;
        }
        return null;
    }

    public boolean stopSearch() {
        if (scanCallback != null && isOpenBluetooth() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
        if (status == ManagerStatus.DEVICE_SEARCH) {
            status = ManagerStatus.FREE;
        }
        return true;
    }

    // ------------------------------------------------------------------ pairing

    public boolean pairingWithDevice(LsDeviceInfo device, PairCallback callback) {
        if (device == null || !isOpenBluetooth()) {
            return false;
        }
        cancelDevicePairing(pairDevice);
        status = ManagerStatus.DEVICE_PAIR;
        pairDevice = device;
        pairCallback = callback;
        pairLink = new GattLink(context, adapter.getRemoteDevice(device.getMacAddress()), pairListener);
        pairLink.connect();
        return true;
    }

    public boolean cancelDevicePairing(LsDeviceInfo device) {
        if (pairLink != null) {
            pairLink.close();
        }
        pairLink = null;
        pairDevice = null;
        if (status == ManagerStatus.DEVICE_PAIR) {
            status = ManagerStatus.FREE;
        }
        return true;
    }

    public void registeringDeviceID(String mac, String deviceId, DeviceRegisterState state) {
        if (pairLink == null || !pairLink.getMac().equals(mac)) {
            return;
        }
        pairDevice.setDeviceId(deviceId);
        byte[] id = deviceId.getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[id.length + 1];
        frame[0] = FRAME_REGISTER;
        System.arraycopy(id, 0, frame, 1, id.length);
        pairLink.write(frame);
    }

    public void inputOperationCommand(String mac, OperationCommand command, Object info) {
        if (pairLink != null && pairLink.getMac().equals(mac) && command == OperationCommand.CMD_PAIRED_CONFIRM) {
            pairLink.write(new byte[]{FRAME_CONFIRM, (byte) ((PairedConfirmInfo) info).getUserNumber()});
        }
    }

    private void finishPairing(int result) {
        LsDeviceInfo device = pairDevice;
        PairCallback callback = pairCallback;
        cancelDevicePairing(device);
        if (callback != null) {
            callback.onPairResults(device, result);
        }
    }

    private final GattLink.Listener pairListener = new GattLink.Listener() {
        @Override
        public void onReady(GattLink link) {
            pairCallback.onDeviceOperationCommandUpdate(link.getMac(), OperationCommand.CMD_DEVICE_ID, pairDevice.getBroadcastID());
        }

        @Override
        public void onFrame(GattLink link, byte[] frame) {
        }

        @Override
        public void onWritten(GattLink link, byte[] frame) {
            if (frame.length == 0) {
                return;
            }
            if (frame[0] == FRAME_REGISTER) {
                pairCallback.onDeviceOperationCommandUpdate(link.getMac(), OperationCommand.CMD_PAIRED_CONFIRM, null);
            } else if (frame[0] == FRAME_CONFIRM && pairDevice.getUserInfo() != null) {
                link.write(userInfoFrame(pairDevice.getUserInfo()));
            } else if (frame[0] == FRAME_CONFIRM || frame[0] == FRAME_USER_INFO) {
                finishPairing(0);
            }
        }

        @Override
        public void onClosed(GattLink link, boolean wasReady) {
            if (link == pairLink) {
                finishPairing(-1);
            }
        }
    };

    private static byte[] userInfoFrame(WeightUserInfo info) {
        int height = Math.round(info.getHeight() * 10);
        int weight = Math.round(info.getWeight() * 100);
        return new byte[]{FRAME_USER_INFO, (byte) info.getProductUserNumber(),
                (byte) (info.getSex() == SexType.FEMALE ? 2 : 1), (byte) info.getAge(),
                (byte) (height >> 8), (byte) height, (byte) (weight >> 8), (byte) weight};
    }

    // ------------------------------------------------------------------ data

    public void setMeasureDevice(List<LsDeviceInfo> devices) {
        measureDevices.clear();
        if (devices != null) {
            measureDevices.addAll(devices);
        }
    }

    public boolean addMeasureDevice(LsDeviceInfo device) {
        if (device == null) {
            return false;
        }
        measureDevices.add(device);
        return true;
    }

    public boolean startDataReceiveService(ReceiveDataCallback callback) {
        if (!isOpenBluetooth() || measureDevices.isEmpty()) {
            return false;
        }
        stopDataReceiveService();
        receiveCallback = callback;
        status = ManagerStatus.DATA_RECEIVE;
        for (LsDeviceInfo device : measureDevices) {
            GattLink link = new GattLink(context, adapter.getRemoteDevice(device.getMacAddress()), dataListener);
            dataLinks.put(device.getMacAddress(), link);
            link.connect();
        }
        return true;
    }

    public boolean stopDataReceiveService() {
        for (GattLink link : dataLinks.values()) {
            link.close();
        }
        dataLinks.clear();
        pendingSettings.clear();
        receiveCallback = null;
        if (status == ManagerStatus.DATA_RECEIVE) {
            status = ManagerStatus.FREE;
        }
        return true;
    }

    public void updateWeightScaleSetting(String mac, DeviceConfigInfoType type, Object setting, OnSettingListener listener) {
        GattLink link = dataLinks.get(mac);
        if (type == DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO && setting instanceof WeightUserInfo
                && link != null && link.write(userInfoFrame((WeightUserInfo) setting))) {
            pendingSettings.put(mac, listener);
        } else if (listener != null) {
            listener.onFailure(-1);
        }
    }

    private final GattLink.Listener dataListener = new GattLink.Listener() {
        @Override
        public void onReady(GattLink link) {
            if (receiveCallback != null) {
                receiveCallback.onDeviceConnectStateChange(DeviceConnectState.CONNECTED_SUCCESS, link.getMac());
            }
        }

        @Override
        public void onFrame(GattLink link, byte[] f) {
            if (receiveCallback == null || f.length < 9 || f[0] != FRAME_WEIGHT) {
                return;
            }
            long utc = ((f[1] & 0xffL) << 24) | ((f[2] & 0xff) << 16) | ((f[3] & 0xff) << 8) | (f[4] & 0xff);
            int weight = ((f[5] & 0xff) << 8) | (f[6] & 0xff);
            int impedance = ((f[7] & 0xff) << 8) | (f[8] & 0xff);
            String deviceId = link.getMac().replace(":", "");
            receiveCallback.onReceiveWeightData_A3(new WeightData_A3(deviceId, weight / 100.0, impedance, utc));
        }

        @Override
        public void onWritten(GattLink link, byte[] frame) {
            OnSettingListener listener = pendingSettings.remove(link.getMac());
            if (listener != null) {
                listener.onSuccess(link.getMac());
            }
        }

        @Override
        public void onClosed(GattLink link, boolean wasReady) {
            dataLinks.remove(link.getMac());
            if (receiveCallback != null) {
                receiveCallback.onDeviceConnectStateChange(DeviceConnectState.DISCONNECTED, link.getMac());
            }
        }
    };
}
