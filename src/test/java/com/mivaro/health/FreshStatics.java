package com.mivaro.health;

import android.os.Looper;

import com.mivaro.health.myException.CrashHandler;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Every test has its own Application and data folder, but the app's singletons are static and
 * outlive a test (all test classes share one class loader). Before each test's Application is
 * made, the singletons that hold the last test's database or data delegates are dropped, so the
 * new Application makes them again, as the app does at its start.
 * The app's crash handler ends the process; here the process runs every test, so an exception
 * left on a background thread is printed (as the JVM does without a handler) instead.
 */
public class FreshStatics implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        set("com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper", "instance", null);
        set("com.mivaro.health.database.syncdata.SyncDataManager", "instance", null);
        // The registries and buses: screens of earlier tests that are still registered would
        // otherwise take this test's events and write into its database.
        for (String registry : new String[]{"dataoberver.broadcast.BroadcastRegistry", "dataoberver.shared.SharedObjectRegistry",
                "dataoberver.state.StateRegistry", "dataoberver.observer.DataObserverManager", "observer.bodydata.BodyDataObservable"}) {
            set("com.mivaro.health.database." + registry, "instance", null);
        }
        // The smart-home part keeps the signed-in member (and family) in this one.
        set("com.mivaro.smarthome.utils.ApplicationUtils$InnerClass", "applicationUtils",
                create("com.mivaro.smarthome.utils.ApplicationUtils"));
        set("com.mivaro.health.datacomm.event.DeviceEventBus", "instance", null);
        set("com.mivaro.health.datacomm.event.ConnectLostBus", "instance", null);
        set("com.mivaro.event.EventBus", "defaultInstance", null);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        ((java.util.Map<?, ?>) get("com.mivaro.service.ebuy.service.base.event.EventBusProvider", "ADAPTERS")).clear();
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

    private static void set(String type, String name, Object value) {
        try {
            field(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(String type, String name) {
        try {
            return field(type, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(String type) {
        try {
            java.lang.reflect.Constructor<?> constructor = Class.forName(type).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String type, String name) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
