package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.initial.mvp.presenter.BodyFatDevicePresenter;

import org.junit.Test;

/**
 * Measuring in the background: back on Home while the scale stays connected, Home's scale
 * presenter measures (as Home does on resume for each connected bound scale); the weighing is
 * computed for the member and saved with no scale screen open.
 */
public class AutoMeasureTest extends ScaleTestBase {

    @Test
    public void weighingWhileOnHomeIsSaved() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:0B");
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        controllerOf(detail).pause().stop().destroy();
        settle();

        BodyFatScaleDevice device = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        assertTrue(device.getConnectStatusMap().get(scale.mac));
        BodyFatDevicePresenter home = new BodyFatDevicePresenter(app);
        home.startMeasurement("0033003600020000", scale.mac);

        scale.weigh(69.0, 505);
        await(() -> !server.getStore().table("weighRecords").isEmpty());
        JsonObject weighing = server.getStore().table("weighRecords").get(0);
        assertEquals(69.0, weighing.get("weight").getAsDouble(), 0.01);
        // Computed with the member's height (170), not another figure.
        assertEquals(30.4, weighing.get("fatRate").getAsDouble(), 0.5);
        home.release();
    }
}
