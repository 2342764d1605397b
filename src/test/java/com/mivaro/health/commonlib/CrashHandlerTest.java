package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivaro.health.myException.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/** An uncaught exception closes every open screen and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** Stops System.exit and remembers its status. */
    static class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }

    @After
    public void tearDown() {
        // The app's handler ends the process; no later test may reach it.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    @SuppressWarnings("removal")
    public void crashClosesOpenScreensAndExits() {
        // HealthApplication (the manifest's application) installs the handler and tracks the screens.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        ExitTrap trap = new ExitTrap();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(trap);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // System.exit was reached.
        } finally {
            System.setSecurityManager(before);
        }

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertEquals(Integer.valueOf(0), trap.status);
    }
}
