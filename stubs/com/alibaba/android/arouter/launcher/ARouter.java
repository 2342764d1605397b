// Stand-in for ARouter (com.alibaba.android.arouter): a plain stand-in. The real router finds its
// routes in classes that its annotation processor generates into the APK's dex files; this build
// generates none, so there is no route and every service lookup answers null.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    private ARouter() {
    }

    public static void openLog() {
    }

    public static void openDebug() {
    }

    public static void init(Application application) {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public <T> T navigation(Class<? extends T> service) {
        return null;
    }
}
