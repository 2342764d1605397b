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
import com.mivaro.health.running.sportspkrecord.SportsPKRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** A PK run against a friend's recorded run, from the PK page of the Sports tab to the PK report and the PK records. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowAMapLocationClient.class, ShadowLoadingSoundPool.class, ShadowAMap.class},
        instrumentedPackages = {"com.amap.api.location", "com.amap.api.maps.AMap"})
public class PkRunTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pkRunAgainstAFriendsRun() {
        server.reset();
        // The friend ran first; the run is on the server with its track picture.
        SportsFlow friend = new SportsFlow(server, "partner02");
        friend.showSportsTab();
        Activity friendsRun = friend.startWorkout(friend.pressGo(0));
        SportsFlow.settle(90);
        friend.start(friend.finish(friendsRun));
        SportsFlow.await(() -> !server.getStore().table("sportsRecords").isEmpty()
                && !server.getStore().table("sportsRecords").get(0).get("trackImg").getAsString().isEmpty());
        SportsFlow.settle(2);

        SportsFlow flow = new SportsFlow(server, "runner01");
        JsonObject friends = new JsonObject();
        friends.addProperty("custNum", flow.custNum);
        friends.addProperty("friend", friend.custNum);
        server.getStore().put("friends", friends, null);
        flow.showSportsTab().setCurrentItem(4);
        SportsFlow.settle(2);
        RecyclerView partners = flow.page(4).findViewById(R.id.rv_pk_user_info);
        SportsFlow.await(() -> SportsFlow.shows(partners, "partner02"));
        partners.getChildAt(0).performClick();
        SportsFlow.settle(1);
        Dialog statement = ShadowDialog.getLatestDialog();
        SportsFlow.clickText(statement.getWindow().getDecorView(), "确认");
        SportsFlow.await(() -> shadowOf(flow.app).peekNextStartedActivity() != null);

        Activity pk = flow.startWorkout(shadowOf(flow.app).getNextStartedActivity());
        SportsFlow.settle(130);
        assertTrue(SportsFlow.shows(pk.getWindow().getDecorView(), "partner02"));
        Intent reportIntent = flow.finish(pk);
        assertEquals(".running.sportspkreport.SportsPKReportActivity", reportIntent.getComponent().getShortClassName());
        Activity report = flow.start(reportIntent);
        SportsFlow.await(() -> !server.getStore().table("pkReports").isEmpty());
        assertTrue(SportsFlow.shows(report.getWindow().getDecorView(), "partner02"));

        Activity pkRecords = flow.start(new Intent(flow.app, SportsPKRecordActivity.class));
        View list = pkRecords.getWindow().getDecorView();
        SportsFlow.await(() -> SportsFlow.shows(list, "partner02"));
    }
}
