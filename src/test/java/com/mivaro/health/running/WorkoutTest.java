package com.mivaro.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.Json;

/** A workout of each kind from the Sports tab on the made-up walk, to its report, the server and the records. */
public class WorkoutTest extends SportsJobTest {

    /** Page {@code page} of the tab, 90 s on the walk at {@code metresPerFix} every 2 s, a pause, the finish. */
    private SportsFlow flow;
    private Activity reportScreen;

    private void workout(int page, String screen, String report, double metresPerFix, String recordTitle)
            throws ParseException {
        server.reset();
        flow = new SportsFlow(server, "runner01");
        ShadowAMapLocationClient.STEP_METRES = metresPerFix;
        flow.showSportsTab();
        Intent started = flow.pressGo(page);
        assertEquals(screen, started.getComponent().getShortClassName());
        Activity workout = flow.startWorkout(started);
        AppClock.settle(90);
        assertNotEquals("0.00", SportsFlow.text(workout, R.id.tv_info_main));
        // The time runs from the end of the count-down, a few seconds before the screen opened.
        String time = SportsFlow.text(workout, R.id.tv_info_item_two);
        assertTrue(time, time.compareTo("01:30") > 0 && time.compareTo("01:45") < 0);
        // The voice button, tapped where it shows, opens the voice settings.
        Screens.press(workout.getWindow().getDecorView(), workout.findViewById(R.id.ivb_voice_set), 0);
        assertEquals(".running.sportsvoicesetting.SportsVoiceSettingActivity",
                shadowOf(workout).getNextStartedActivity().getComponent().getShortClassName());
        // The screen goes off: the lock screen of the sport shows over the keyguard.
        flow.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppClock.settle(1);
        Intent lock = shadowOf(flow.app).getNextStartedActivity();
        assertEquals(screen.replace("Activity", "LockScreenActivity"), lock.getComponent().getShortClassName());
        Activity lockScreen = flow.start(lock);
        AppClock.settle(6);
        assertEquals(SportsFlow.text(workout, R.id.tv_info_item_two), SportsFlow.text(lockScreen, R.id.tv_sporting_lock_screen_use_time));

        Intent reportIntent = flow.finish(workout);
        assertEquals(report, reportIntent.getComponent().getShortClassName());
        reportScreen = flow.start(reportIntent);
        // The report is stored on the server with the picture of the track.
        AppClock.await(() -> {
            List<JsonObject> rows = server.getStore().table("sportsRecords");
            return rows.size() == 1 && !rows.get(0).get("trackImg").getAsString().isEmpty();
        });
        JsonObject row = server.getStore().table("sportsRecords").get(0);
        assertEquals(flow.custNum, row.get("custNum").getAsString());
        // The summary's times: about 100 s of running, and the end a clock time not before the start.
        JsonObject summary = JsonParser.parseString(JsonParser.parseString(row.get("report").getAsString())
                .getAsJsonObject().get("summary").getAsString()).getAsJsonObject();
        int totalTime = summary.get("totalTime").getAsInt();
        assertTrue(String.valueOf(totalTime), totalTime >= 96 && totalTime <= 115);
        SimpleDateFormat clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long start = clock.parse(summary.get("startTime").getAsString()).getTime();
        assertTrue(clock.parse(summary.get("endTime").getAsString()).getTime() >= start);
        String distance = SportsFlow.text(reportScreen, R.id.tv_sports_report_distance);
        // The records list writes the run's day of the month with 日.
        String day = new SimpleDateFormat("d", Locale.US).format(new Date(start)) + "日";

        Activity records = flow.openRecords(page);
        View list = records.getWindow().getDecorView();
        AppClock.await(() -> Screens.shows(list, recordTitle) && Screens.shows(list, distance) && Screens.shows(list, day));
    }

