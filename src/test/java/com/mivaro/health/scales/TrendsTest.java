package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.userdatadetail.UserDetailHealthTrendActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A member's trends: the scale's weighings counted in the week they were made. */
public class TrendsTest extends ScaleTestBase {

    /** The views with the given id in the tree under {@code view}. */
    private static <T extends View> void withId(View view, int id, List<T> out) {
        if (view.getId() == id) {
            out.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void weighingShowsInThisWeeksTrend() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:09");
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        weigh(detail, scale, 68.4, 512);

        detail.findViewById(R.id.userdata_detail_chart).performClick();
        Activity trends = follow(detail, UserDetailHealthTrendActivity.class);
        List<String> shown = new ArrayList<>();
        await(() -> {
            shown.clear();
            List<TextView> counts = new ArrayList<>();
            withId(trends.getWindow().getDecorView(), R.id.tv_detail_label2, counts);
            counts.forEach(count -> shown.add(count.getText().toString()));
            return shown.contains("1");
        });
        // The weeks before hold no weighing.
        assertTrue(shown.contains("0"));
    }

    @Test
    public void earlierPeriodShowsTheChosenIndicator() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:0A");
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        weigh(detail, scale, 68.4, 512);
        detail.findViewById(R.id.userdata_detail_chart).performClick();
        Activity trends = follow(detail, UserDetailHealthTrendActivity.class);

        // Body fat rate instead of weight, then a swipe back to the period before.
        tap(trends, "体脂率");
        List<ViewPager> pagers = new ArrayList<>();
        withId(trends.getWindow().getDecorView(), R.id.vp_health_trend, pagers);
        assertTrue(pagers.size() > 0);
        for (ViewPager pager : pagers) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
        settle();
        for (ViewPager pager : pagers) {
            View page = pager.findViewWithTag(pager.getCurrentItem());
            TextView index = page.findViewById(R.id.health_index_record_view).findViewById(R.id.tv_detail_label1);
            assertEquals("体脂率", index.getText().toString());
        }
    }
}
