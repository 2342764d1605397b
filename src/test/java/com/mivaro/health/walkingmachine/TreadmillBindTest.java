package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.health.commondevicebind.scandevice.walkingmachine.WalkingDeviceScanActicity;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.walkingmachine.bleconfig.BleConfigActivity;
import com.mivaro.health.walkingmachine.main.SwmMainActivity;
import com.mivaro.smarthome.StandInWifiModule;

import org.junit.Before;
import org.junit.Test;

/**
 * Binding a treadmill found by its BLE advert: its Wi-Fi module gets the router over BLE, the
 * treadmill is bound at the backend and its home screen reaches it on the LAN.
 */
public class TreadmillBindTest extends TreadmillTestBase {

    private StandInWifiModule module;

    @Before
    public void powerOnTheModule() {
        StandInWifiModule.enablePhone();
        module = new StandInWifiModule("C0:11:22:33:44:55", MODEL, "home-ap", "secret-1");
    }

    /**
     * The set-up screen as the add-device page opens it: the treadmill's model picked, the scan
     * takes the module's advert.
     */
    private BleConfigActivity openSetUp() {
        offerTreadmill(server);
        // The scan's location notice was accepted before.
        ConfigPrefs.saveBoolean(app, "key_bluetooth_scan_location_permission", true);

        AddDeviceActivity add = open(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class)).get();
        await(() -> find(add.getWindow().getDecorView(), "Walking pad") != null);
        tap(find(add.getWindow().getDecorView(), "Walking pad"));
        WalkingDeviceScanActicity scan = next(add, WalkingDeviceScanActicity.class);
        // The page starts scanning a moment after it shows; the module's advert lists it.
        await(() -> {
            try {
                module.advertise();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return find(scan.getWindow().getDecorView(), "Walking pad") != null;
        });
        tap(find(scan.getWindow().getDecorView(), "Walking pad"));
        return next(scan, BleConfigActivity.class);
    }

    /** A tap on the row holding the view. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void routerOverBleThenBoundAndReachedOnTheLan() {
        BleConfigActivity setUp = openSetUp();
        ((EditText) setUp.findViewById(R.id.et_wifi_ssid)).setText("home-ap");
        ((EditText) setUp.findViewById(R.id.et_wifi_password)).setText("secret-1");
        setUp.findViewById(R.id.btn_ble_config_start).performClick();

        await(() -> shadowOf(setUp).peekNextStartedActivity() != null);
        assertNotNull(listed());
        Intent home = shadowOf(setUp).getNextStartedActivity();
        assertEquals(SwmMainActivity.class.getName(), home.getComponent().getClassName());
        SwmMainActivity main = open(SwmMainActivity.class, home).get();
        await(() -> app.getString(R.string.wm_online).equals(text(main, R.id.device_state)));
    }

    @Test
    public void wrongRouterPasswordIsShownAndNothingIsBound() {
        BleConfigActivity setUp = openSetUp();
        ((EditText) setUp.findViewById(R.id.et_wifi_ssid)).setText("home-ap");
        ((EditText) setUp.findViewById(R.id.et_wifi_password)).setText("typo");
        setUp.findViewById(R.id.btn_ble_config_start).performClick();

        await(() -> app.getString(R.string.wm_ble_config_password_error).equals(text(setUp, R.id.tv_ble_config_state)));
        assertNull(listed());
        assertFalse(setUp.isFinishing());
    }
}
