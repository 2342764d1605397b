// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of util.LogUtils.
package cn.qqtheme.framework.util;

import android.util.Log;

public class b {

    /** verbose */
    public static void a(Object object, String message) {
        Log.v(object == null ? "AndroidPicker" : object.getClass().getSimpleName(), message);
    }
}
