package com.mivaro.newstatistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the tracker when the app comes to the foreground (an activity starts) and when it leaves
 * it (the last started activity stops).
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final NewStatistics.Builder builder;
    private int startedCount;

    ActivityLifecycleTracker(NewStatistics.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        NewStatistics.tracker.onAppResume();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            NewStatistics.tracker.onAppExit();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
