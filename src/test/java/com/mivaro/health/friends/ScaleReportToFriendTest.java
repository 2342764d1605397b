package com.mivaro.health.friends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.MainTabs;
import com.mivaro.health.ServiceHost;
import com.mivaro.health.activity.BodyDataDistributionDialog;
import com.mivaro.health.activity.MsgCenterRouteDestinationActivity;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.bodyfatscale.ownerlist.OwnerListActivity;
import com.mivaro.health.bodyfatscale.report.AllocationScaleReportActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.friends.myfriends.MyFriendsActivity;
import com.mivaro.health.initial.mvp.presenter.WelcomePresenter;
import com.mivaro.health.scales.ScaleTestBase;
import com.mivaro.health.scales.StandInScale;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Json;

/** A scale report that awaits saving or sending goes to a friend picked from my friends, whose weighing it becomes once accepted. */
public class ScaleReportToFriendTest extends ScaleTestBase {

    @Test
    public void aReportIsSentToAFriendPickedFromMyFriends() {
        String friend = server.getStore().account("scale-friend") != null ? server.getStore().account("scale-friend").custNum
                : addAccountWithBaseInfo("scale-friend", "secret-1");
        server.getStore().account("scale-friend").nickName = "Lina";
        server.getStore().put("friends", Json.obj("custNum", custNum, "friend", friend, "createTime", Json.now()), null);
        server.getStore().put("owners", Json.obj("custNum", 8200, "account", custNum, "nickName", "Grandma",
                "uSex", "124000000020", "uBirthDay", "1952-05-01", "uHeight", "160", "uWeight", "60"), "custNum");
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:0F");
        UserdataDetailActivity detail = openConnected(scale, "0033003600020000");
        weigh(detail, scale, 61.2, 530);
        // A weighing of the history given to a member: its report waits to be saved or sent.
        detail.findViewById(com.mivaro.health.R.id.ll_user_history).performClick();
        HistoryActivity history = follow(detail, HistoryActivity.class);
        await(() -> find(history.getWindow().getDecorView(), "61.2") != null);
        choose(history, "61.2", com.mivaro.health.R.string.history_allocation);
        OwnerListActivity members = follow(history, OwnerListActivity.class);
        await(() -> find(members.getWindow().getDecorView(), "Grandma") != null);
        tap(members, "Grandma");
        confirmDialog();
        AllocationScaleReportActivity report = follow(members, AllocationScaleReportActivity.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        report.findViewById(com.mivaro.health.R.id.report_send_btn).performClick();
        MyFriendsActivity friends = follow(report, MyFriendsActivity.class);
        RecyclerView list = friends.findViewById(R.id.rv_friends);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        confirmDialog();
        back(friends);

        // The stand-in keeps the report, then the share that offers it.
        await(() -> server.getStore().rows("scaleReports", "custNum", friend).size() == 1
                && !server.getStore().rows("bodyDataShares", "to", friend).isEmpty());
        JsonObject sent = server.getStore().rows("scaleReports", "custNum", friend).get(0);
        assertEquals("61.2", Json.str(sent, "weight"));
        assertEquals(custNum, Json.str(sent, "fromCustNum"));

        // The friend signs in (after the member signed out), taps the message about it and accepts the weighing.
        JsonObject share = server.getStore().rows("bodyDataShares", "to", friend).get(0);
        List<Boolean> signedOut = new ArrayList<>();
        ((UserService2) ServiceLocator.getService("user")).logoutWithCallback(signedOut::add);
        await(() -> !signedOut.isEmpty());
        signIn("scale-friend", "secret-1");
        new WelcomePresenter(null).initSdks();
        // An earlier weighing shared with him, which he ignores, stays none of his.
        server.getStore().put("scaleReports", Json.obj("custNum", friend, "toCustNum", friend, "UUID", "w-ignored",
                "weight", "70.4", "scaleTime", Json.now()), "UUID");
        server.getStore().put("bodyDataShares", Json.obj("applyId", "8301", "from", custNum, "to", friend,
                "weight", 70.4, "uuid", "w-ignored", "state", 1), "applyId");
        shareMessage(Json.obj("applyId", "8301", "weight", 70.4)).findViewById(com.mivaro.health.R.id.button2).performClick();
        await(() -> Json.num(server.getStore().rows("bodyDataShares", "applyId", "8301").get(0), "state") == 3
                && showing(BodyDataDistributionDialog.class) == null);

        BodyDataDistributionDialog dialog = shareMessage(Json.obj("applyId", Json.str(share, "applyId"),
                "weight", Json.num(share, "weight")));
        assertEquals("scale-member 向您分享了一条体重数据（61.2 kg），是否接受？",
                ((TextView) dialog.findViewById(com.mivaro.health.R.id.message)).getText().toString());
        dialog.findViewById(com.mivaro.health.R.id.button1).performClick();
        await(() -> Json.num(server.getStore().rows("bodyDataShares", "applyId", Json.str(share, "applyId")).get(0), "state") == 2);
        // Accepted, the weighing is his: his Home weight card shows it.
        ServiceHost host = MainTabs.services(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        await(() -> find(main.findViewById(com.mivaro.health.R.id.rv_home_content_view), "61.2kg") != null);
        assertEquals(1, server.getStore().rows("weighRecords", "custNum", friend).size());
        // The home tab's syncs still on their way (the sports totals wait on a timer for the record
        // sync) are sent while this test's app runs, as MainTabs.closeAll does.
        idle(1000);
        controllerOf(main).pause().stop().destroy();
        host.stopAll();
    }

    /** The message centre's message about a weighing shared with the signed-in member. */
    private BodyDataDistributionDialog shareMessage(JsonObject message) {
        message.addProperty("nickName", "scale-member");
        open(new Intent(app, MsgCenterRouteDestinationActivity.class).putExtra("source", "msgcenter")
                .putExtra("adTypeCode", YunXinConfig.getInstance().getAdTypeCodeForBodyDataDistribution())
                .putExtra("adId", message.toString()));
        await(() -> showing(BodyDataDistributionDialog.class) != null);
        return showing(BodyDataDistributionDialog.class);
    }
}
