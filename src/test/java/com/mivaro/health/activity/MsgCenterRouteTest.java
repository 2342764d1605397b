package com.mivaro.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.StartSupport;
import com.mivaro.health.initial.mvp.presenter.WelcomePresenter;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre's routes for a friend request and a shared weighing: the member is asked,
 * and the answer reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterRouteTest extends StartSupport {

    private String custNum;

    /** Tom asked the member to be friends; the message centre routes the member to the answer. */
    private FriendApplyDialog routeFriendRequest(String member) {
        String tom = addAccountWithBaseInfo("tom_" + member, "abc12345");
        custNum = addAccountWithBaseInfo(member, "abc12345");
        signIn(member, "abc12345");
        JsonObject apply = new JsonObject();
        apply.addProperty("applyId", "6" + member.hashCode());
        apply.addProperty("from", tom);
        apply.addProperty("to", custNum);
        apply.addProperty("state", 1);
        server.getStore().put("friendApplies", apply, null);
        // The message centre is set up at start, as the launcher does.
        new WelcomePresenter(null).initSdks();
        Intent route = new Intent(RuntimeEnvironment.getApplication(), MsgCenterRouteDestinationActivity.class)
                .putExtra("source", "msgcenter")
                .putExtra("adTypeCode", YunXinConfig.getInstance().getAdTypeCodeForFriendsRequest())
                .putExtra("adId", "{\"applyId\":\"" + apply.get("applyId").getAsString() + "\",\"nickName\":\"Tom\"}");
        open(route);
        await(() -> showing(FriendApplyDialog.class) != null);
        FriendApplyDialog dialog = showing(FriendApplyDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("Tom"));
        return dialog;
    }

    /** Tom shared a weighing with the member; the message centre routes the member there, who accepts it. */
    @Test
    public void sharedWeighingIsAccepted() {
        String tom = addAccountWithBaseInfo("tom_runner_c3", "abc12345");
        custNum = addAccountWithBaseInfo("runner_c3", "abc12345");
        signIn("runner_c3", "abc12345");
        JsonObject share = new JsonObject();
        share.addProperty("applyId", "7301");
        share.addProperty("from", tom);
        share.addProperty("to", custNum);
        share.addProperty("weight", 62.5);
        share.addProperty("state", 1);
        server.getStore().put("bodyDataShares", share, "applyId");
        new WelcomePresenter(null).initSdks();
        open(new Intent(RuntimeEnvironment.getApplication(), MsgCenterRouteDestinationActivity.class)
                .putExtra("source", "msgcenter")
                .putExtra("adTypeCode", YunXinConfig.getInstance().getAdTypeCodeForBodyDataDistribution())
                .putExtra("adId", "{\"applyId\":\"7301\",\"nickName\":\"Tom\",\"weight\":62.5}"));
        await(() -> showing(BodyDataDistributionDialog.class) != null);
        BodyDataDistributionDialog dialog = showing(BodyDataDistributionDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("62.5"));
        dialog.findViewById(R.id.button1).performClick();
        await(() -> server.getStore().rows("bodyDataShares", "applyId", "7301").get(0).get("state").getAsInt() == 2);
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.body_data_distribution_accepted)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    private int applyState(String member) {
        return server.getStore().rows("friendApplies", "applyId", "6" + member.hashCode()).get(0).get("state").getAsInt();
    }

    @Test
    public void acceptedRequestMakesFriends() {
        FriendApplyDialog dialog = routeFriendRequest("runner_c1");
        dialog.findViewById(R.id.button1).performClick();
        // (the server marks the request before it makes the two friends)
        await(() -> server.getStore().rows("friends", "custNum", custNum).size() == 1);
        assertEquals(2, applyState("runner_c1"));
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.friend_add_success)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ignoredRequestIsKeptIgnored() {
        FriendApplyDialog dialog = routeFriendRequest("runner_c2");
        dialog.findViewById(R.id.button2).performClick();
        await(() -> applyState("runner_c2") == 3);
        assertEquals(0, server.getStore().rows("friends", "custNum", custNum).size());
    }
}
