package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;

import org.junit.Test;

/** History: the scale's weighings of the member, newest first, from the detail screen; a deleted one leaves the server. */
public class HistoryTest extends ScaleTestBase {

    private HistoryActivity weighTwiceAndOpenHistory(StandInScale scale) {
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        weigh(detail, scale, 68.4, 512);
        laterOn();
        weigh(detail, scale, 67.9, 515);

        detail.findViewById(R.id.ll_user_history).performClick();
        HistoryActivity history = follow(detail, HistoryActivity.class);
        await(() -> find(history.getWindow().getDecorView(), "67.9") != null);
        return history;
    }

    @Test
    public void weighingsAreListed() {
        HistoryActivity history = weighTwiceAndOpenHistory(new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:07"));
        assertNotNull(find(history.getWindow().getDecorView(), "68.4"));
    }

    @Test
    public void deletedWeighingLeavesTheServer() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:08");
        HistoryActivity history = weighTwiceAndOpenHistory(scale);
        choose(history, "67.9", R.string.history_delete);
        confirmDialog();
        await(() -> server.getStore().rows("weighRecords", "mcId", scale.mac).size() == 1);
        assertEquals(68.4, server.getStore().rows("weighRecords", "mcId", scale.mac).get(0).get("weight").getAsDouble(), 0.01);
    }
}
