package com.mivaro.mmds;

import android.content.Context;

/**
 * Stand-in for the maker's risk/device-data collector SDK (MMDS, no source and no registry here).
 * It collects nothing: the risk parameter it hands out is empty.
 */
public final class Collector {

    public enum SCENE { REGISTER, LOGIN }

    private static final Collector INSTANCE = new Collector();

    private Collector() {
    }

    public static Collector getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String env) {
    }

    public String getMMDS(SCENE scene) {
        return "";
    }
}
