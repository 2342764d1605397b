/*
 * Handles an uncaught exception by logging it under the AndroidRuntime tag, calling
 * ActivityTracker's finishAll, then killing this process and exiting.
 */
package com.mivaro.health.myException;

import android.content.Context;

import com.mivaro.health.ActivityTracker;
import com.mivaro.health.commonlib.utils.DebugLogger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    Context context;

    public CrashHandler(Context context) {

        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        DebugLogger.logError("AndroidRuntime", "uncaughtException", throwable);

        // Logging comes first so the trace is written before the process is killed.
        ActivityTracker.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
