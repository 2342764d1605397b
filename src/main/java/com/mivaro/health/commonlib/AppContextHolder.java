/*
 * Static, mutable holders for a shared session tag and application Context.
 */
package com.mivaro.health.commonlib;

import android.content.Context;

public class AppContextHolder {

    public static String sessionTag ="";

    public static Context appContext;

}
