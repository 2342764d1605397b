package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.ServiceHost;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.mobile.stepcounter.step.service.StepService;
import com.mivaro.player.service.AudioPlayerService;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;

/**
 * Measuring in the background: the member opens the bound scale from its Home card, the scale
 * connects, the member goes back to Home; Home, resuming, measures for each connected bound scale,
 * and the weighing is computed for the member and saved with no scale screen open.
 */
public class AutoMeasureTest extends ScaleTestBase {

    @Test
    public void weighingWhileOnHomeIsSaved() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:0B");
        SmartDeviceInfo bound = scaleInfo(scale, "0033003600020000");
        bound.setModelPlatId(1);
        sync(done -> SyncDataManager.getInstance().bindDevice3(bound, done));
        ServiceHost host = new ServiceHost(app).bindable(StepService.class, MqttService.class).bindable(
                new Intent(app, AudioPlayerService.class).putExtra("fromInternalBinding", true));
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tabPosition", 0));
        showing(CommonAlertDialog.class).findViewById(R.id.button2).performClick();
        View card = main.findViewById(R.id.ll_my_device_layout);
        await(() -> card.getVisibility() == View.VISIBLE);

        card.performClick();
        controllerOf(main).pause();
        UserdataDetailActivity detail = connect(follow(main, UserdataDetailActivity.class), scale);
        controllerOf(detail).pause().stop().destroy();
        controllerOf(main).resume();
        settle();

        scale.weigh(69.0, 505);
        await(() -> !server.getStore().table("weighRecords").isEmpty());
        JsonObject weighing = server.getStore().table("weighRecords").get(0);
        assertEquals(69.0, weighing.get("weight").getAsDouble(), 0.01);
        // Computed with the member's height (170), not another figure.
        assertEquals(30.4, weighing.get("fatRate").getAsDouble(), 0.5);
        idle(1000); // Home's syncs still on their way arrive while this test's app runs
        host.stopAll();
    }
}
