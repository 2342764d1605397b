package com.mivaro.health.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.addmember.AddMemberActivity;
import com.mivaro.health.bodyfatscale.modifymember.ModifyMemberActivity;
import com.mivaro.health.bodyfatscale.ownerlist.OwnerListActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.httplib.bean.BindReqBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.LoginArea;
import server.Reply;

/** Family members of a scale: added from its detail screen, listed, and their details changed. */
public class MembersTest extends ScaleTestBase {

    @Test
    public void memberIsAddedListedAndChanged() {
        StandInScale scale = new StandInScale(StandInScale.Kind.WL, "C8:B2:1E:00:00:08");
        Intent intent = new Intent(app, UserdataDetailActivity.class)
                .putExtra("smartDeviceinfo", scaleInfo(scale, "0033003600020000"));
        UserdataDetailActivity detail = open(UserdataDetailActivity.class, intent);

        detail.findViewById(R.id.ll_add_member).performClick();
        AddMemberActivity add = follow(detail, AddMemberActivity.class);
        // The name is typed; sex, birthday, height and weight are what the pickers write.
        type(add, R.id.et_add_member_nick_name, "Lily");
        type(add, R.id.et_add_member_sex, "女");
        type(add, R.id.et_add_member_birthday, "2012-05-20");
        type(add, R.id.et_add_member_height, "148 cm");
        type(add, R.id.et_add_member_weight, "40.5 公斤");
        add.findViewById(R.id.btn_temp_user_save).performClick();
        await(add::isFinishing);
        assertEquals("Lily", server.getStore().table("owners").get(0).get("nickName").getAsString());

        detail.findViewById(R.id.user_switch_ll).performClick();
        OwnerListActivity members = follow(detail, OwnerListActivity.class);
        await(() -> find(members.getWindow().getDecorView(), "Lily") != null);

        choose(members, "Lily", R.string.device_manager_device_owner_info_modify);
        Activity modify = follow(members);
        assertTrue(modify instanceof ModifyMemberActivity);
        assertEquals("148 cm", ((EditText) modify.findViewById(R.id.et_add_member_height)).getText().toString());
        type(modify, R.id.et_add_member_height, "151 cm");
        modify.findViewById(R.id.btn_temp_user_save).performClick();
        await(modify::isFinishing);
        assertEquals("151", server.getStore().table("owners").get(0).get("uHeight").getAsString());
    }

    /**
     * A scale just bound opens the member form filled from the member's profile; when the profile
     * cannot be had from the server, the form is left empty to fill and waits no longer.
     */
    @Test
    public void memberFormOfABoundScaleIsFreeWhenTheProfileFails() {
        server.route("api/api/account/getUserInfo", call -> Reply.fail(500, "busy"));
        try {
            BindReqBean bind = new BindReqBean();
            bind.setDeviceId("C8:B2:1E:00:00:0C");
            Intent intent = new Intent(app, AddMemberActivity.class)
                    .putExtra("mode_operation", 2)
                    .putExtra("bindReqBean", bind);
            AddMemberActivity add = open(AddMemberActivity.class, intent);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("", ((EditText) add.findViewById(R.id.et_add_member_nick_name)).getText().toString());
        } finally {
            new LoginArea().register(server);
        }
    }
}
