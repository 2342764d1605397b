package com.mivaro.health.scales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/**
 * What the scale jobs find once the app has started: a member signed in on the sign-in screen
 * against the stand-in server, and the phone's Bluetooth and location on; and the gestures and
 * screen changes the jobs are made of.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ScaleTestBase extends StartSupport {

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final Map<Activity, Activity> openers = new HashMap<>();

    protected Application app;
    protected String custNum;

    @Before
    public void signInWithBluetoothOn() {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new start of the app: the sync layer works on this application's database.
        SyncDataManager.getInstance().init();
        // One member per server: the app keeps the signed-in member in memory as a process would.
        Store.Account member = server.getStore().account("scale-member");
        custNum = member != null ? member.custNum : addAccountWithBaseInfo("scale-member", "secret-1");
        signIn("scale-member", "secret-1");
        settle();
        StandInScale.enableBluetooth();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The scale screens explain the location permission once; it was accepted before.
        ConfigPrefs.saveBoolean(app, "key_bluetooth_scan_location_permission", true);
    }

    /** The scales the server offers on the add-device screen: one of each kind. */
    protected void offerScales() {
        JsonArray models = new JsonArray();
        models.add(model("0033003600010000", "LS215-B"));
        models.add(model("0033003600020000", "WL-FG230"));
        models.add(model("0077003601000000", "VT-S1"));
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", "0036");
        category.addProperty("categoryName", "体脂秤");
        category.addProperty("sortNumber", 1);
        category.add("deviceModelList", models);
        server.getStore().put("supportedDevices", category, "categoryId");
    }

    private static JsonObject model(String modelId, String name) {
        JsonObject model = new JsonObject();
        model.addProperty("thirdModelId", modelId);
        model.addProperty("modelCode", modelId);
        model.addProperty("modelName", name);
        model.addProperty("typeCode", "0036");
        model.addProperty("typeName", "体脂秤");
        model.addProperty("modelPlatValue", 1);
        model.addProperty("modelSearchMsgTitle", "请站上" + name);
        model.addProperty("modelSearchMsg", "秤亮起后即可连接");
        model.addProperty("modelFailMsgTitle", "未找到" + name);
        model.addProperty("modelFailMsg", "请靠近秤后重试");
        return model;
    }

    /** Taps the shown text: a touch on its middle, as a finger gives it. */
    protected static void tap(Activity activity, String text) {
        touch(activity, text, 50);
    }

    /** Holds a finger on the shown text until it counts as a long press. */
    protected static void longPress(Activity activity, String text) {
        touch(activity, text, 800);
    }

    /** Long-presses the shown text and picks the choice the menu over it offers. */
    protected void choose(Activity activity, String text, int choice) {
        longPress(activity, text);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        find(menu.getContentView(), app.getString(choice)).performClick();
        settle();
    }

    private static void touch(Activity activity, String text, long heldMillis) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The member opens a bound scale's detail screen; the scale wakes and advertises until the
     * phone has connected it.
     */
    protected UserdataDetailActivity openConnected(StandInScale scale, String modelId) {
        Intent intent = new Intent(app, UserdataDetailActivity.class)
                .putExtra("smartDeviceinfo", scaleInfo(scale, modelId));
        return connect(open(UserdataDetailActivity.class, intent), scale);
    }

    /** The scale wakes and advertises until the opened detail screen has connected it. */
    protected UserdataDetailActivity connect(UserdataDetailActivity detail, StandInScale scale) {
        TextView status = detail.findViewById(R.id.userdataDetail_atcionbar_connect_status);
        await(() -> {
            scale.advertise();
            return app.getString(R.string.common_device_connect_status).equals(status.getText().toString());
        });
        return detail;
    }

    /**
     * A weighing from the detail screen: the measuring page (opened by the screen when the scale
     * has no weighing yet, else by the tip above the chart) takes it, the report is shown and
     * closed.
     */
    protected void weigh(UserdataDetailActivity detail, StandInScale scale, double kg, int impedance) {
        settle();
        if (shadowOf(detail).peekNextStartedActivity() == null) {
            detail.findViewById(R.id.userdata_detail_up_tip).performClick();
        }
        Activity measure = follow(detail);
        await(scale::isConnected);
        scale.weigh(kg, impedance);
        Activity report = follow(measure);
        RecyclerView list = report.findViewById(R.id.result_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        back(report);
        await(measure::isFinishing);
    }

    /** A moment passes: weighings are told apart by their time to the second. */
    protected static void laterOn() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A scale of the member as the device list hands it to the detail screen. */
    protected SmartDeviceInfo scaleInfo(StandInScale scale, String modelId) {
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setUserId(custNum);
        info.setDeviceId(scale.mac);
        info.setModelId(modelId);
        info.setDeviceName(scale.name());
        return info;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        settle();
        return controller.get();
    }

    /** The lifecycle of an opened screen, to move it to the background and back. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controllerOf(T activity) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == activity) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError(activity + " was not opened here");
    }

    /** The user leaves the app: the screens still open close, the last first. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = screens.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        screens.clear();
        settle();
    }

    /**
     * Waits for the given activity to start one of the app's screens and opens it. Requests to the
     * system (turning on Bluetooth, already on) pass.
     */
    protected Activity follow(Activity from) {
        return follow(from, Activity.class);
    }

    /** As follow(from), passing over screens started meanwhile that are not of the given type. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> wanted) {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            while (started != null && (started.getComponent() == null || !isA(started, wanted))) {
                started = shadowOf(from).getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        });
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            Activity opened = open(type, next[0]);
            openers.put(opened, from);
            return (T) opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean isA(Intent intent, Class<?> wanted) {
        try {
            return wanted.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The back key on the given screen; when it closes, the screen that opened it gets its result.
     */
    protected void back(Activity screen) {
        screen.onBackPressed();
        settle();
        Activity opener = openers.get(screen);
        if (screen.isFinishing() && opener != null) {
            returnResult(screen, opener);
            settle();
        }
    }

    /** Taps the positive button of the dialog shown last. */
    protected void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(R.id.button1);
        button.performClick();
        settle();
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
