package com.mivaro.health.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The trend screens the home tab opens (steps, body, sports), on their week page. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest extends MainSupport {

    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());

    /** The trend screen the home tab opened, on its week page: what it shows. */
    private static String weekOf(MainActivity main) {
        Activity trends = open(shadowOf(main).getNextStartedActivity());
        tapText(trends.getWindow().getDecorView(), "周");
        idle(2000);
        return texts(trends.getWindow().getDecorView());
    }

    @Test
    public void stepTrendsShowTheCountedSteps() {
        signInAs("runner_r1");
        MainActivity main = openHome();
        walk(main, 5000, 5600, 6200);
        main.findViewById(R.id.ll_distance).performClick();
        // 1200 steps: 0.84 km this week.
        assertTrue(weekOf(main).contains("0.84\n总距离(公里)"));
    }

    @Test
    public void bodyTrendsShowTheWeighing() {
        signInAs("runner_r2");
        // The cloud holds a weighing of the member's scale.
        JsonObject weighing = new JsonObject();
        weighing.addProperty("uuid", "w-r2");
        weighing.addProperty("custNum", custNum);
        weighing.addProperty("mcId", "AA:BB:CC:00:22:11");
        weighing.addProperty("modelId", "0033003600010000");
        weighing.addProperty("createTime", NOW);
        weighing.addProperty("dataType", 1);
        weighing.addProperty("tempCustNum", custNum);
        weighing.addProperty("weight", 70.5);
        weighing.addProperty("data", "{\"data\":[{\"indicatorKey\":\"weight\",\"indicatorValue\":\"70.5\"}]}");
        server.getStore().put("weighRecords", weighing, "uuid");
        MainActivity main = openHome();
        tapText(main.findViewById(R.id.rv_home_content_view), "体重");
        assertTrue(weekOf(main).contains("1\n测量次数\n70.5\n平均体重(kg)"));
    }

    @Test
    public void sportsTrendsShowTheRun() {
        signInAs("runner_r3");
        // A run finished today, uploaded as the report screen does.
        SportsReportInfo run = new SportsReportInfo();
        run.setUUID("run-r3");
        run.setUserId(custNum);
        run.setSportType(1);
        run.setStartTime(new Date());
        run.setSummary("{\"UUID\":\"run-r3\",\"dataVersion\":\"1\",\"distance\":5.2,\"totalTime\":1800,"
                + "\"startTime\":\"" + NOW + "\",\"calories\":320,\"stepCount\":6100,\"averagePace\":346}");
        sync(done -> SyncDataManager.getInstance().uploadReportData(run, done));
        MainActivity main = openHome();
        tapText(main.findViewById(R.id.rv_home_content_view), "跑步");
        assertTrue(weekOf(main).contains("30分 0秒\n总时长(分钟)"));
    }
}
