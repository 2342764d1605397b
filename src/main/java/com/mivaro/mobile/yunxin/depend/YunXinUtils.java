/*
 * Groups static login, logout and screen-launch entry points that take an Android Context; the
 * private plugin-name helper returns an empty string.
 */
package com.mivaro.mobile.yunxin.depend;

import android.content.Context;

public class YunXinUtils {

    private static final String TAG = "YunXinUtils";
    private static final String DB_NAME = "YUNXIN_PLUGIN";

    private static String YunXinPluginName() {
        String pluginName = "";
        return pluginName;
    }

    public static void login(Context context) {

    }

    public static void logout(Context context, String userId) {

    }

    public static void launchChatActivityByChannelId(Context context) {

    }

    public static void launchChatActivityByProduct(Context context) {

    }

    public static void launchNewsListActivity(Context context) {

    }
}