    /** Me -> sports records with this month's workouts: a long-pressed row deleted also leaves the month's totals. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void deletedWorkoutLeavesTheMonthsTotals() {
        server.reset();
        flow = new SportsFlow(server, "runner01");
        String day = Json.format(new Date(), Json.DATE);
        workoutOnServer("run-a", 1, day + " 07:00:00", "7.36", 2700, 430);
        workoutOnServer("run-b", 1, day + " 08:00:00", "2.84", 1015, 180);
        workoutOnServer("ride-c", 4, day + " 09:00:00", "18.25", 3500, 517);
        flow.showSportsTab();
        Activity records = flow.openFromMe(R.id.rela_sports_record);
        AppClock.await(() -> "3".equals(SportsFlow.text(records, R.id.tv_sports_record_times)));
        assertEquals("28.45", SportsFlow.text(records, R.id.tv_sports_record_record_distance));
        assertEquals("02:00:15", SportsFlow.text(records, R.id.tv_sports_record_time));

        View screen = records.getWindow().getDecorView();
        Screens.longPress(screen, Screens.shown(screen, "2.84"));
        shadowOf(flow.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
        AppClock.await(() -> "2".equals(SportsFlow.text(records, R.id.tv_sports_record_times)));
        assertEquals("25.61", SportsFlow.text(records, R.id.tv_sports_record_record_distance));
        assertEquals("947", SportsFlow.text(records, R.id.tv_sports_record_consume));
        assertTrue(server.getStore().rows("sportsRecords", "uuid", "run-b").isEmpty());

        // Opened again (within the hour: from the phone's records).
        Activity again = flow.openFromMe(R.id.rela_sports_record);
        AppClock.await(() -> !"0".equals(SportsFlow.text(again, R.id.tv_sports_record_times)));
        assertEquals("2", SportsFlow.text(again, R.id.tv_sports_record_times));
        assertEquals("25.61", SportsFlow.text(again, R.id.tv_sports_record_record_distance));
    }

    private static void workoutOnServer(String uuid, int sportType, String start, String km, int seconds, int kcal) {
        server.getStore().put("sportsRecords", Json.obj("uuid", uuid, "custNum", server.getStore().account("runner01").custNum,
                "sportType", sportType, "sportSubType", 0, "runningTime", start, "distance", km, "totalTime", seconds,
                "calories", kcal, "climbingHeight", 0, "trackImg", "", "source", 0, "report", "{}"), "uuid");
    }

    /** A run, whose report also opens the share screen. */
    @Test
    public void run() throws ParseException {
        workout(0, ".running.startrun.activity.RunningActivity", ".running.sportsreport.SportsReportActivity", 8, "户外跑");
        reportScreen.findViewById(R.id.iv_sports_report_share).performClick();
        AppClock.settle(1);
        assertEquals(".running.sportsshare.SportsShareActivity",
                shadowOf(reportScreen).getNextStartedActivity().getComponent().getShortClassName());
    }

    /** A run from the Sports tab, {@code seconds} on the walk at 8 m every 2 s, to its report. */
    private Activity runReport(int seconds) {
        flow = new SportsFlow(server, "runner01");
        ShadowAMapLocationClient.STEP_METRES = 8;
        flow.showSportsTab();
        Activity workout = flow.startWorkout(flow.pressGo(0));
        AppClock.settle(seconds);
        return flow.start(flow.finish(workout));
    }

    /** A run with a sports tip on the server: its report, online, shows the tip. */
    @Test
    public void reportShowsTheSportsTip() {
        server.reset();
        server.getStore().put("sportsKnowledge", Json.obj("id", 7, "title", "Warm up", "url", "", "sportType", 0), "id");
        Activity report = runReport(90);
        AppClock.await(() -> Screens.shows(report.getWindow().getDecorView(), "Warm up"));
    }

    /** A run past its first kilometre: the report's pace list shows the kilometre's time under its bar. */
    @Test
    public void reportShowsTheKilometresTime() {
        server.reset();
        Activity report = runReport(270);
        View list = report.findViewById(R.id.rv_sports_report_pace_list);
        AppClock.await(() -> Screens.shows(list, "1公里用时"));
        // The bar reads the kilometre's time as 4'20'', the row under it as 00:04:20.
        String bar = ((TextView) list.findViewById(R.id.sports_report_long_pace_item_time)).getText().toString();
        assertTrue(bar, Screens.shows(list, "00:0" + bar.replace("''", "").replace('\'', ':')));
    }

    @Test
    public void fastWalk() throws ParseException {
        workout(1, ".running.startrun.activity.FastWalkingActivity", ".running.sportsreport.SportsReportActivity", 6, "户外健走");
    }

    @Test
    public void cycle() throws ParseException {
        workout(2, ".running.startrun.activity.CyclingActivity", ".running.sportsreport.CyclingReportActivity", 12, "骑行");
    }

    @Test
    public void hike() throws ParseException {
        workout(3, ".running.startrun.activity.HikingActivity", ".running.sportsreport.HikingReportActivity", 3, "登山");
    }
}
