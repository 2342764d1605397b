package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.guide.SwmGuideActivity;
import com.mivaro.health.walkingmachine.history.SwmHistoryRecordActivity;
import com.mivaro.health.walkingmachine.main.SwmMainActivity;
import com.mivaro.health.walkingmachine.setting.SwmSettingActivity;
import com.mivaro.health.walkingmachine.sportsreport.SwmSportsReportActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;


/** The treadmill's settings from its home screen: rename, voice, history, beginner guide, unbind. */
public class TreadmillSettingsTest extends TreadmillTestBase {

    private SmartDeviceInfo device;
    private SwmMainActivity main;

    /** A bound treadmill, its home screen connected, and its settings open. */
    private SwmSettingActivity openSettings() {
        device = boundTreadmill();
        Result<Object> bound = new Result<Object>() {
        };
        SyncDataManager.getInstance().bindDevice3(device, bound);
        bound.await();
        Intent intent = new Intent(app, SwmMainActivity.class).putExtra("smartDeviceinfo", device);
        main = open(SwmMainActivity.class, intent).get();
        await(() -> app.getString(R.string.wm_online).equals(text(main, R.id.device_state)));
        main.findViewById(R.id.iv_right_img).performClick();
        return next(main, SwmSettingActivity.class);
    }

    /** The beginner guide opened from the settings; its frames come only as the test's clock moves. */
    private ActivityController<SwmGuideActivity> openGuide() {
        ShadowChoreographer.setPaused(true);
        SwmSettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_new_hand).performClick();
        return open(SwmGuideActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void renameReachesTheCloudAndTheHomeScreen() {
        SwmSettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_device_name).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edt_modify_device_name)).setText("Hall pad");
        popup.getContentView().findViewById(R.id.btn_modify_confirm).performClick();
        await(() -> "Hall pad".equals(listed().get("deviceAlias").getAsString())
                && "Hall pad".equals(text(main, R.id.tv_walkingmachine_name)));
        assertEquals("Hall pad", ((android.widget.TextView) settings.findViewById(R.id.layout_device_name)
                .findViewById(R.id.tv_item_description)).getText().toString());
    }

    @Test
    public void voiceSettingsOpenFromHome() {
        openSettings();
        main.findViewById(R.id.iv_setting).performClick();
        Intent voice = shadowOf(main).getNextStartedActivity();
        assertEquals("com.mivaro.health.running.sportsvoicesetting.SportsVoiceSettingActivity",
                app.getPackageManager().resolveActivity(voice, 0).activityInfo.name);
    }

    @Test
    public void historyListsTheCloudsRunsAndOpensOne() {
        JsonObject run = new JsonObject();
        run.addProperty("deviceId", treadmill.deviceId);
        run.addProperty("custNum", custNum);
        run.addProperty("reportId", "881");
        run.addProperty("uuid", "881");
        run.addProperty("movementTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        run.addProperty("distance", 1.25);
        run.addProperty("duration", 900);
        run.addProperty("calories", 61.5);
        run.addProperty("stepCount", 1500);
        server.getStore().put("machineRecords", run, "reportId");

        SwmSettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_history_record).performClick();
        SwmHistoryRecordActivity history = next(settings, SwmHistoryRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_history_record);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("1.25" + app.getString(R.string.unit_km),
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_history_record_distance)).getText().toString());
        list.getChildAt(0).performClick();
        Intent report = shadowOf(history).getNextStartedActivity();
        assertEquals(SwmSportsReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("881", report.getStringExtra("uuid"));
    }

    @Test
    public void guideStartsTheTreadmillAndEndingItStopsTheWalk() {
        // The guide's footprints walk for ever: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true);
        SwmSettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_new_hand).performClick();
        SwmGuideActivity guide = next(settings, SwmGuideActivity.class);
        assertEquals(app.getString(R.string.wm_guide_fix_speed_mode_title), text(guide, R.id.title));
        // The first page fades out; the second asks the walker to get ready.
        await(() -> guide.findViewById(R.id.wm_guide_prepare_ok_bt) != null);
        guide.findViewById(R.id.wm_guide_prepare_ok_bt).performClick();
        await(() -> "3".equals(treadmill.getState()));
        assertEquals("0", treadmill.getMode());
        assertNotNull(guide.findViewById(R.id.wm_guide_currunt_speed_tv));

        guide.onBackPressed();
        await(() -> "7".equals(treadmill.getState()));
    }

    @Test
    public void leavingTheGuideWhileItsFirstPageFadesClosesIt() {
        // The first page's fade takes five seconds of the test's clock.
        ActivityController<SwmGuideActivity> screen = openGuide();
        SwmGuideActivity guide = screen.get();
        assertNotNull(guide.findViewById(R.id.wm_guide_fix_speedmode_1));
        guide.onBackPressed();
        screen.pause().stop().destroy();
        assertTrue(guide.isDestroyed());
    }

    @Test
    public void leavingTheGuideRightAfterItConnectsLeavesTheTreadmillStill() throws InterruptedException {
        ActivityController<SwmGuideActivity> screen = openGuide();
        SwmGuideActivity guide = screen.get();
        await(() -> guide.findViewById(R.id.wm_guide_prepare_ok_bt) != null);
        ShadowToast.reset();
        guide.findViewById(R.id.wm_guide_prepare_ok_bt).performClick();
        // Connected: the guide starts the walk three seconds later, but the walker leaves at once.
        await(() -> app.getString(R.string.wm_connect_success_status).equals(ShadowToast.getTextOfLatestToast()));
        guide.onBackPressed();
        screen.pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("0", treadmill.getState());
    }

    @Test
    public void unbindLeavesTheCloudAndAnnouncesTheDeletion() {
        SwmSettingActivity settings = openSettings();
        assertNotNull(listed());
        final boolean[] announced = new boolean[1];
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                announced[0] = true;
            }
        }, new android.content.IntentFilter("com.mivaro.action.delete_current_device"));

        settings.findViewById(R.id.tv_unbind_device).performClick();
        tapInDialog(app.getString(android.R.string.ok));
        await(() -> announced[0]);
        assertNull(listed());
    }
}
