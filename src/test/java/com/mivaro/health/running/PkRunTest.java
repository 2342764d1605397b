package com.mivaro.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.health.running.sportspkrecord.SportsPKRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A PK run against a friend's recorded run, from the PK page of the Sports tab to the PK report and the PK records. */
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

        SportsFlow flow = new SportsFlow(server, "runner01");
        JsonObject friends = new JsonObject();
        friends.addProperty("custNum", flow.custNum);
        friends.addProperty("friend", friend.custNum);
        server.getStore().put("friends", friends, null);
        flow.showSportsTab().setCurrentItem(4);
        AppClock.settle(2);
        RecyclerView partners = flow.page(4).findViewById(R.id.rv_pk_user_info);
        AppClock.await(() -> Screens.shows(partners, "partner02"));
        partners.getChildAt(0).performClick();
        AppClock.settle(1);
        Dialog statement = ShadowDialog.getLatestDialog();
        Screens.clickText(statement.getWindow().getDecorView(), "确认");
        AppClock.await(() -> shadowOf(flow.app).peekNextStartedActivity() != null);

        Activity pk = flow.startWorkout(shadowOf(flow.app).getNextStartedActivity());
        AppClock.settle(130);
        assertTrue(Screens.shows(pk.getWindow().getDecorView(), "partner02"));
        Intent reportIntent = flow.finish(pk);
        assertEquals(".running.sportspkreport.SportsPKReportActivity", reportIntent.getComponent().getShortClassName());
        Activity report = flow.start(reportIntent);
        AppClock.settle(2);
        assertTrue(Screens.shows(report.getWindow().getDecorView(), "partner02"));

        // The PK records upload the PK report (if its upload after the run's has not yet) and list it.
        Activity pkRecords = flow.start(new Intent(flow.app, SportsPKRecordActivity.class));
        View list = pkRecords.getWindow().getDecorView();
        AppClock.await(() -> !server.getStore().table("pkReports").isEmpty() && Screens.shows(list, "partner02"));
    }
}
