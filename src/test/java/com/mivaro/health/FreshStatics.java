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
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
