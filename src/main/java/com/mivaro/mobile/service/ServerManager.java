package com.mivaro.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;
import java.util.Map;

/**
 * The services registered with ModuleManager, by name.
 */
public class ServerManager {

    private final Map<String, SuningService> servers = new HashMap<String, SuningService>();

    public void onApplicationCreate(SNApplication application) {
        for (SuningService server : servers.values()) {
            server.onApplicationCreate(application.getApplication());
        }
    }

    public void onApplicationExit(SNApplication application) {
    }

    public void onApplicationDestroy(SNApplication application) {
    }

    public Map<String, SuningService> getServerMap() {
        return servers;
    }

    public void registeServer(String name, SuningService server) {
        servers.put(name, server);
    }

    public SuningService getServer(String name) {
        return servers.get(name);
    }

    /**
     * True when a service of that name is registered to take the action.
     */
    public boolean serve(Context context, String serverName, String actionName, Bundle params) {
        return servers.containsKey(serverName);
    }
}
