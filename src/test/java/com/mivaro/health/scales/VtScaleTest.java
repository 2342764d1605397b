package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.report.ScaleReportActivity;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.vtblescale.devicemeasure.VTMeasureActivity;
import com.mivaro.health.vtblescale.userdatadetail.VTUserDataDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A VT scale: chosen on the add-device screen, its detail screen in bind mode finds it; the first
 * weighing binds it and the scale's own computing is shown as the report. Once bound, its
 * measuring page takes the weighings.
 */
public class VtScaleTest extends ScaleTestBase {

    @Test
    public void firstWeighingBindsTheScaleAndIsReported() {
        StandInScale scale = new StandInScale(StandInScale.Kind.VT, "C8:B2:1E:00:00:05");
        offerScales();
        AddDeviceActivity add = open(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class));
        await(() -> find(add.getWindow().getDecorView(), "VT-S1") != null);
        tap(add, "VT-S1");
        Activity detail = follow(add);
        assertTrue(detail instanceof VTUserDataDetailActivity);
        await(() -> {
            scale.advertise();
            return scale.isConnected();
        });
        settle();
        scale.weigh(71.2, 498);

        Activity report = follow(detail);
        assertTrue(report instanceof ScaleReportActivity);
        RecyclerView list = report.findViewById(R.id.result_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        assertEquals("71.2", ((TextView) report.findViewById(R.id.tv_report_head_weight_data)).getText().toString());
        // Bound to the member on the health platform.
        assertEquals("C8:B2:1E:00:00:05",
                server.getStore().rows("devices", "owner", custNum).get(0).get("deviceId").getAsString());
    }

    @Test
    public void weighingOnTheMeasuringPageIsReported() {
        StandInScale scale = new StandInScale(StandInScale.Kind.VT, "C8:B2:1E:00:00:0C");
        Intent intent = new Intent(app, VTUserDataDetailActivity.class)
                .putExtra("smartDeviceinfo", scaleInfo(scale, "0077003601000000"));
        VTUserDataDetailActivity detail = open(VTUserDataDetailActivity.class, intent);
        detail.findViewById(R.id.userdata_detail_up_tip).performClick();
        VTMeasureActivity measure = follow(detail, VTMeasureActivity.class);
        await(() -> {
            scale.advertise();
            return scale.isConnected();
        });
        settle();
        scale.weigh(64.8, 530);

        ScaleReportActivity report = follow(measure, ScaleReportActivity.class);
        RecyclerView list = report.findViewById(R.id.result_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        assertEquals("64.8", ((TextView) report.findViewById(R.id.tv_report_head_weight_data)).getText().toString());
    }

    @Test
    public void phoneWithoutBleLeavesTheMeasuringPage() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        StandInScale scale = new StandInScale(StandInScale.Kind.VT, "C8:B2:1E:00:00:0D");
        Intent intent = new Intent(app, VTMeasureActivity.class)
                .putExtra("smartDeviceinfo", scaleInfo(scale, "0077003601000000"));
        // The page finishes in onCreate, so the system goes straight on to onDestroy.
        ActivityController<VTMeasureActivity> measure = Robolectric.buildActivity(VTMeasureActivity.class, intent).create();
        assertTrue(measure.get().isFinishing());
        measure.destroy();
        assertEquals("您的手机不支持BLE", ShadowToast.getTextOfLatestToast());
    }
}
