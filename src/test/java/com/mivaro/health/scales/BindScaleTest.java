package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.mivaro.health.MainTabs;
import com.mivaro.health.R;
import com.mivaro.health.ServiceHost;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commondevicebind.scandevice.fatscale.FatscaleDeviceScanActicity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity;
import com.mivaro.health.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Adding scales from the main screen: Me -> smart devices opens the add-device screen, the model's
 * scan finds the scale, a tap binds it. The scales are then the member's devices, on Home and in
 * My devices, also after a reinstall.
 */
public class BindScaleTest extends ScaleTestBase {

    private MainActivity openMain(int tab) {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tabPosition", tab));
        CommonAlertDialog tip = showing(CommonAlertDialog.class);
        if (tip != null) {
            tip.findViewById(R.id.button2).performClick();
        }
        return main;
    }

    private void bind(Activity add, StandInScale scale, String modelId) {
        await(() -> find(add.getWindow().getDecorView(), scale.name()) != null);
        tap(add, scale.name());
        // Screens the scale's detail started meanwhile (the measuring page) are passed over.
        Activity scan = follow(add, FatscaleDeviceScanActicity.class);

        // The page starts scanning a moment after it shows; the scale answers the scan.
        await(() -> {
            scale.advertise();
            return find(scan.getWindow().getDecorView(), scale.name()) != null;
        });
        tap(scan, scale.name());
        Activity detail = follow(scan, UserdataDetailActivity.class);
        SmartDeviceInfo bound = detail.getIntent().getParcelableExtra("smartDeviceinfo");
        assertEquals(scale.mac, bound.getDeviceId());
        assertEquals(modelId, bound.getModelId());
        back(detail);
    }

    @Test
    public void lsAndWlScalesAreListedAlsoAfterAReinstall() {
        offerScales();
        ServiceHost host = MainTabs.services(app);
        MainActivity me = openMain(3);
        me.findViewById(R.id.rela_smart_device).performClick();
        Activity add = follow(me, AddDeviceActivity.class);
        bind(add, new StandInScale(StandInScale.Kind.LS, "C8:B2:1E:00:00:03"), "0033003600010000");
        bind(add, new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:02"), "0033003600020000");
        closeScreens();

        // A reinstall: the phone holds none of the member's devices and has never refreshed Home;
        // Home and My devices list them.
        EntityDao.getDaoSession().getSmartDeviceInfoDao().deleteAll();
        SyncTimeManager.getInstance(app).clearAllSyncTimes();
        MainActivity home = openMain(0);
        View more = home.findViewById(R.id.ll_more_device_layout);
        await(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        MyDeviceActivity devices = follow(home, MyDeviceActivity.class);
        await(() -> find(devices.getWindow().getDecorView(), "LS215-B") != null
                && find(devices.getWindow().getDecorView(), "WL-FG230") != null);
        idle(1000); // Home's syncs still on their way arrive while this test's app runs
        host.stopAll();
    }

    /** A phone without Bluetooth LE: the scan screen says so and closes (create, then destroy). */
    @Test
    public void scanScreenClosesOnAPhoneWithoutBle() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        ActivityController<FatscaleDeviceScanActicity> scan = Robolectric.buildActivity(FatscaleDeviceScanActicity.class).create();
        assertTrue(scan.get().isFinishing());
        scan.destroy();
    }
}
