package com.mivaro.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The system's side of the app's services, which Robolectric leaves to the test: a service the app
 * starts is created and given the start command, and a service the app binds is created and its
 * binder handed to the app's connection, as the system would.
 */
public final class ServiceHost {

    private final Application app;
    private final Map<String, ServiceController<? extends Service>> created = new LinkedHashMap<>();

    public ServiceHost(Application app) {
        this.app = app;
    }

    /** Binding any of these services reaches the service itself. */
    @SafeVarargs
    public final ServiceHost bindable(Class<? extends Service>... services) {
        for (Class<? extends Service> type : services) {
            bindable(new Intent(app, type));
        }
        return this;
    }

    /** Binding the service with this intent (its extras as the app sends them) reaches the service itself. */
    @SuppressWarnings("unchecked")
    public ServiceHost bindable(Intent intent) {
        try {
            Service service = create((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Runs the start commands of the services the app started since the last call. */
    public void runStarted() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                create(type, intent).withIntent(intent).startCommand(0, created.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T get(Class<T> type) {
        ServiceController<? extends Service> controller = created.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }

    /**
     * Destroys every service created here, and waits for the MQTT client to finish closing (it
     * does so on a thread of its own, which must not outlive the test's app).
     */
    public void stopAll() {
        for (ServiceController<? extends Service> controller : created.values()) {
            controller.destroy();
        }
        created.clear();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("MQTT Disc"))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private ServiceController<? extends Service> create(Class<? extends Service> type, Intent intent) {
        ServiceController<? extends Service> controller = created.get(type.getName());
        if (controller == null) {
            controller = Robolectric.buildService(type, intent).create();
            created.put(type.getName(), controller);
        }
        return controller;
    }
}
