package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;
import com.mivaro.health.walkingmachine.bleconfig.BleConfigActivity;
import com.mivaro.health.walkingmachine.main.SwmMainActivity;
import com.mivaro.smarthome.StandInWifiModule;
import com.mivaro.snblemodule.bean.BleDevice;

import org.junit.Before;
import org.junit.Test;

import server.SmartHomeArea;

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

    /** The set-up screen as the scan screen opens it for the advert it picked. */
    private BleConfigActivity openSetUp() {
        BleSmartDeviceInfo found = new BleSmartDeviceInfo();
        found.setDeviceId(module.mac);
        found.setModelId(MODEL);
        found.setDeviceName("Walking pad");
        found.setModelName("Walking pad");
        found.setBleDevice(new BleDevice(module.device));
        Intent intent = new Intent(app, BleConfigActivity.class).putExtra("smartDeviceinfo", found);
        return open(BleConfigActivity.class, intent).get();
    }

    @Test
    public void routerOverBleThenBoundAndReachedOnTheLan() {
        BleConfigActivity setUp = openSetUp();
        ((EditText) setUp.findViewById(R.id.et_wifi_ssid)).setText("home-ap");
        ((EditText) setUp.findViewById(R.id.et_wifi_password)).setText("secret-1");
        setUp.findViewById(R.id.btn_ble_config_start).performClick();

        await(() -> shadowOf(setUp).peekNextStartedActivity() != null);
        assertEquals(custNum, SmartHomeArea.DEVICES.get(treadmill.deviceId).userId);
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
        SmartHomeArea.Device bound = SmartHomeArea.DEVICES.get(treadmill.deviceId);
        assertTrue(bound == null || !custNum.equals(bound.userId));
        assertFalse(setUp.isFinishing());
    }
}
