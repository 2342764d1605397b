package com.mivaro.health.walkingmachine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.health.database.SyncTestBase;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.datacomm.connect.search.DeviceSearcher;
import com.mivaro.health.walkingmachine.manager.WalkingMachineManager;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.Treadmill;
import server.StubServer;

/**
 * A member signed in on a phone on Wi-Fi, with a treadmill on the same network (the stand-in on
 * loopback, 10 device seconds per 100 ms).
 */
public abstract class TreadmillTestBase extends SyncTestBase {

    protected static final String MODEL = "0078009200010000";
    protected Treadmill treadmill;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startTreadmill() throws Exception {
        // What HealthApplication.onCreate sets up for the member's profile and the smart-home calls.
        LoginContext.setApplication(app);
        ApplicationUtils.getInstance().setContext(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        treadmill = new Treadmill("uuid-" + MODEL, "c01122334455", server).timeScale(10, 100).start();
        // A treadmill out of its box: nobody's yet.
        server.getStore().remove("devices", "deviceId", treadmill.deviceId);
    }

    @After
    public void stopTreadmill() {
        // The screens are left, and as on sign-out the app lets go of the treadmill; then the
        // treadmill is switched off.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        ShadowChoreographer.setPaused(false);
        WalkingMachineManager.getInstance().release();
        DeviceSearcher.getInstance().stopSearch();
        shadowOf(Looper.getMainLooper()).idle();
        treadmill.stop();
    }

    /** The treadmill's model as the server offers it on the add-device screen. */
    static void offerTreadmill(StubServer server) {
        server.getStore().put("supportedDevices", new JsonParser().parse("{categoryId:'0092',categoryName:'Treadmills',"
                + "deviceModelList:[{thirdModelId:'" + MODEL + "',modelName:'Walking pad',typeCode:'0092',modelPlatValue:2,"
                + "modelSearchMsgTitle:'Switch the treadmill on',modelSearchMsg:'Keep the phone near it'}]}").getAsJsonObject(),
                "categoryId");
    }

    /** The member's treadmill in the server's device list, or null. */
    protected JsonObject listed() {
        List<JsonObject> rows = server.getStore().rows("devices", "key", custNum + "/" + treadmill.deviceId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    protected SmartDeviceInfo boundTreadmill() {
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setDeviceId(treadmill.deviceId);
        info.setModelId(MODEL);
        info.setDeviceName("Walking pad");
        info.setUserId(custNum);
        return info;
    }

    /** Runs the main looper (with its clock) while the device and the sockets work. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Waits for the screen to start one of the app's screens (for a result or not; requests to the
     * system, such as turning on Bluetooth that is on, pass) and starts it.
     */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        await(() -> {
            do {
                intent[0] = shadowOf(from).getNextStartedActivity();
            } while (intent[0] != null && intent[0].getComponent() == null);
            return intent[0] != null;
        });
        if (!type.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("started " + intent[0].getComponent());
        }
        return open(type, intent[0]).get();
    }

    /** Opens a screen; it is left when the test ends. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view of the latest dialog that shows the text. */
    protected static void tapInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no \"" + label + "\" in the dialog");
        }
        view.performClick();
    }

    protected static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
