package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity;
import com.mivaro.health.friends.myfriends.MyFriendsActivity;
import com.mivaro.health.myTab.activity.SettingActivity;
import com.mivaro.health.myTab.feedback.FeedBackActivity;
import com.mivaro.health.myTab.systemPermissionSettings.SystemPermissionSettingsActivity;
import com.mivaro.health.running.sportspkrecord.SportsPKRecordActivity;
import com.mivaro.health.running.sportsrecord.SportsRecordActivity;
import com.mivaro.health.sportsmeeting.racerecord.RaceRecordActivity;
import com.mivaro.mobile.login.userinfo.activity.TargetEditActivity;
import com.mivaro.mobile.login.userinfo.activity.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The "me" tab: the member's name, and the rows that lead to the member's screens. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends MainSupport {

    private static String tap(MainActivity main, int row) {
        main.findViewById(row).performClick();
        Intent started = awaitStarted(main);
        return started.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheMembersScreens() {
        MainActivity main = openMe("runner_m1");
        TextView name = main.findViewById(R.id.tv_username);
        await(() -> "runner_m1".equals(name.getText().toString()));
        assertEquals(UserInfoEditActivity.class.getName(), tap(main, R.id.rela_user_info));
        assertEquals(TargetEditActivity.class.getName(), tap(main, R.id.rela_target_set));
        // (no device bound: the add-device page)
        assertEquals(AddDeviceActivity.class.getName(), tap(main, R.id.rela_smart_device));
        assertEquals(SportsRecordActivity.class.getName(), tap(main, R.id.rela_sports_record));
        assertEquals(SportsPKRecordActivity.class.getName(), tap(main, R.id.rela_sports_pk_record));
        assertEquals(RaceRecordActivity.class.getName(), tap(main, R.id.rela_sports_race_record));
        main.findViewById(R.id.rela_my_friends).performClick();
        Intent friends = awaitStarted(main);
        assertEquals(MyFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(0, friends.getIntExtra("myfriendslisttype", -1));
        assertEquals(FeedBackActivity.class.getName(), tap(main, R.id.rela_feedback));
        assertEquals(SystemPermissionSettingsActivity.class.getName(), tap(main, R.id.rela_system_permission_settings));
        assertEquals(SettingActivity.class.getName(), tap(main, R.id.rela_setting));
        // The message button opens the message list (the message centre's screen).
        main.findViewById(R.id.msg_center_view).performClick();
        assertEquals("com.mivaro.mobile.yunxin.activity.NewsListActivity",
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back on the tab after signing out, the member's name gives way to the sign-in text. */
    @Test
    public void signedOutTabShowsTheSignInText() {
        signInAs("runner_m4");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabPosition", 3)).setup();
        TextView name = controller.get().findViewById(R.id.tv_username);
        await(() -> "runner_m4".equals(name.getText().toString()));
        List<Boolean> signedOut = new ArrayList<>();
        ((UserService2) ServiceLocator.getService("user")).logoutWithCallback(signedOut::add);
        await(() -> !signedOut.isEmpty());
        controller.pause().resume();
        assertEquals(controller.get().getString(R.string.my_tab_welcome_login_text), name.getText().toString());
        controller.pause().stop().destroy();
    }

    /** The system-permission guide picks this phone's maker, shows its steps and opens its auto-start page. */
    @Test
    public void permissionGuideFollowsThePhone() {
        server.getStore().put("permissionSettings", phone("Other phone", "other", "Open the phone manager"), "phoneModel");
        server.getStore().put("permissionSettings", phone("This phone", Build.MANUFACTURER, "Open the security app"), "phoneModel");
        ComponentName autoStart = new ComponentName("com.example.security", "com.example.security.AutoStart");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(autoStart);
        SystemPermissionSettingsActivity guide = openFromMe("runner_m3", R.id.rela_system_permission_settings);
        TextView model = guide.findViewById(R.id.tv_system_permission_settings_phone_model);
        await(() -> "This phone".equals(model.getText().toString()));
        View steps = guide.findViewById(R.id.viewPager_system_permission_settings);
        await(() -> hasText(steps, "Open the security app"));
        guide.findViewById(R.id.btn_system_permission_settings_open).performClick();
        assertEquals(autoStart, shadowOf(guide).getNextStartedActivity().getComponent());
    }

    private static JsonObject phone(String model, String maker, String step) {
        JsonObject item = new JsonObject();
        item.addProperty("permissionId", 1);
        item.addProperty("packageName", "com.example.security");
        item.addProperty("className", "com.example.security.AutoStart");
        JsonObject description = new JsonObject();
        description.addProperty("description", step);
        JsonArray steps = new JsonArray();
        steps.add(description);
        item.add("steps", steps);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject row = new JsonObject();
        row.addProperty("phoneModel", model);
        row.addProperty("identifyingCode", maker);
        row.add("permissionList", items);
        return row;
    }

    /** "Smart devices" lists the bound devices. */
    @Test
    public void smartDevicesListsTheBoundOnes() {
        signInAs("runner_m2");
        bindScale("AA:BB:CC:00:44:11", "Bedroom scale");
        MainActivity main = open(3);
        dismissPermissionTip();
        assertEquals(MyDeviceActivity.class.getName(), tap(main, R.id.rela_smart_device));
    }
}
