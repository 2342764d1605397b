package com.mivaro.health.sportsmeeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.running.ShadowAMapLocationClient;
import com.mivaro.health.sportsmeeting.createrace.CreateRaceActivity;
import com.mivaro.health.sportsmeeting.createrace.ModifyLocationActivity;
import com.mivaro.health.sportsmeeting.meetinglist.SNSportsMeetingListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/** A race created from the race list: name, one-way mode, start time, time limit and the finish picked on the map. */
public class CreateRaceTest extends RaceJobTest {

    private static final LatLng START = new LatLng(ShadowAMapLocationClient.START_LAT, ShadowAMapLocationClient.START_LNG);
    private static final LatLng FINISH = new LatLng(START.latitude + 0.004, START.longitude + 0.004);

    @Test
    public void aRaceIsCreatedWithItsFinishPickedOnTheMap() {
        int other = refereeCreatesRace(server.getStore().account(member("Ann")).custNum);
        String referee = signIn(member("Tom"));
        ShadowPoiSearch.PLACES.add(new PoiItem("p1", new LatLonPoint(START.latitude, START.longitude), "人民公园", ""));
        ShadowPoiSearch.PLACES.add(new PoiItem("p2", new LatLonPoint(FINISH.latitude, FINISH.longitude), "南京路", ""));
        SNSportsMeetingListActivity list = listFromSignUp(other);
        list.findViewById(R.id.btn_create_sports_meeting).performClick();
        CreateRaceActivity form = start(started(list));
        // Both points start at my position, named by the place search.
        await(() -> find(form, "人民公园") != null);

        fillOneWayRace(form, "Park dash");

        StandInMap.of(form.findViewById(R.id.map_end_point)).tap();
        Intent pick = started(form);
        ModifyLocationActivity picker = start(pick);
        settle(3);
        StandInMap.of(picker.findViewById(R.id.map_modify_location)).dragTo(FINISH);
        picker.findViewById(R.id.btn_submit_location).performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> find(form, "南京路") != null);

        form.findViewById(R.id.btn_submit_race).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);

        JsonObject race = server.getStore().rows("races", "creator", referee).get(0);
        assertEquals("Park dash", race.get("name").getAsString());
        assertEquals(2, race.get("matchMode").getAsInt());
        assertEquals(3600, race.get("timeLimits").getAsInt());
        assertEquals("南京路", new com.google.gson.JsonParser().parse(race.get("endLocation").getAsString())
                .getAsJsonObject().get("poi").getAsString());
        RaceInfoWithStateBean opened = started(form).getParcelableExtra("extra_race_info");
        assertEquals(race.get("matchId").getAsInt(), opened.getRaceId());
        assertEquals(4, opened.getRole());
    }

    /** No place lies near my position: the points stay unnamed, and the race is still created. */
    @Test
    public void aRaceIsCreatedWhereNoPlaceIsNearby() {
        int other = refereeCreatesRace(server.getStore().account(member("Ann")).custNum);
        String referee = signIn(member("Tom"));
        SNSportsMeetingListActivity list = listFromSignUp(other);
        list.findViewById(R.id.btn_create_sports_meeting).performClick();
        CreateRaceActivity form = start(started(list));
        StandInMap end = StandInMap.of(form.findViewById(R.id.map_end_point));
        await(() -> end.overlays.stream().anyMatch(o -> o instanceof MarkerOptions));
        settle(1);

        fillOneWayRace(form, "Field dash");
        form.findViewById(R.id.btn_submit_race).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);

        JsonObject race = server.getStore().rows("races", "creator", referee).get(0);
        assertEquals("Field dash", race.get("name").getAsString());
        assertEquals("", new com.google.gson.JsonParser().parse(race.get("endLocation").getAsString())
                .getAsJsonObject().get("poi").getAsString());
    }

    /**
     * Picks a start time later than now (wheels: month, day, hour, minute): the next hour; at 23 o'clock the next
     * day, or on the month's last day the next month.
     */
    private static void pickLater(Dialog picker) {
        List<WheelView> wheels = wheels(picker);
        Calendar now = Calendar.getInstance();
        drag(wheels.get(now.get(Calendar.HOUR_OF_DAY) < 23 ? 2
                : now.get(Calendar.DAY_OF_MONTH) < now.getActualMaximum(Calendar.DAY_OF_MONTH) ? 1 : 0), 1);
        confirm(picker);
    }

    private static void confirm(Dialog picker) {
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    private static List<WheelView> wheels(Dialog dialog) {
        settle(1);
        List<WheelView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Drags the wheel up by the given number of rows. */
    private static void drag(WheelView wheel, int rows) {
        float row = wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, -rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, -rows * row, 0));
    }

    /** The form filled in for a one-way race: its name, a later start and the second time limit. */
    private static void fillOneWayRace(CreateRaceActivity form, String name) {
        ((EditText) form.findViewById(R.id.et_race_name)).setText(name);
        form.findViewById(R.id.rb_race_mode_oneway).performClick();
        form.findViewById(R.id.tv_race_start_time_value).performClick();
        pickLater(ShadowDialog.getLatestDialog());
        form.findViewById(R.id.tv_race_time_limit_value).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        drag(wheels(limit).get(0), 1);
        confirm(limit);
    }
}
