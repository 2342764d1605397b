package com.mivaro.snblemodule;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleScanCallback;
import com.mivaro.snblemodule.callback.BleWriteCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE 管理类：扫描、连接、通知、写数据。所有回调都在主线程。
 */
public class SnBleManager {

    private static final String TAG = "SnBleManager";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int SPLIT_WRITE_NUM = 20;

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000L;
    private int operateTimeout = 5000;

    private final Map<String, Connection> connections = new HashMap<>();
    private ScanCallback platformScanCallback;
    private BleScanCallback bleScanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    private static class Holder {
        private static final SnBleManager INSTANCE = new SnBleManager();
    }

    public static SnBleManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initSnBle(Application app) {
        // Bound to the application that starts it; a new application (process) binds anew.
        if (app != null && context != app) {
            context = app;
            BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        }
    }

    public SnBleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    public SnBleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(count, 0);
        reConnectInterval = Math.max(interval, 0);
        return this;
    }

    public SnBleManager setConnectOverTime(long time) {
        connectOverTime = time <= 0 ? 100 : time;
        return this;
    }

    public SnBleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    private void log(String msg) {
        if (enableLog) {
            Log.i(TAG, msg);
        }
    }

    // ---------------------------------------------------------------- scan

    public void scan(final BleScanCallback callback) {
        if (callback == null) {
            return;
        }
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        if (platformScanCallback != null) {
            cancelScan();
        }
        scanResults.clear();
        bleScanCallback = callback;
        platformScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback self = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (platformScanCallback == self) {
                            onFound(result);
                        }
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed: " + errorCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelScan();
                    }
                });
            }
        };
        callback.onScanStarted(true);
        scanner.startScan(platformScanCallback);
        if (scanRuleConfig.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
        }
    }

    private void onFound(ScanResult result) {
        byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        BleDevice bleDevice = new BleDevice(result.getDevice(), result.getRssi(), record, result.getTimestampNanos());
        bleScanCallback.onLeScan(bleDevice);
        for (BleDevice found : scanResults) {
            if (found.getMac().equals(bleDevice.getMac())) {
                return;
            }
        }
        log("found device: " + bleDevice);
        scanResults.add(bleDevice);
        bleScanCallback.onScanning(bleDevice);
    }

    public void cancelScan() {
        handler.removeCallbacks(scanTimeout);
        if (platformScanCallback == null) {
            return;
        }
        if (isBlueEnable() && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(platformScanCallback);
        }
        platformScanCallback = null;
        BleScanCallback callback = bleScanCallback;
        bleScanCallback = null;
        if (callback != null) {
            callback.onScanFinished(new ArrayList<>(scanResults));
        }
    }

    // ---------------------------------------------------------------- connect

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            if (callback != null) {
                callback.onConnectFail(null, new OtherException("invalid mac or no adapter: " + mac));
            }
            return null;
        }
        return connect(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (bleDevice == null || bleDevice.getDevice() == null || !isBlueEnable()) {
            if (callback != null) {
                callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable or device null"));
            }
            return null;
        }
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        return connection.connect();
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        return connection != null && connection.connected;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    public void destroy() {
        cancelScan();
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.close();
        }
        connections.clear();
        handler.removeCallbacksAndMessages(null);
    }

    // ---------------------------------------------------------------- notify / write

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null
                : connection.characteristic(serviceUuid, notifyUuid);
        if (characteristic == null) {
            if (callback != null) {
                callback.onNotifyFailure(new OtherException("this characteristic not support notify!"));
            }
            return;
        }
        connection.enableNotify(characteristic, callback);
    }

    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null
                : connection.characteristic(serviceUuid, notifyUuid);
        return characteristic != null && connection.disableNotify(characteristic);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null
                : connection.characteristic(serviceUuid, writeUuid);
        if (characteristic == null || data == null) {
            if (callback != null) {
                callback.onWriteFailure(new OtherException("this characteristic not support write or data is null"));
            }
            return;
        }
        connection.write(characteristic, data, callback);
    }

    static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * One GATT connection with its pending notify and write operations.
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        int retried;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleNotifyCallback> pendingNotify = new HashMap<>();
        final LinkedList<byte[]> writeQueue = new LinkedList<>();
        BluetoothGattCharacteristic writeCharacteristic;
        BleWriteCallback writeCallback;
        int writeTotal;
        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                closeGatt();
                fail(new TimeoutException());
            }
        };

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        BluetoothGatt connect() {
            if (callback != null && retried == 0) {
                callback.onStartConnect();
            }
            log("connect " + bleDevice.getMac());
            gatt = bleDevice.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            handler.postDelayed(connectTimeout, connectOverTime);
            return gatt;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String uuid) {
            if (gatt == null || !connected) {
                return null;
            }
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
        }

        void fail(BleException exception) {
            handler.removeCallbacks(connectTimeout);
            if (retried < reConnectCount) {
                retried++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (connections.get(bleDevice.getMac()) == Connection.this) {
                            connect();
                        }
                    }
                }, reConnectInterval);
                return;
            }
            connections.remove(bleDevice.getMac());
            if (callback != null) {
                callback.onConnectFail(bleDevice, exception);
            }
        }

        void disconnect() {
            activeDisconnect = true;
            if (gatt != null) {
                gatt.disconnect();
            }
            if (!connected) {
                close();
                connections.remove(bleDevice.getMac());
            }
        }

        void closeGatt() {
            if (gatt != null) {
                gatt.close();
            }
        }

        void close() {
            handler.removeCallbacks(connectTimeout);
            connected = false;
            closeGatt();
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (connected) {
                            close();
                            connections.remove(bleDevice.getMac());
                            if (callback != null) {
                                callback.onDisConnected(activeDisconnect, bleDevice, g, status);
                            }
                        } else if (!activeDisconnect) {
                            closeGatt();
                            fail(new ConnectException(status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(connectTimeout);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connected = true;
                        if (callback != null) {
                            callback.onConnectSuccess(bleDevice, g, status);
                        }
                    } else {
                        closeGatt();
                        fail(new ConnectException(status));
                    }
                }
            });
        }

        void enableNotify(final BluetoothGattCharacteristic characteristic, final BleNotifyCallback notifyCallback) {
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                if (notifyCallback != null) {
                    notifyCallback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
                }
                return;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                notifyCallbacks.put(characteristic.getUuid(), notifyCallback);
                if (notifyCallback != null) {
                    notifyCallback.onNotifySuccess();
                }
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            pendingNotify.put(characteristic.getUuid(), notifyCallback);
            if (!gatt.writeDescriptor(descriptor)) {
                pendingNotify.remove(characteristic.getUuid());
                if (notifyCallback != null) {
                    notifyCallback.onNotifyFailure(new OtherException("gatt writeDescriptor fail"));
                }
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback pending = pendingNotify.remove(characteristic.getUuid());
                    if (pending != null) {
                        pending.onNotifyFailure(new TimeoutException());
                    }
                }
            }, operateTimeout);
        }

        boolean disableNotify(BluetoothGattCharacteristic characteristic) {
            notifyCallbacks.remove(characteristic.getUuid());
            boolean ok = gatt.setCharacteristicNotification(characteristic, false);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (ok && descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                ok = gatt.writeDescriptor(descriptor);
            }
            return ok;
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UUID uuid = descriptor.getCharacteristic().getUuid();
                    BleNotifyCallback pending = pendingNotify.remove(uuid);
                    if (pending == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notifyCallbacks.put(uuid, pending);
                        pending.onNotifySuccess();
                    } else {
                        pending.onNotifyFailure(new GattException(status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            dispatchChanged(characteristic.getUuid(), value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            dispatchChanged(characteristic.getUuid(), characteristic.getValue());
        }

        private void dispatchChanged(final UUID uuid, final byte[] value) {
            final byte[] data = value == null ? null : value.clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                    if (notifyCallback != null) {
                        notifyCallback.onCharacteristicChanged(data);
                    }
                }
            });
        }

        void write(BluetoothGattCharacteristic characteristic, byte[] data, BleWriteCallback callback) {
            writeQueue.clear();
            for (int i = 0; i < data.length; i += SPLIT_WRITE_NUM) {
                byte[] packet = new byte[Math.min(SPLIT_WRITE_NUM, data.length - i)];
                System.arraycopy(data, i, packet, 0, packet.length);
                writeQueue.add(packet);
            }
            if (writeQueue.isEmpty()) {
                writeQueue.add(new byte[0]);
            }
            writeTotal = writeQueue.size();
            writeCharacteristic = characteristic;
            writeCallback = callback;
            writeNext();
        }

        private void writeNext() {
            byte[] packet = writeQueue.peek();
            if (packet == null) {
                return;
            }
            writeCharacteristic.setValue(packet);
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                writeQueue.clear();
                if (writeCallback != null) {
                    writeCallback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] packet = writeQueue.poll();
                    if (packet == null) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        writeQueue.clear();
                        if (writeCallback != null) {
                            writeCallback.onWriteFailure(new GattException(status));
                        }
                        return;
                    }
                    if (writeCallback != null) {
                        writeCallback.onWriteSuccess(writeTotal - writeQueue.size(), writeTotal, packet, toHex(packet));
                    }
                    writeNext();
                }
            });
        }
    }

    static class OtherException extends BleException {
        OtherException(String description) {
            super(ERROR_CODE_OTHER, description);
        }
    }

    static class TimeoutException extends BleException {
        TimeoutException() {
            super(ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
        }
    }

    static class GattException extends BleException {
        GattException(int status) {
            super(ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status);
        }
    }

    static class ConnectException extends BleException {
        ConnectException(int status) {
            super(ERROR_CODE_GATT, "Connect Exception Occurred! status " + status);
        }
    }
}
