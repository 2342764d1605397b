package com.mivaro.health.scales;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

    private static void counts(View view, List<String> out) {
        if (view.getId() == R.id.tv_detail_label2) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                counts(((ViewGroup) view).getChildAt(i), out);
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
            counts(trends.getWindow().getDecorView(), shown);
            return shown.contains("1");
        });
        // The weeks before hold no weighing.
        assertTrue(shown.contains("0"));
    }
}
