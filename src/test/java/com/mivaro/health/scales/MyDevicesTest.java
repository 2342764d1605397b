package com.mivaro.health.scales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity;
import com.mivaro.health.vtblescale.userdatadetail.VTUserDataDetailActivity;

import org.junit.Test;

/** My devices: the member's bound scales are listed, a tap opens the scale, "+" adds one, the cart opens the mall. */
public class MyDevicesTest extends ScaleTestBase {

    @Test
    public void boundScaleIsListedAndOpens() {
        SmartDeviceInfo scale = new SmartDeviceInfo();
        scale.setUserId(custNum);
        scale.setDeviceId("C8:B2:1E:00:00:06");
        scale.setDeviceName("Bathroom scale");
        scale.setModelId("0077003601000000");
        scale.setModelPlatId(1);
        boolean[] bound = new boolean[1];
        SyncDataManager.getInstance().bindDevice3(scale, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                bound[0] = true;
            }

            @Override
            public void doFail(Exception e, String message) {
            }
        });
        await(() -> bound[0]);

        MyDeviceActivity devices = open(MyDeviceActivity.class, new Intent(app, MyDeviceActivity.class));
        await(() -> find(devices.getWindow().getDecorView(), "Bathroom scale") != null);
        tap(devices, "Bathroom scale");
        Activity detail = follow(devices);
        assertTrue(detail instanceof VTUserDataDetailActivity);

        devices.findViewById(R.id.iv_right_img).performClick();
        assertTrue(follow(devices) instanceof AddDeviceActivity);

        shadowOf(app).checkActivities(true);
        devices.findViewById(R.id.iv_right_sec_img).performClick();
        WebView mall = follow(devices).findViewById(R.id.common_webview);
        await(() -> HealthConfig.getInstance().buyDeviceUrl.equals(shadowOf(mall).getLastLoadedUrl()));
    }
}
