package com.mivaro.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** PK runs against a friend's recorded run, from the PK page of the Sports tab to the PK reports and Me -> PK records. */
public class PkRunTest extends SportsJobTest {

    @Test
    public void pkRunAgainstAFriendsRun() {
        server.reset();
        // The friend ran first; the run is on the server with its track picture.
        SportsFlow friend = new SportsFlow(server, "partner02");
        friend.showSportsTab();
        Activity friendsRun = friend.startWorkout(friend.pressGo(0));
        AppClock.settle(90);
        friend.start(friend.finish(friendsRun));
        // Done when the report is stored again with the address of its track picture.
        AppClock.await(() -> {
            List<JsonObject> rows = server.getStore().table("sportsRecords");
            String img = rows.isEmpty() ? "" : rows.get(0).get("trackImg").getAsString();
            return !img.isEmpty() && JsonParser.parseString(rows.get(0).get("report").getAsString())
                    .getAsJsonObject().get("trackImg").getAsString().equals(img);
        });

        JsonObject run = JsonParser.parseString(JsonParser.parseString(server.getStore().table("sportsRecords")
                .get(0).get("report").getAsString()).getAsJsonObject().get("summary").getAsString()).getAsJsonObject();
        int pace = run.get("averagePace").getAsInt();

        SportsFlow flow = new SportsFlow(server, "runner01");
        JsonObject friends = new JsonObject();
        friends.addProperty("custNum", flow.custNum);
        friends.addProperty("friend", friend.custNum);
        server.getStore().put("friends", friends, null);
        flow.showSportsTab().setCurrentItem(4);
        AppClock.settle(2);
        RecyclerView partners = flow.page(4).findViewById(R.id.rv_pk_user_info);
        AppClock.await(() -> Screens.shows(partners, "partner02"));
        // The friend's run is offered with its pace.
        assertTrue(pace > 0 && Screens.shows(partners, pace / 60 + "'" + pace % 60 + "\""));

        // One PK run on to after the friend's replay has ended, one ended early (the friend "still running").
        Activity report = flow.start(pk(flow, partners, 130, false));
        AppClock.settle(2);
        assertTrue(Screens.shows(report.getWindow().getDecorView(), "partner02"));
        flow.start(pk(flow, partners, 70, true));
        // The second report is on the server before the records are opened.
        AppClock.await(() -> server.getStore().table("pkReports").size() == 2);

        // Me -> PK records: both, newest first, each with the state it ended in, each opening its report.
        Activity pkRecords = flow.openFromMe(R.id.rela_sports_pk_record);
        RecyclerView list = pkRecords.findViewById(R.id.rv_sports_pk_record);
        AppClock.await(() -> list.getChildCount() == 2);
        // The one ended early has no distance or time medal; the other won on distance and time.
        View early = list.getChildAt(0);
        View full = list.getChildAt(1);
        assertFalse(early.findViewById(R.id.iv_sports_pk_record_item_distance_medal).isShown());
        assertFalse(early.findViewById(R.id.iv_sports_pk_record_item_time_medal).isShown());
        assertTrue(full.findViewById(R.id.iv_sports_pk_record_item_distance_medal).isShown());
        // Its report: the early one tells the user's run; the other both runners' distance, time and pace.
        assertTrue(summary(flow, early).startsWith("你跑了"));
        String both = summary(flow, full);
        assertTrue(both, both.startsWith("partner02跑了") && both.contains("；你跑了") && both.contains("配速"));
    }

    @Test
    public void pullUpOnNoPkRecords() {
        server.reset();
        SportsFlow flow = new SportsFlow(server, "runner06");
        flow.showSportsTab();
        // Me -> PK records of a member with no PK run: the empty list pulled up loads nothing more.
        Activity pkRecords = flow.openFromMe(R.id.rela_sports_pk_record);
        SmartRefreshLayout refresh = Screens.find(pkRecords.getWindow().getDecorView(), SmartRefreshLayout.class);
        AppClock.await(() -> refresh.getState() == RefreshState.None);
        Screens.drag(refresh, 900, 800, 0);
        AppClock.await(() -> refresh.getState() == RefreshState.None);
        assertEquals(0, ((RecyclerView) pkRecords.findViewById(R.id.rv_sports_pk_record)).getChildCount());
    }

    /** The report a row of the PK records opens: its summary. */
    private static String summary(SportsFlow flow, View row) {
        row.findViewById(R.id.rl_sports_pk_record_item_root).performClick();
        Activity report = flow.start(shadowOf(flow.app).getNextStartedActivity());
        TextView summary = report.findViewById(R.id.tv_sports_pk_report_summary);
        AppClock.await(() -> summary.getText().length() > 0);
        return summary.getText().toString();
    }

    /** The friend's run picked on the PK page, run against for {@code seconds} and finished: the PK report it opens. */
    private static Intent pk(SportsFlow flow, RecyclerView partners, int seconds, boolean early) {
        partners.getChildAt(0).performClick();
        AppClock.settle(1);
        Dialog statement = ShadowDialog.getLatestDialog();
        Screens.clickText(statement.getWindow().getDecorView(), "确认");
        AppClock.await(() -> shadowOf(flow.app).peekNextStartedActivity() != null);
        Activity pk = flow.startWorkout(shadowOf(flow.app).getNextStartedActivity());
        AppClock.settle(seconds);
        assertTrue(Screens.shows(pk.getWindow().getDecorView(), "partner02"));
        Intent reportIntent = flow.finish(pk, early);
        assertEquals(".running.sportspkreport.SportsPKReportActivity", reportIntent.getComponent().getShortClassName());
        return reportIntent;
    }
}
