package com.mivaro.health.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.ServiceHost;
import com.mivaro.health.StartSupport;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;
import com.mivaro.health.headset.manager.SupportedDeviceManager;
import com.mivaro.mobile.stepcounter.step.service.StepService;
import com.mivaro.player.service.AudioPlayerService;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import server.OtherPhone;

/** A signed-in member's main screen, as the launcher opens it, with the system's side of its services. */
public abstract class MainSupport extends StartSupport {

    protected ServiceHost host;
    protected String custNum;
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void serveServices() {
        // The phone has a step counter (it counts the steps since the phone started).
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        host = new ServiceHost(app).bindable(StepService.class, MqttService.class)
                // the sports tab's music button binds the player
                .bindable(new Intent(app, AudioPlayerService.class).putExtra("fromInternalBinding", true));
    }

    /** The member signs in, and the launcher opens the main screen on the given tab. */
    protected MainActivity openMain(String account, int tab) {
        signInAs(account);
        return open(tab);
    }

    /** The member (made on the server if new) signs in on the sign-in screen. */
    protected void signInAs(String account) {
        custNum = server.getStore().account(account) == null ? addAccountWithBaseInfo(account, "abc12345")
                : server.getStore().account(account).custNum;
        signIn(account, "abc12345");
    }

    /** The launcher opens the main screen (again) on the given tab. */
    protected MainActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabPosition", tab);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The main screen on the home tab, the one-time system-permission tip answered "known". */
    protected MainActivity openHome() {
        MainActivity main = open(0);
        dismissPermissionTip();
        return main;
    }

    /** The member signs in; the main screen on the "me" tab, the one-time tip answered "known". */
    protected MainActivity openMe(String account) {
        signInAs(account);
        MainActivity main = open(3);
        dismissPermissionTip();
        return main;
    }

    /** The one-time tip about the system's background settings, answered "known" (a headset's prompt may show over it). */
    protected static void dismissPermissionTip() {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.sportsmeeting_system_permission_settings_dialog_tip);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonAlertDialog && dialog.isShowing()
                    && tip.contentEquals(((TextView) dialog.findViewById(R.id.message)).getText())) {
                dialog.findViewById(R.id.button2).performClick();
                return;
            }
        }
        throw new AssertionError("no permission tip");
    }

    /** The screen a row of the "me" tab opens. */
    protected <T extends android.app.Activity> T openFromMe(String account, int row) {
        MainActivity main = openMe(account);
        main.findViewById(row).performClick();
        return open(awaitStarted(main));
    }

    /** The member's feedback on the server, with an answer of the service the member has not read. */
    protected void answeredFeedback(long id, String description, String answer) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", String.valueOf(id));
        feedback.addProperty("custNum", custNum);
        feedback.addProperty("description", description);
        feedback.addProperty("happenedTimeMs", System.currentTimeMillis() - 86400000L);
        server.getStore().put("feedback", feedback, "id");
        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(id + 1));
        reply.addProperty("feedbackId", id);
        reply.addProperty("feedbackType", "2");
        reply.addProperty("feedbackReply", answer);
        reply.addProperty("creater", "Service desk");
        reply.addProperty("createTimeMs", System.currentTimeMillis());
        reply.addProperty("read", 0);
        server.getStore().put("feedbackReplies", reply, "id");
    }

    /** Binds a scale as the add-device screens do. */
    protected void bindScale(String id, String name) {
        SmartDeviceInfo scale = new SmartDeviceInfo();
        scale.setUserId(custNum);
        scale.setDeviceId(id);
        scale.setDeviceName(name);
        scale.setModelId("0033003600010000");
        scale.setModelPlatId(1);
        sync(done -> SyncDataManager.getInstance().bindDevice3(scale, done));
    }

    /** What a second phone signed in to the member's account posts to the server (a form); gives the answer. */
    protected String fromOtherPhone(String path, String... params) {
        return OtherPhone.post(server, custNum, path, params);
    }

    /** The phone's step counter reports these totals (steps since the phone started), one by one. */
    protected static void walk(Context context, float... totals) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        for (float total : totals) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
            idle(300);
        }
    }

    /** Taps the (first clickable view holding the) text. */
    protected static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap: " + text);
    }

    /** The user pulls the page down (to reload it). */
    protected static void pullDown(View page) {
        long time = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 1000; y += 100) {
            page.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** Whether the text is shown (and can be tapped). */
    protected static boolean hasText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @After
    public void closeMain() {
        // Answers still on their way (the home tab's syncs) arrive while this test's app runs.
        idle(1000);
        for (ActivityController<MainActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        host.stopAll();
        // The headset managers outlive the screen (they are let go at sign-out).
        CloudBoundDeviceManager.getInstance().clearCache();
        BluetoothDeviceManager.getInstance().release();
        SupportedDeviceManager.getInstance().release();
    }
}
