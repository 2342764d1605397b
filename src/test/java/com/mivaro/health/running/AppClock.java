package com.mivaro.health.running;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.health.StartSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The clock of a job test: the main looper runs as time passes, and the services the app starts run as they come. */
final class AppClock {

    private AppClock() {
    }

    /** Lets the clock run (100 ms a step) until the condition holds, as a user waits for the network; fails after 60 s. */
    static void await(BooleanSupplier condition) {
        StartSupport.await(60000, condition);
    }

    /** Runs the main looper for {@code seconds} of the clock, the services the app starts running as they come. */
    static void settle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            runStartedServices();
        }
    }

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startId;

    /** Hands the service starts and stops the app asked for to the services, one instance each, as the platform does. */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service(intent).withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = SERVICES.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /** The app's one instance of the service the intent names, created on first use. */
    static Service serviceFor(Intent intent) {
        return service(intent).get();
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> service(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = SERVICES.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            SERVICES.put(name, service);
        }
        return service;
    }

    static void reset() {
        SERVICES.clear();
    }
}
