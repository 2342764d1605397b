package com.mivaro.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** A workout of each kind from the Sports tab on the made-up walk, to its report, the server and the records. */
public class WorkoutTest extends SportsJobTest {

    /** Page {@code page} of the tab, 90 s on the walk at {@code metresPerFix} every 2 s, a pause, the finish. */
    private void workout(int page, String screen, String report, double metresPerFix, String recordTitle) {
        server.reset();
        SportsFlow flow = new SportsFlow(server, "runner01");
        ShadowAMapLocationClient.STEP_METRES = metresPerFix;
        flow.showSportsTab();
        Intent started = flow.pressGo(page);
        assertEquals(screen, started.getComponent().getShortClassName());
        Activity workout = flow.startWorkout(started);
        AppClock.settle(90);
        assertNotEquals("0.00", SportsFlow.text(workout, R.id.tv_info_main));
        assertEquals("01:31", SportsFlow.text(workout, R.id.tv_info_item_two));

        Intent reportIntent = flow.finish(workout);
        assertEquals(report, reportIntent.getComponent().getShortClassName());
        Activity reportScreen = flow.start(reportIntent);
        // The report is stored on the server with the picture of the track.
        AppClock.await(() -> {
            List<JsonObject> rows = server.getStore().table("sportsRecords");
            return rows.size() == 1 && !rows.get(0).get("trackImg").getAsString().isEmpty();
        });
        assertEquals(flow.custNum, server.getStore().table("sportsRecords").get(0).get("custNum").getAsString());
        String distance = SportsFlow.text(reportScreen, R.id.tv_sports_report_distance);

        Activity records = flow.openRecords(page);
        View list = records.getWindow().getDecorView();
        AppClock.await(() -> Screens.shows(list, recordTitle));
        assertTrue(Screens.shows(list, distance));
    }

    @Test
    public void run() {
        workout(0, ".running.startrun.activity.RunningActivity", ".running.sportsreport.SportsReportActivity", 8, "户外跑");
    }

    @Test
    public void fastWalk() {
        workout(1, ".running.startrun.activity.FastWalkingActivity", ".running.sportsreport.SportsReportActivity", 6, "户外健走");
    }

    @Test
    public void cycle() {
        workout(2, ".running.startrun.activity.CyclingActivity", ".running.sportsreport.CyclingReportActivity", 12, "骑行");
    }

    @Test
    public void hike() {
        workout(3, ".running.startrun.activity.HikingActivity", ".running.sportsreport.HikingReportActivity", 3, "登山");
    }
}
