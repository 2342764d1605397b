package com.mivaro.health.sportsmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.initial.activity.InitialActivity;
import com.mivaro.health.running.ShadowAMapLocationClient;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.sportsmeeting.racereport.RaceReportActivity;
import com.mivaro.health.sportsmeeting.racerunning.RaceRunningActivity;
import com.mivaro.health.sportsmeeting.racesignup.RaceSignUpActivity;
import com.mivaro.health.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.MqttBroker;
import server.StartArea;

/** A runner signs up for a race, waits at the start, runs it on the made-up walk to the finish, and sees the report. */
public class RaceRunTest extends RaceJobTest {

    @Test
    public void aRunnerSignsUpRunsToTheFinishAndSeesTheReport() {
        String referee = server.getStore().account(member("Tom")).custNum;
        int raceId = refereeCreatesRace(referee);
        signIn(member("Lina"));
        ShadowAMapLocationClient.STEP_METRES = 4;

        Intent fromHome = scanned(raceId);
        assertEquals(RaceSignUpActivity.class.getName(), fromHome.getComponent().getClassName());
        RaceSignUpActivity signUp = start(fromHome);
        ((EditText) signUp.findViewById(R.id.et_race_sign_up_name)).setText("林娜");
        ((EditText) signUp.findViewById(R.id.et_race_sign_up_work_number)).setText("A1024");
        signUp.findViewById(R.id.btn_race_sign_up_submit).performClick();
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Intent running = started(signUp);
        assertEquals(RaceRunningActivity.class.getName(), running.getComponent().getClassName());

        bindRunServices(running);
        RaceRunningActivity race = start(running);
        run(5);
        assertEquals(View.VISIBLE, race.findViewById(R.id.lila_sporting_prepare).getVisibility());
        assertEquals("2", ((android.widget.TextView) race.findViewById(R.id.tv_race_preparing_number)).getText().toString());

        asMember(referee, "health/race/control", "matchId", String.valueOf(raceId));
        run(10);
        assertEquals(View.GONE, race.findViewById(R.id.lila_sporting_prepare).getVisibility());

        for (int i = 0; i < 200 && shadowOf(race).peekNextStartedActivity() == null; i++) {
            run(1);
        }
        Intent report = started(race);
        assertEquals(RaceReportActivity.class.getName(), report.getComponent().getClassName());
        Activity reportScreen = start(report);
        await(() -> find(reportScreen, "第1名") != null);
        // The report's date: the day the run ended (yyyy-MM-dd HH:mm:ss as uploaded).
        String end = server.getStore().table("raceReports").get(0).get("endTime").getAsString();
        assertNotNull(find(reportScreen, end.substring(5, 7) + "月" + end.substring(8, 10) + "日"));
    }

    /** The runner, signed up on their phone, opens the race (as the Home scanner does for a race signed up for). */
    private RaceRunningActivity signedUpAndOnTheRaceScreen(String runner, int raceId) {
        asMember(runner, "health/race/signup", "matchId", String.valueOf(raceId), "name", "林娜", "workNo", "A1024");
        Intent running = new Intent(app, RaceRunningActivity.class).putExtra("extra_race_info", raceInfo(raceId))
                .putExtra("sports_params", new SportsParamBean());
        bindRunServices(running);
        return start(running);
    }

    /** Away from the start the race state is asked for every two minutes: the referee's start comes by the push. */
    @Test
    public void theStartReachesARunnerAwayFromTheStartByThePush() {
        String referee = server.getStore().account(member("Tom")).custNum;
        int raceId = refereeCreatesRace(referee, new LatLng(START.latitude - 0.02, START.longitude));
        String runner = signIn(member("Lina"));
        RaceRunningActivity race = signedUpAndOnTheRaceScreen(runner, raceId);
        MqttBroker broker = server.getMqttBroker();
        runUntil(() -> broker.getClientIds().stream().anyMatch(id -> broker.getSubscriptions(id).contains(StartArea.userTopic(runner))), 30);
        assertEquals(View.VISIBLE, race.findViewById(R.id.lila_sporting_prepare).getVisibility());

        asMember(referee, "health/race/control", "matchId", String.valueOf(raceId));

        runUntil(() -> race.findViewById(R.id.lila_sporting_prepare).getVisibility() == View.GONE, 30);
    }

    /** A race cut off by the app's end under way is offered again by the next start's main screen, and goes on. */
    @Test
    public void aRaceCutOffGoesOnFromTheMainScreen() {
        String referee = server.getStore().account(member("Tom")).custNum;
        int raceId = refereeCreatesRace(referee);
        signedUpAndOnTheRaceScreen(signIn(member("Lina")), raceId);
        run(3);
        asMember(referee, "health/race/control", "matchId", String.valueOf(raceId));
        run(10);

        // The app's next start: the launcher keeps the cut-off run for recovery, and goes on to the main screen (its
        // first-start privacy and permission notices and guide were passed before; left pending, they pop up over it).
        ConfigPrefs.saveBoolean(app, "is_privacy_noticed", true);
        ConfigPrefs.saveBoolean(app, "is_permission_noticed", true);
        ConfigPrefs.saveBoolean(app, "is_first", false);
        Activity launcher = start(new Intent(app, InitialActivity.class));
        runUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 5);
        assertEquals(MainActivity.class.getName(), started(launcher).getComponent().getClassName());
        MainActivity main = main(0);
        String goOn = main.getString(com.mivaro.health.R.string.tips_sports_continue_by_exception);
        Dialog offer = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            offer = dialog.isShowing() && find(dialog.getWindow().getDecorView(), goOn) != null ? dialog : offer;
        }
        offer.findViewById(com.mivaro.health.R.id.button1).performClick();
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10);
        Intent again = started(main);
        assertEquals(RaceRunningActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(raceId, ((RaceInfoWithStateBean) again.getParcelableExtra("extra_race_info")).getRaceId());
    }

    /** Finishing by hand away from the finish asks to give up; the race then reports the runner as unfinished. */
    @Test
    public void aRunnerWhoStopsBeforeTheFinishGivesUp() {
        String referee = server.getStore().account(member("Tom")).custNum;
        int raceId = refereeCreatesRace(referee);
        String runner = signIn(member("Lina"));
        ShadowAMapLocationClient.STEP_METRES = 4;
        RaceRunningActivity race = signedUpAndOnTheRaceScreen(runner, raceId);
        run(3);
        asMember(referee, "health/race/control", "matchId", String.valueOf(raceId));
        run(70);

        race.findViewById(R.id.iv_pause).performClick();
        run(2);
        View ring = race.findViewById(R.id.finish_ring);
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        run(3);
        ring.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        String giveUp = race.getString(R.string.tips_confirm_over_by_give_up);
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), giveUp) != null, 5);
        ShadowDialog.getLatestDialog().findViewById(com.mivaro.health.R.id.button1).performClick();
        runUntil(() -> shadowOf(race).peekNextStartedActivity() != null, 20);

        Activity report = start(started(race));
        await(() -> find(report, report.getString(R.string.sportsmeeting_race_report_unfinished)) != null);
        assertEquals(3, server.getStore().rows("raceReports", "custNum", runner).get(0).get("type").getAsInt());
    }
}
