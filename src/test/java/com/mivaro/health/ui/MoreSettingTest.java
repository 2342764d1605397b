package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.ui.homeadjust.moresetting.DeviceNameEditActivity;
import com.mivaro.health.ui.homeadjust.moresetting.MoreSettingActivity;
import com.mivaro.health.view.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bound scale's settings, as its detail screen opens them: its name changed, the scale unbound. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingTest extends MainSupport {

    /** The home tab's scale card opens the scale; its account row opens these settings. */
    private MoreSettingActivity openSettings(String account) {
        signInAs(account);
        bindScale("AA:BB:CC:00:33:11", "Bedroom scale");
        MainActivity main = openHome();
        View card = main.findViewById(R.id.ll_my_device_layout);
        await(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        SmartDeviceInfo device = shadowOf(main).getNextStartedActivity().getParcelableExtra("smartDeviceinfo");
        Intent intent = new Intent().putExtra("smartDeviceinfo", device)
                .setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.ui.homeadjust.moresetting.MoreSettingActivity"));
        return open(intent);
    }

    @Test
    public void renamedScaleKeepsItsNewName() {
        MoreSettingActivity settings = openSettings("runner_s1");
        assertEquals("AA:BB:CC:00:33:11", ((TextView) settings.findViewById(R.id.bluetooth_mac_addr_tv)).getText().toString());
        assertEquals("Bedroom scale", ((TextView) settings.findViewById(R.id.device_name_tv)).getText().toString());
        settings.findViewById(R.id.ll_setting_device_name).performClick();
        DeviceNameEditActivity edit = open(shadowOf(settings).getNextStartedActivity());
        type(edit, R.id.et_nickname, "  Hall scale ");
        edit.findViewById(R.id.btn_positive).performClick();
        returnResult(edit, settings);
        assertEquals("Hall scale", server.getStore().rows("devices", "owner", custNum).get(0).get("deviceAlias").getAsString());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("Hall scale", shadowOf(settings).getResultIntent().getStringExtra("current_device_nickname"));
    }

    @Test
    public void deletedScaleIsUnbound() {
        MoreSettingActivity settings = openSettings("runner_s2");
        settings.findViewById(R.id.txt_setting_delete_device).performClick();
        showing(MessageDialog.class).findViewById(R.id.button1).performClick();
        await(() -> server.getStore().rows("devices", "owner", custNum).isEmpty());
        Intent home = awaitStarted(settings);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
