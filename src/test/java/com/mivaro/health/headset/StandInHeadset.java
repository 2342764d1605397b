package com.mivaro.health.headset;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.HashSet;
import java.util.Set;

import server.StubServer;

/**
 * A classic Bluetooth headset (A2DP + HFP) for the tests, on Robolectric's Bluetooth shadows: it
 * answers discovery while in pairing mode, accepts the phone's pairing and then brings up both
 * audio profiles itself, as headsets do, and drops them when the phone forgets it.
 */
public class StandInHeadset {

    private static BluetoothA2dp a2dp;
    private static BluetoothHeadset hfp;

    public final BluetoothDevice device;

    /** The headset's model (its Bluetooth name) in the server's catalogue: a headset (type 0100). */
    public static void offer(StubServer server, String modelId, String name) {
        JsonObject model = new JsonObject();
        model.addProperty("thirdModelId", modelId);
        model.addProperty("modelName", name);
        model.addProperty("typeCode", "0100");
        model.addProperty("modelPlatValue", 1);
        model.addProperty("config", "[{\"key\":\"UserGuide\",\"value\":\"[\\\"http://127.0.0.1/g1.png\\\",\\\"http://127.0.0.1/g2.png\\\"]\"}]");
        JsonArray models = new JsonArray();
        models.add(model);
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", "0100");
        category.addProperty("categoryName", "Headsets");
        category.add("deviceModelList", models);
        server.getStore().put("supportedDevices", category, "categoryId");
    }

    /** Bluetooth and location on, permissions granted, and the phone's A2DP and headset profile services. */
    public static void enablePhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        hfp = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, hfp);
    }

    public StandInHeadset(String mac, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // In pairing mode: the phone's bond request is accepted.
        shadowOf(device).setCreatedBond(true);
    }

    /** Answers the phone's inquiry (it is in pairing mode). */
    public void advertise() {
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** Once the phone has paired: the bond is reported, then A2DP and HFP come up. */
    public boolean connectIfPaired() {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            return false;
        }
        Set<BluetoothDevice> bonded = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        bonded.add(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        profiles(BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED);
        return true;
    }

    /** Once the phone has forgotten it: both profiles and the bond go. */
    public boolean dropIfUnpaired() {
        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
            return false;
        }
        profiles(BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED);
        send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
        return true;
    }

    private void profiles(int from, int to) {
        if (to == BluetoothProfile.STATE_CONNECTED) {
            shadowOf(a2dp).addDevice(device, to);
            shadowOf(hfp).addDevice(device, to);
        } else {
            shadowOf(a2dp).removeDevice(device);
            shadowOf(hfp).removeDevice(device);
        }
        send(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, from).putExtra(BluetoothProfile.EXTRA_STATE, to));
        send(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, from).putExtra(BluetoothProfile.EXTRA_STATE, to));
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
