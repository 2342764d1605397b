package com.mivaro.health.commonlib.service;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services by name ("user": the login service). The application registers them once at
 * start; every screen looks them up by name. A registered user service is initialised with the
 * application.
 */
public class ServiceLocator {

    private static final Map<String, Object> services = new HashMap<>();
    private static Application application;

    public void setApplication(Application app) {
        application = app;
    }

    public void register(String name, Object service) {
        if (service instanceof UserService2 && application != null) {
            ((UserService2) service).init(application);
        }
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
