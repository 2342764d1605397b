package com.quanolin.vtble;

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
 * Stand-in for the device base of the VT scale SDK com.quanolin.vtble (not served by any
 * registry): a GATT link to one scale over android.bluetooth that subscribes to the scale's
 * notify characteristic and hands each notification to onDataChanged on the main thread.
 */
public class VTDevice {

    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CHAR_NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Connection events for the SDK manager.
     */
    interface LinkListener {
        void onConnected(VTDevice device);

        void onReady(VTDevice device);

        void onDisconnected(VTDevice device);
    }

    protected final Context context;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private LinkListener linkListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VTDevice(Context context) {
        this.context = context;
    }

    public VTDevice(BluetoothDevice device, Context context) {
        this.device = device;
        this.context = context;
    }

    public BluetoothDevice a() {
        return device;
    }

    void connect(LinkListener listener) {
        linkListener = listener;
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Called for every notification of the scale.
     */
    protected void onDataChanged(String serviceUuid, String characteristicUuid, byte[] value) {
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        linkListener.onConnected(VTDevice.this);
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        disconnect();
                        linkListener.onDisconnected(VTDevice.this);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattService service = g.getService(SERVICE);
                    BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(CHAR_NOTIFY);
                    if (notify == null || !g.setCharacteristicNotification(notify, true)) {
                        disconnect();
                        linkListener.onDisconnected(VTDevice.this);
                        return;
                    }
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD);
                    if (descriptor == null) {
                        linkListener.onReady(VTDevice.this);
                    } else {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(descriptor);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    linkListener.onReady(VTDevice.this);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            post(characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            post(characteristic, characteristic.getValue());
        }

        private void post(final BluetoothGattCharacteristic characteristic, byte[] value) {
            final byte[] data = value == null ? new byte[0] : value.clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDataChanged(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), data);
                }
            });
        }
    };
}
