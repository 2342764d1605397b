package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.bodyfatscale.ownerlist.OwnerListActivity;
import com.mivaro.health.bodyfatscale.report.AllocationScaleReportActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import server.Json;

/**
 * A weighing given to a family member from the history: the report is computed anew with the
 * member's height, age and sex and saved as the member's.
 */
public class AllocationTest extends ScaleTestBase {

    /** From the scale's screen: its history, the weighing shown as {@code weight} given to {@code member}. */
    private AllocationScaleReportActivity giveToMember(UserdataDetailActivity detail, String weight, String member) {
        detail.findViewById(R.id.ll_user_history).performClick();
        HistoryActivity history = follow(detail, HistoryActivity.class);
        await(() -> find(history.getWindow().getDecorView(), weight) != null);
        choose(history, weight, R.string.history_allocation);

        OwnerListActivity members = follow(history, OwnerListActivity.class);
        await(() -> find(members.getWindow().getDecorView(), member) != null);
        tap(members, member);
        confirmDialog();
        return follow(members, AllocationScaleReportActivity.class);
    }

    @Test
    public void weighingIsGivenToAMember() {
        server.getStore().put("owners", Json.obj("custNum", 8100, "account", custNum, "nickName", "Grandpa",
                "uSex", "124000000010", "uBirthDay", "1950-03-01", "uHeight", "165", "uWeight", "70"), "custNum");
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:0A");
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        weigh(detail, scale, 68.4, 512);

        AllocationScaleReportActivity report = giveToMember(detail, "68.4", "Grandpa");
        await(() -> {
            TextView pbf = report.findViewById(R.id.tv_report_head_pbf_data);
            return pbf != null && pbf.getText().length() > 0;
        });
        // The fat rate the member's own figures give, not the signed-in member's 30.7.
        assertNotEquals("30.7", ((TextView) report.findViewById(R.id.tv_report_head_pbf_data)).getText().toString());

        // The computing dialog closes before the member can tap save.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        report.findViewById(R.id.report_save_btn).performClick();
        await(report::isFinishing);
        JsonObject weighing = server.getStore().table("weighRecords").get(0);
        assertEquals("8100", weighing.get("tempCustNum").getAsString());
    }

    /**
     * An old weighing kept without its impedance, with a BMI but no visceral fat: the member's
     * figures cannot be worked out from it, and the report says so.
     */
    @Test
    public void oldWeighingWithoutImpedanceCannotBeComputedForAMember() {
        server.getStore().put("owners", Json.obj("custNum", 8101, "account", custNum, "nickName", "Grandma",
                "uSex", "124000000020", "uBirthDay", "1952-06-01", "uHeight", "158", "uWeight", "60"), "custNum");
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:0B");
        String data = "{\"data\":[{\"indicatorName\":\"体重\",\"indicatorKey\":\"weight\",\"indicatorValue\":\"66.2\",\"indicatorUnit\":\"公斤\"},"
                + "{\"indicatorName\":\"BMI\",\"indicatorKey\":\"bmi\",\"indicatorValue\":\"22.9\",\"indicatorUnit\":\"\"}]}";
        server.getStore().put("weighRecords", Json.obj("uuid", "old-weighing-1", "custNum", custNum, "mcId", scale.mac,
                "modelId", "0033003600020000", "createTime", Json.format(new Date(), Json.DATE_TIME), "dataType", 1,
                "tempCustNum", "", "calculationParameters", "", "data", data, "weight", 66.2, "fatRate", 0, "muscleRate", 0), "uuid");
        try {
            UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
            giveToMember(detail, "66.2", "Grandma");
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(app.getString(R.string.device_manager_calculate_new_report_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            server.getStore().remove("weighRecords", "uuid", "old-weighing-1");
            server.getStore().remove("owners", "custNum", "8101");
        }
    }
}
