package com.mivaro.health.scales;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A body-fat scale for the tests, at the edge the app calls: it advertises through Robolectric's
 * Bluetooth shadows, accepts GATT connections and notifies the frames of its kind while someone
 * steps on it (weight changing, then stable, with impedance).
 * <ul>
 * <li>WL: name "WL-FG230", service ffb0, notify ffb2; 8-byte frames AC ..</li>
 * <li>LS: name "LS215-B", service a500, notify a501, write a502; A3 weighing frames</li>
 * <li>VT: manufacturer data 03 03 10 46, service fff0, notify fff1; 01 changing / 02 stable frames</li>
 * </ul>
 */
public class StandInScale {

    public enum Kind { WL, LS, VT }

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Kind kind;
    public final String mac;
    public final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private final ArrayList<BluetoothGatt> connections = new ArrayList<>();

    /** Turns the phone's Bluetooth on with BLE and the permissions the app needs. */
    public static void enableBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    public StandInScale(Kind kind, String mac) {
        this.kind = kind;
        this.mac = mac;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name());
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public String name() {
        switch (kind) {
            case WL:
                return "WL-FG230";
            case LS:
                return "LS215-B";
            default:
                return "VT-Scale";
        }
    }

    /** Sends one advertisement to the running and the next scans. */
    public void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -52,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idleMainLooper();
    }

    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        if (kind == Kind.WL) {
            // Maker data whose byte 9 of the record counts the 2-byte words from byte 11 on.
            byte[] maker = {0x0B, (byte) 0xFF, (byte) 0xC0, 0x00, 0x01, 0x00, 0x02, 0x00, 0x33, 0x00, 0x36, 0x00};
            out.write(maker, 0, maker.length);
        }
        byte[] name = name().getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        if (kind == Kind.VT) {
            byte[] maker = {0x07, (byte) 0xFF, 0x01, 0x02, 0x03, 0x03, 0x10, 0x46};
            out.write(maker, 0, maker.length);
        }
        return out.toByteArray();
    }

    private String service() {
        return kind == Kind.WL ? "0000ffb0" : kind == Kind.LS ? "0000a500" : "0000fff0";
    }

    private String notifyUuid() {
        return kind == Kind.WL ? "0000ffb2" : kind == Kind.LS ? "0000a501" : "0000fff1";
    }

    private static UUID uuid(String head) {
        return UUID.fromString(head + "-0000-1000-8000-00805f9b34fb");
    }

    /** Takes a new GATT connection: offers the service and reports the link as up. */
    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        connections.add(newGatt);
        BluetoothGattService service = new BluetoothGattService(uuid(service()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(uuid(notifyUuid()), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        if (kind == Kind.LS) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid("0000a502"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        shadowOf(newGatt).getGattCallback().onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED);
    }

    public boolean isConnected() {
        return gatt != null && !shadowOf(gatt).isClosed();
    }

    public int connectionCount() {
        return connections.size();
    }

    /** Someone steps on the scale: the weight changes, settles, and the impedance is measured. */
    public void weigh(double kg, int impedance) {
        for (double step : new double[]{kg * 0.6, kg * 0.95}) {
            send(changing(step));
        }
        for (byte[] frame : stable(kg, impedance)) {
            send(frame);
        }
    }

    /** A weighing the scale stored while the phone was away (LS only). */
    public void sendStored(double kg, int impedance, long utcSeconds) {
        send(lsWeighing(kg, impedance, utcSeconds));
    }

    private byte[] changing(double kg) {
        switch (kind) {
            case WL:
                return wl(kg, 0xCE);
            case VT:
                int w = (int) Math.round(kg * 100);
                return new byte[]{0x01, (byte) (w >> 8), (byte) w};
            default:
                return null;
        }
    }

    private byte[][] stable(double kg, int impedance) {
        switch (kind) {
            case WL:
                byte[] imp = {(byte) 0xAC, 0, (byte) 0xFD, 1, (byte) (impedance >> 8), (byte) impedance, (byte) 0xCB, 0};
                return new byte[][]{wl(kg, 0xCA), withSum(imp)};
            case VT:
                int w = (int) Math.round(kg * 100);
                return new byte[][]{{0x02, (byte) (w >> 8), (byte) w, (byte) (impedance >> 8), (byte) impedance}};
            default:
                return new byte[][]{lsWeighing(kg, impedance, System.currentTimeMillis() / 1000 + 1)};
        }
    }

    private static byte[] wl(double kg, int type) {
        int w = (int) Math.round(kg * 10);
        return withSum(new byte[]{(byte) 0xAC, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) type, 0});
    }

    private static byte[] withSum(byte[] frame) {
        int sum = 0;
        for (int i = 2; i < 7; i++) {
            sum += frame[i];
        }
        frame[7] = (byte) sum;
        return frame;
    }

    private static byte[] lsWeighing(double kg, int impedance, long utc) {
        int w = (int) Math.round(kg * 100);
        return new byte[]{(byte) 0xA3, (byte) (utc >> 24), (byte) (utc >> 16), (byte) (utc >> 8), (byte) utc,
                (byte) (w >> 8), (byte) w, (byte) (impedance >> 8), (byte) impedance};
    }

    private void send(byte[] frame) {
        if (frame == null || gatt == null) {
            return;
        }
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
        idleMainLooper();
    }
}
