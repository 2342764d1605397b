package com.mivaro.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;

import com.mivaro.smarthome.bleconfig.util.Base64;
import com.mivaro.smarthome.bleconfig.util.BleMessageUtil;
import com.mivaro.smarthome.bleconfig.util.XXTea;
import com.mivaro.snblemodule.SnBleManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A Wi-Fi module with BLE set-up (a treadmill's), at the edge the app calls: it advertises the
 * "534E" manufacturer data through Robolectric's Bluetooth shadows, offers service 5300 (notify
 * 5301, write 5302) and answers the set-up frames 09 06 len type JSON 0D 0A in 20-byte
 * notifications: version query, router settings (XXTEA + Base64), then the encrypted join status
 * with its mac, uuid and model.
 */
public class StandInWifiModule {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID SERVICE = UUID.fromString("00005300-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00005301-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("00005302-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final String modelId;
    private final String routerSsid;
    private final String routerPassword;
    public final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** JSON bodies of the frames the app wrote, in order. */
    public final List<String> frames = new ArrayList<>();
    /** While true the module refuses the app's writes (a GATT write error) and takes none of them. */
    public volatile boolean refuseWrites;

    /** Bluetooth on, BLE present, location on and permitted. */
    public static void enablePhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** mac as "AA:BB:CC:DD:EE:FF", modelId 16 hex digits; the module joins only the given router. */
    public StandInWifiModule(String mac, String modelId, String routerSsid, String routerPassword) {
        this.mac = mac;
        this.modelId = modelId;
        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("SN-Treadmill");
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /**
     * Sends one advertisement to the running scans: those of the adapter the BLE manager holds
     * (it keeps the first test's adapter, as an app keeps its one adapter).
     */
    public void advertise() throws IllegalAccessException {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50,
                SystemClock.elapsedRealtimeNanos());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (Field f : SnBleManager.class.getDeclaredFields()) {
            if (f.getType() == BluetoothAdapter.class) {
                f.setAccessible(true);
                adapter = (BluetoothAdapter) f.get(SnBleManager.getInstance());
            }
        }
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(20);
        out.write(0xFF);
        out.write(0x53); // "SN"
        out.write(0x4E);
        out.write(1); // version
        out.write(2); // set-up by BLE
        out.write(0);
        for (int i = 0; i < 16; i += 2) {
            out.write(Integer.parseInt(modelId.substring(i, i + 2), 16));
        }
        for (String part : mac.split(":")) {
            out.write(Integer.parseInt(part, 16));
        }
        return out.toByteArray();
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        // The module sees every write before the app hears it went through.
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (refuseWrites) {
                    app.onCharacteristicWrite(g, c, BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
                    return;
                }
                byte[] packet = c.getValue();
                app.onCharacteristicWrite(g, c, status);
                onPacket(packet);
            }
        });
        shadowOf(newGatt).getGattCallback().onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED);
    }

    private void onPacket(byte[] packet) {
        received.write(packet, 0, packet.length);
        byte[] all = received.toByteArray();
        int n = all.length;
        if (n < 6 || all[n - 2] != 0x0D || all[n - 1] != 0x0A) {
            return;
        }
        received.reset();
        int type = all[3];
        String body = new String(all, 4, n - 6, StandardCharsets.UTF_8);
        frames.add(body);
        try {
            if (type == 1) {
                send(1, new JSONObject().put("code", "0").put("VER", "1.0").toString());
            } else if (type == 2) {
                JSONObject router = new JSONObject(BleMessageUtil.decryptData(body));
                send(2, new JSONObject().put("code", "0").toString());
                JSONObject status = new JSONObject();
                if (!routerSsid.equals(router.getString("SSID"))) {
                    status.put("S", "201");
                } else if (!routerPassword.equals(router.getString("PWD"))) {
                    status.put("S", "202");
                } else {
                    status.put("mac", mac.replace(":", "").toLowerCase()).put("uuid", "uuid-" + modelId)
                            .put("model", modelId);
                }
                String d = Base64.encode(XXTea.encrypt(status.toString(), XXTea.XXTEA_KEY));
                send(4, new JSONObject().put("VER", "1").put("d", d).toString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One frame, in notifications of at most 20 bytes. */
    private void send(int type, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x09);
        frame.write(0x06);
        frame.write(body.length);
        frame.write(type);
        frame.write(body, 0, body.length);
        frame.write(0x0D);
        frame.write(0x0A);
        byte[] all = frame.toByteArray();
        for (int i = 0; i < all.length; i += 20) {
            byte[] chunk = new byte[Math.min(20, all.length - i)];
            System.arraycopy(all, i, chunk, 0, chunk.length);
            notify.setValue(chunk);
            app.onCharacteristicChanged(gatt, notify, chunk);
        }
    }
}
