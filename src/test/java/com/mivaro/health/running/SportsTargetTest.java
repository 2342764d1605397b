package com.mivaro.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.qqtheme.framework.widget.WheelView;

/** A time target set from the Sports tab: the target screen starts the run, which counts toward it. */
public class SportsTargetTest extends SportsJobTest {

    @Test
    public void timeTargetStartsTheRun() {
        server.reset();
        SportsFlow flow = new SportsFlow(server, "runner01");
        flow.showSportsTab();
        flow.page(0).findViewById(R.id.sport_target_ll).performClick();
        AppClock.settle(1);
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppClock.settle(1);
        Activity target = flow.start(shadowOf(flow.host).getNextStartedActivity());
        ViewPager pages = target.findViewById(R.id.viewPager_sports_target);
        pages.setCurrentItem(1);
        AppClock.settle(1);
        // The time wheel turned to its first value, 10 minutes.
        Screens.drag(Screens.find(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView(), WheelView.class), 2000);
        assertEquals("10", SportsFlow.text(target, R.id.tv_sports_target_value));
        target.findViewById(R.id.view_sports_target_positive_mask).performClick();

        Activity run = flow.startWorkout(shadowOf(target).getNextStartedActivity());
        AppClock.settle(60);
        // The main figure is the run's time (from the end of the count-down, a few seconds before the screen opened).
        assertTrue(SportsFlow.text(run, R.id.tv_info_main).startsWith("01:0"));
        assertEquals("跑步时长", SportsFlow.text(run, R.id.tv_info_main_title));

        flow.hostController.pause().resume();
        AppClock.settle(1);
        assertTrue(Screens.shows(flow.page(0), "目标：10分钟"));
        flow.finish(run);
    }
}
