package com.mivaro.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.mivaro.ble.scale.bean.ScanRecordData;
import com.mivaro.health.devicemanager.blewifi.BleConfigManager;
import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleFinishConfigListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.snblemodule.bean.BleDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The treadmill's BLE jobs as the device manager runs them: scan for "534E" modules, then give the
 * module the router's name and password over BLE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleWifiConfigTest {

    private BleConfigManager manager;
    private StandInWifiModule module;

    @Before
    public void setUp() {
        StandInWifiModule.enablePhone();
        module = new StandInWifiModule("C0:11:22:33:44:55", "000000000000a1b2", "home-ap", "secret-1");
        manager = new BleConfigManager();
        manager.initBle((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void scanFindsTheModuleAndReadsItsAdvert() throws Exception {
        final List<ScanRecordData> found = new ArrayList<>();
        final List<SuningBleDiscoveryError> errors = new ArrayList<>();
        manager.startDiscovery(new ISuningBleDiscoveryListener() {
            @Override
            public void onDiscovery(BleDevice bleDevice, ScanRecordData data) {
                found.add(data);
            }

            @Override
            public void onDiscoveryComplete(List<BleDevice> devices) {
            }

            @Override
            public void onDiscoveryFail(SuningBleDiscoveryError error) {
                errors.add(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        module.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        manager.stopDiscovery();

        assertTrue(errors.isEmpty());
        assertEquals(1, found.size());
        assertEquals("534e", found.get(0).getManufacturer());
        assertEquals("000000000000a1b2", found.get(0).getModelId());
        assertEquals("c01122334455", found.get(0).getDeviceMac());
    }

    @Test
    public void provisioningGivesTheModuleTheRouterAndReturnsItsIds() throws Exception {
        Outcome outcome = provision("home-ap", "secret-1");

        assertEquals(null, outcome.error);
        assertEquals("c01122334455", outcome.info.getMac());
        assertEquals("uuid-000000000000a1b2", outcome.info.getDeviceId());
        assertEquals("000000000000a1b2", outcome.info.getModelId());
        assertTrue(outcome.states.contains(SuningBleConfigState.FINDING_TARGET_DEVICE));
        assertEquals("{\"T\":\"Q\"}", module.frames.get(0));
    }

    @Test
    public void wrongRouterPasswordIsReported() throws Exception {
        Outcome outcome = provision("home-ap", "typo");

        assertEquals(SuningBleLinkError.LAN_TARGET_SSID_PASSWORD_ERROR, outcome.error);
        assertEquals(null, outcome.info);
    }

    @Test
    public void locationTurnedOffIsReported() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        Outcome outcome = provision("home-ap", "secret-1");

        assertEquals(SuningBleLinkError.LOCATION_NOT_ENABLED, outcome.error);
    }

    /** The module refuses the version request: the run fails at once, not after the read timeout. */
    @Test
    public void aRefusedRequestIsReportedAtOnce() throws Exception {
        module.refuseWrites = true;

        Outcome outcome = provision("home-ap", "secret-1");
        manager.stopWifiConfig();

        assertEquals(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE, outcome.error);
        assertEquals(null, outcome.info);
    }

    /** The module has joined the router but refuses the finish reply: the set-up still finishes. */
    @Test
    public void aRefusedFinishReplyStillFinishes() throws Exception {
        Outcome outcome = provision("home-ap", "secret-1");
        assertEquals(null, outcome.error);
        module.refuseWrites = true;

        final boolean[] finished = {false};
        manager.notifyFinishConfig(new ISuningBleFinishConfigListener() {
            @Override
            public void onFinishConfig() {
                finished[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.stopWifiConfig();

        assertTrue("finish reported", finished[0]);
    }

    /** Stopped while the module has not answered the connection yet: no failure comes later. */
    @Test
    public void stoppingWhileConnectingReportsNoLaterFailure() {
        final List<SuningBleLinkError> errors = new ArrayList<>();
        BleDevice silent = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:66"));
        manager.startWifiConfig(silent, "home-ap", "secret-1", new ISuningBleWifiConfigListener() {
            @Override
            public void onSuccess(BleDevice device, DeviceInfo deviceInfo) {
            }

            @Override
            public void onFail(SuningBleLinkError error) {
                errors.add(error);
            }

            @Override
            public void onStateChanged(SuningBleConfigState state) {
            }

            @Override
            public void onReceiveMessage(String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        manager.stopWifiConfig();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertTrue(errors.toString(), errors.isEmpty());
    }

    private static class Outcome {
        DeviceInfo info;
        SuningBleLinkError error;
        final List<SuningBleConfigState> states = new ArrayList<>();
        volatile boolean done;
    }

    private Outcome provision(String ssid, String password) throws InterruptedException {
        final Outcome outcome = new Outcome();
        manager.startWifiConfig(new BleDevice(module.device), ssid, password, new ISuningBleWifiConfigListener() {
            @Override
            public void onSuccess(BleDevice device, DeviceInfo deviceInfo) {
                outcome.info = deviceInfo;
                outcome.done = true;
            }

            @Override
            public void onFail(SuningBleLinkError error) {
                outcome.error = error;
                outcome.done = true;
            }

            @Override
            public void onStateChanged(SuningBleConfigState state) {
                outcome.states.add(state);
            }

            @Override
            public void onReceiveMessage(String message) {
            }
        });
        // The exchange runs on a worker thread; writes and notifications pass the main looper.
        for (int i = 0; i < 400 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("set-up finished", outcome.done);
        return outcome;
    }
}
