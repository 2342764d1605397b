package com.mivaro.odin;

import android.content.Context;

import com.mivaro.odin.utils.DataUtil;

/**
 * Stand-in for the maker's device-id ("odin") risk SDK, no source and no registry here. init keeps
 * a locally made id; nothing is reported to a server.
 */
public final class Odin {

    private static String env = "prd";

    private Odin() {
    }

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void init(Context context) {
        DataUtil.createLocalOdin(context);
    }

    public static void clearOdin(Context context) {
        DataUtil.clearLocalOdin(context);
    }
}
