package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.devicemeasure.icomon.IcomonMeasureActivity;
import com.mivaro.health.bodyfatscale.report.ScaleReportActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;

import org.junit.Test;

import server.BodyFatArea;
import server.Reply;

/**
 * A bound scale's detail screen connects it and opens the measuring page; the weighing is
 * computed by the weight service and shown as the member's report.
 */
public class MeasureReportTest extends ScaleTestBase {

    private ScaleReportActivity measure(StandInScale scale, String modelId) {
        UserdataDetailActivity detail = openConnected(scale, modelId);
        // No weighing yet: the detail screen opens the measuring page.
        IcomonMeasureActivity measure = follow(detail, IcomonMeasureActivity.class);
        await(scale::isConnected);
        scale.weigh(68.4, 512);
        assertEquals("68.4", text(measure, R.id.tv_device_measure_data));

        ScaleReportActivity report = follow(measure, ScaleReportActivity.class);
        RecyclerView list = report.findViewById(R.id.result_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        return report;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wlScaleWeighingIsReported() {
        ScaleReportActivity report = measure(new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:01"), "0033003600020000");
        assertEquals("68.4", text(report, R.id.tv_report_head_weight_data));
        // The fat rate the service computed from weight, impedance, height 170, age and sex.
        assertEquals("30.7", text(report, R.id.tv_report_head_pbf_data));
        assertTrue(Integer.parseInt(text(report, R.id.report_score_tv)) > 0);
    }

    @Test
    public void weighingIsReportedWhenItsUploadFails() {
        server.route("health/bodyfat/report/upload", call -> Reply.fail(500, "busy"));
        try {
            ScaleReportActivity report = measure(new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:10"), "0033003600020000");
            assertEquals("68.4", text(report, R.id.tv_report_head_weight_data));
        } finally {
            new BodyFatArea().register(server);
        }
    }

    @Test
    public void weighingWithoutFatRateAfterOneWithIsReported() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:11");
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        weigh(detail, scale, 68.4, 512);
        laterOn();
        // No impedance: the service gives no fat rate, while the weighing before has one.
        weigh(detail, scale, 67.9, 0);
    }

    @Test
    public void lsScaleWeighingIsReported() {
        ScaleReportActivity report = measure(new StandInScale(StandInScale.Kind.LS, "C8:B2:1E:00:00:04"), "0033003600010000");
        assertEquals("68.4", text(report, R.id.tv_report_head_weight_data));
        assertEquals("30.7", text(report, R.id.tv_report_head_pbf_data));
    }
}
