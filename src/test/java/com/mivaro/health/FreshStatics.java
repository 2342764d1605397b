package com.mivaro.health;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.myException.CrashHandler;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Map;

/**
 * Every test has its own Application and data folder, but the app's singletons are static and
 * outlive a test (all test classes share one class loader). Before each test's Application is
 * made, the singletons that hold the last test's database, member, services or registered screens
 * are dropped, so they are made again for this test, as the app makes them at its start.
 * The app's crash handler ends the process; here the process runs every test, so an exception
 * left on a background thread is printed (as the JVM does without a handler) instead.
 */
public class FreshStatics implements TestEnvironmentLifecyclePlugin {

    private static final String DB = "com.mivaro.health.database.";
    private static final String COMM = "com.mivaro.health.datacomm.";

    /** Lazily made singletons (field "instance") dropped before each test. */
    private static final String[] SINGLETONS = {
            "com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper",
            DB + "syncdata.SyncDataManager",
            // Registries and buses: screens of earlier tests still registered there would take
            // this test's events and write into its database.
            DB + "dataoberver.broadcast.BroadcastRegistry", DB + "dataoberver.shared.SharedObjectRegistry",
            DB + "dataoberver.state.StateRegistry", DB + "dataoberver.observer.DataObserverManager",
            DB + "observer.bodydata.BodyDataObservable", COMM + "event.DeviceEventBus", COMM + "event.ConnectLostBus",
            // The device links, and the helper that takes the member's "user" service when made.
            COMM + "api.DataCommManager", COMM + "queue.command.CommandTaskManager",
            COMM + "queue.command.CommandQueueRegistry", "com.mivaro.health.walkingmachine.connect.DeviceConnectHelper",
            // The scale and treadmill devices, with the scales the last test's phone had connected.
            "com.mivaro.health.devicemanager.manager.DeviceManager",
            // The sync times (trend screens' last refresh) of the last test's Application.
            "com.mivaro.health.commonlib.utils.SyncTimeManager",
            // The sync tasks under way (registered until their last answer comes): one the last test
            // left unfinished would refuse this test's sync of the same kind as "a same task is executing".
            DB + "device.DeviceCache", DB + "user.UserCache",
    };

    @Override
    public void onSetupApplicationState() {
        for (String type : SINGLETONS) {
            set(type, "instance", null);
        }
        // The trend screens' sync end times, kept from a screen the last test left open.
        set("com.mivaro.health.chartlib.prefs.PreferenceHelper", "sharedPreferences", null);
        set("com.mivaro.event.EventBus", "defaultInstance", null);
        // The privacy policies' listeners: a launcher screen an earlier test left open (never destroyed,
        // so its presenter never let go) would be told of this test's policies and show its notice here.
        set("com.mivaro.health.database.convert.PrivacyPolicyManager", "INSTANCE", null);
        // The voice service's one-synthesizer flag, left set by a run that the last test did not end.
        set("com.mivaro.health.running.startrun.service.SpeakService", "initialized", false);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        Map<?, ?> adapters = (Map<?, ?>) get("com.mivaro.service.ebuy.service.base.event.EventBusProvider", "ADAPTERS");
        if (adapters != null) {
            adapters.clear();
        }
        // The headset managers outlive MainActivity (sign-out lets them go): an earlier test's
        // screen left them on its own Application. The Bluetooth one is let go as at sign-out.
        String headset = "com.mivaro.health.headset.manager.";
        for (String manager : new String[]{"SupportedDeviceManager", "CloudBoundDeviceManager"}) {
            if (get(headset + manager + "$SingletonHolder", "instance") != null) {
                set(headset + manager + "$SingletonHolder", "instance", create(headset + manager));
            }
        }
        Object bluetooth = get(headset + "BluetoothDeviceManager$InstanceHolder", "instance");
        if (bluetooth != null) {
            ((BluetoothDeviceManager) bluetooth).release();
        }
        // A new process keeps no cookies (the app's store is in memory).
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
        // Nor requests under way: those the last test left in the shared queue are cancelled, so that
        // no answer of theirs reaches this test (one answered "not logged in" after the server's reset
        // made the app sign out the member this test had signed in).
        Object caller = get("com.mivaro.mobile.ebuy.snsdk.net.SuningCaller", "instance");
        RequestQueue queue = caller == null ? null : (RequestQueue) read(caller, "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
        // The smart-home part keeps the signed-in member (and family) in this one.
        if (get("com.mivaro.smarthome.utils.ApplicationUtils$InnerClass", "applicationUtils") != null) {
            set("com.mivaro.smarthome.utils.ApplicationUtils$InnerClass", "applicationUtils",
                    create("com.mivaro.smarthome.utils.ApplicationUtils"));
        }
        try {
            // Made here before its first use, so that even the first test's Application installs this one.
            Class.forName("com.mivaro.health.HealthApplication");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        set("com.mivaro.health.HealthApplication", "exceptionHandler", new CrashHandler(null) {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (thread == Looper.getMainLooper().getThread()) {
                    super.uncaughtException(thread, throwable);
                } else {
                    System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                    throwable.printStackTrace();
                }
            }
        });
    }

    /** Sets a static field of a class the app has already used (one not used yet has nothing to drop). */
    private static void set(String type, String name, Object value) {
        try {
            Field field = field(type, name);
            if (field != null) {
                field.set(null, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(String type, String name) {
        try {
            Field field = field(type, name);
            return field == null ? null : field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of an object of the app. */
    private static Object read(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(String type) {
        try {
            Constructor<?> constructor = Class.forName(type).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The field, or null while its class is not initialized (touching it would initialize it too early). */
    private static Field field(String type, String name) throws ReflectiveOperationException {
        Class<?> owner = Class.forName(type, false, FreshStatics.class.getClassLoader());
        if (UNSAFE.shouldBeInitialized(owner)) {
            return null;
        }
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static final sun.misc.Unsafe UNSAFE;

    static {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
