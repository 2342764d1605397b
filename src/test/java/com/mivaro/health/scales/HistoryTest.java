package com.mivaro.health.scales;

import static org.junit.Assert.assertNotNull;

import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;

import org.junit.Test;

/** History: the scale's weighings of the member, newest first, from the detail screen. */
public class HistoryTest extends ScaleTestBase {

    @Test
    public void weighingsAreListed() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:07");
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        weigh(detail, scale, 68.4, 512);
        laterOn();
        weigh(detail, scale, 67.9, 515);

        detail.findViewById(R.id.ll_user_history).performClick();
        HistoryActivity history = follow(detail, HistoryActivity.class);
        await(() -> find(history.getWindow().getDecorView(), "67.9") != null);
        assertNotNull(find(history.getWindow().getDecorView(), "68.4"));
    }
}
