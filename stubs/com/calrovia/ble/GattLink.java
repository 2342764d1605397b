package com.calrovia.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): one GATT
 * link to a scale over android.bluetooth. It subscribes to the scale's notify characteristic and
 * writes frames to its write characteristic; events arrive on the main thread.
 */
class GattLink extends BluetoothGattCallback {

    static final UUID SERVICE = UUID.fromString("0000a500-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000a501-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000a502-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    interface Listener {
        void onReady(GattLink link);

        void onFrame(GattLink link, byte[] frame);

        void onWritten(GattLink link, byte[] frame);

        void onClosed(GattLink link, boolean wasReady);
    }

    final BluetoothDevice device;
    private final Context context;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private boolean ready;
    private boolean closed;

    GattLink(Context context, BluetoothDevice device, Listener listener) {
        this.context = context;
        this.device = device;
        this.listener = listener;
    }

    String getMac() {
        return device.getAddress();
    }

    void connect() {
        gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
    }

    boolean write(byte[] frame) {
        BluetoothGattCharacteristic characteristic = characteristic(WRITE);
        if (!ready || characteristic == null) {
            return false;
        }
        characteristic.setValue(frame);
        return gatt.writeCharacteristic(characteristic);
    }

    void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private void becomeReady() {
        ready = true;
        listener.onReady(this);
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasReady = ready;
                    close();
                    listener.onClosed(GattLink.this, wasReady);
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic notify = characteristic(NOTIFY);
                if (closed || notify == null || !gatt.setCharacteristicNotification(notify, true)) {
                    close();
                    listener.onClosed(GattLink.this, false);
                    return;
                }
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD);
                if (descriptor == null) {
                    becomeReady();
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
        });
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed && !ready) {
                    becomeReady();
                }
            }
        });
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        post(value, false);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        post(characteristic.getValue(), false);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        post(characteristic.getValue(), true);
    }

    private void post(byte[] value, final boolean written) {
        final byte[] frame = value == null ? new byte[0] : value.clone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (written) {
                    listener.onWritten(GattLink.this, frame);
                } else {
                    listener.onFrame(GattLink.this, frame);
                }
            }
        });
    }
}
