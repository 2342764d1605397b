package com.mivaro.health.commonlib.service;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of the app's services by name ("user" is the signed-in user service).
 * HealthApplication creates it, hands it the application and registers the services; a service is
 * initialised with the application when it is registered.
 */
public class ServiceLocator {

    private static final Map<String, Object> services = new HashMap<>();
    private static Application application;

    public void setApplication(Application app) {
        application = app;
    }

    public void register(String name, UserService2 service) {
        service.init(application);
        synchronized (services) {
            services.put(name, service);
        }
    }

    public static Object getService(String name) {
        synchronized (services) {
            return services.get(name);
        }
    }

    public static Object get(String name) {
        return getService(name);
    }
}
