package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.walkingmachine.main.SwmMainActivity;
import com.mivaro.health.walkingmachine.running.SwmRunningActivity;
import com.mivaro.health.walkingmachine.sportsreport.SwmSportsReportActivity;
import com.mivaro.health.walkingmachine.sportstarget.SwmSportsTargetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.qqtheme.framework.widget.WheelView;

/** The treadmill from its home screen: connect over the LAN, set a target, walk, stop, report. */
public class TreadmillTest extends TreadmillTestBase {

    private ActivityController<SwmMainActivity> home;

    private SwmMainActivity openMain() {
        Intent intent = new Intent(app, SwmMainActivity.class).putExtra("smartDeviceinfo", boundTreadmill());
        home = open(SwmMainActivity.class, intent);
        SwmMainActivity main = home.get();
        await(() -> app.getString(R.string.wm_online).equals(text(main, R.id.device_state)));
        return main;
    }

    private static WheelView wheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView w = wheel(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** A tap on the picker wheel takes the value it shows. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void walkWithATargetFromHomeToTheReport() throws Exception {
        SwmMainActivity main = openMain();
        // Connecting put the device on the LAN and read its state (child-lock query).
        assertEquals("0", treadmill.getNetSwitch());

        main.findViewById(R.id.bg_target_setting).performClick();
        SwmSportsTargetActivity target = next(main, SwmSportsTargetActivity.class);
        tap(wheel(target.findViewById(R.id.viewPager_sports_target)));
        target.findViewById(R.id.btn_positive).performClick();
        assertTrue(target.isFinishing());
        home.pause().resume();
        await(() -> app.getString(R.string.wm_online).equals(text(main, R.id.device_state)));
        assertEquals("3" + app.getString(R.string.unit_km), text(main, R.id.tv_target_value));

        main.findViewById(R.id.btn_start).performClick();
        tapInDialog(app.getString(R.string.wm_title_know));
        main.findViewById(R.id.btn_start).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(treadmill.commands.stream().anyMatch(c -> c.contains("\"sn_sport_target_dist\":\"3000\"")));
        SwmRunningActivity running = next(main, SwmRunningActivity.class);
        assertEquals(View.VISIBLE, running.findViewById(R.id.pb_target).getVisibility());

        // The target runs the device in its distance mode; the fixed-speed button switches the mode
        // and sets the picked speed (the picker's first, 2.0 km/h).
        await(() -> "3".equals(treadmill.getState()));
        running.findViewById(R.id.btn_fixedspeed_mode).performClick();
        tapInDialog("确定");
        await(() -> treadmill.getSpeed() == 20 && "3".equals(treadmill.getState()));
        await(() -> "2.0km/h".equals(text(running, R.id.tv_speed_value)) && !"0.00".equals(text(running, R.id.tv_distance)));

        // The voice prompt of the running walk, every five minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Intent spoken = shadowOf(app).getNextStartedService();
        while (spoken != null && !"startrun.service.action.BROADCAST".equals(spoken.getAction())) {
            spoken = shadowOf(app).getNextStartedService();
        }
        assertTrue(spoken.getStringExtra("startrun.service.extra.WORD").startsWith("您已走了"));

        running.findViewById(R.id.bg_sports_operator_pause).performClick();
        await(() -> running.findViewById(R.id.bg_sports_operator_continue).getVisibility() == View.VISIBLE);
        assertEquals("4", treadmill.getState());
        running.findViewById(R.id.bg_sports_operator_continue).performClick();
        await(() -> "3".equals(treadmill.getState()));

        await(() -> Double.parseDouble(text(running, R.id.tv_distance)) > 0.1);
        running.findViewById(R.id.bg_sports_operator_over).performClick();
        tapInDialog(app.getString(android.R.string.ok));
        await(running::isFinishing);
        assertEquals(4097, shadowOf(running).getResultCode());

        // Home asks for the report the device sent to the cloud, then opens it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(running).getResultCode(), shadowOf(running).getResultIntent());
        await(() -> app.getString(R.string.swm_tip_report_query_done).equals(text(main, R.id.tv_tip_info)));
        // The treadmill's totals now count the walk.
        await(() -> !"0".equals(text(main, R.id.tv_total_wm_sports_distance)));
        JSONObject run = new JSONObject(server.getStore().rows("machineRecords", "custNum", custNum).get(0).toString());
        assertEquals(NumberFormatUtil.formatUpToTwoDecimals(run.getDouble("distance")), text(main, R.id.tv_total_wm_sports_distance));
        main.findViewById(R.id.tv_tip_info).performClick();
        SwmSportsReportActivity report = next(main, SwmSportsReportActivity.class);
        assertEquals(String.format("%.2f", run.getDouble("distance")), text(report, R.id.tv_sports_report_distance));
    }

    @Test
    public void calorieTargetKeptWithoutMovingThePicker() {
        SwmMainActivity main = openMain();
        main.findViewById(R.id.bg_target_setting).performClick();
        SwmSportsTargetActivity target = next(main, SwmSportsTargetActivity.class);
        ((android.support.v4.view.ViewPager) target.findViewById(R.id.viewPager_sports_target)).setCurrentItem(2, false);
        target.findViewById(R.id.btn_positive).performClick();
        home.pause().resume();
        await(() -> app.getString(R.string.wm_online).equals(text(main, R.id.device_state)));
        assertEquals("200" + app.getString(R.string.sports_report_kcal), text(main, R.id.tv_target_value));
    }
}
