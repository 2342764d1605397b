/*
 * Counts started activities through Android lifecycle callbacks and reports foreground and
 * background changes to StatisticsProcessor.manager. onActivityStarted records each activity's
 * hash code and calls onAppResume on every start. onActivityStopped drops a recorded id and calls
 * onAppStop when the count reaches zero. Build.start sets manager before it registers this
 * tracker.
 */
package com.mivaro.sastatistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mivaro.sastatistics.tools.Logger;

import java.util.ArrayList;
import java.util.List;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final StatisticsProcessor.Build build;


    int activityCount;
    /**
     * Ids are activity hash codes as strings, so a stop for an activity started before
     * registration is ignored and cannot push the count below zero.
     */
    List<String> startedActivities;

    ActivityLifecycleTracker(StatisticsProcessor.Build build) {
        this.build = build;
        activityCount = 0;
        startedActivities = new ArrayList<>();
    }


    public final void onActivityCreated(final Activity activity, Bundle savedInstanceState) {

        Logger.d(StatisticsProcessor.TAG, "onActivityCreated ->");
    }

    public final void onActivityStarted(Activity activity) {
        Logger.d(StatisticsProcessor.TAG, "onActivityStarted ->");
        startedActivities.add(String.valueOf(activity.hashCode()));
        StatisticsProcessor.manager.onAppResume();
        activityCount++;
    }

    public final void onActivityResumed(Activity activity) {
        Logger.d(StatisticsProcessor.TAG, "onActivityResumed ->");
    }

    public final void onActivityPaused(Activity activity) {

        Logger.d(StatisticsProcessor.TAG, "onActivityPaused ->");
    }

    public final void onActivityStopped(Activity activity) {

        Logger.d(StatisticsProcessor.TAG, "onActivityStopped ->");
        String id = String.valueOf(activity.hashCode());
        if (startedActivities.contains(id)) {
            startedActivities.remove(id);
            activityCount--;
            // For example, starting A and B gives a count of 2, and stopping both triggers
            // onAppStop only once.
            if (activityCount == 0) {
                Logger.e(StatisticsProcessor.TAG, "---app 处于后台了---");
                StatisticsProcessor.manager.onAppStop();
            }
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public final void onActivityDestroyed(Activity activity) {
        Logger.d(StatisticsProcessor.TAG, "onActivityDestroyed ->");
    }
}
