package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commondevicebind.scandevice.fatscale.FatscaleDeviceScanActicity;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;

import org.junit.Test;

import server.SmartHomeArea;

/** Adding a scale: its model on the add-device screen, the scan finds it, a tap binds it. */
public class BindScaleTest extends ScaleTestBase {

    private void bind(StandInScale scale, String model, String modelId) {
        offerScales();
        AddDeviceActivity add = open(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class));
        await(() -> find(add.getWindow().getDecorView(), model) != null);
        tap(add, model);
        Activity scan = follow(add);
        assertTrue(scan instanceof FatscaleDeviceScanActicity);

        // The page starts scanning a moment after it shows; the scale answers the scan.
        await(() -> {
            scale.advertise();
            return find(scan.getWindow().getDecorView(), scale.name()) != null;
        });
        tap(scan, scale.name());
        Activity detail = follow(scan);
        assertTrue(detail instanceof UserdataDetailActivity);
        SmartDeviceInfo bound = detail.getIntent().getParcelableExtra("smartDeviceinfo");
        assertEquals(scale.mac, bound.getDeviceId());
        assertEquals(modelId, bound.getModelId());
        // Bound on the smart-home cloud for the member.
        assertEquals(custNum, SmartHomeArea.DEVICES.get(scale.mac).userId);
        assertEquals(modelId, SmartHomeArea.DEVICES.get(scale.mac).modelId);
    }

    @Test
    public void wlScaleIsBound() {
        bind(new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:02"), "WL-FG230", "0033003600020000");
    }

    @Test
    public void lsScaleIsBound() {
        bind(new StandInScale(StandInScale.Kind.LS, "C8:B2:1E:00:00:03"), "LS215-B", "0033003600010000");
    }
}
