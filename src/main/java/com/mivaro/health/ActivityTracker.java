/*
 * Keeps app-wide activity bookkeeping through one lifecycle callback object, which must be handed
 * to the Application through register before anything is tracked. Created activities are recorded
 * in a local list and mirrored into the HealthApplication list, then removed again on destroy;
 * finishAll finishes whatever is still recorded. Start and stop events drive a foreground flag: a
 * stop after which the process is no longer at foreground importance marks the app as
 * backgrounded, and the next start flips it back, notifying the listener each way unless a
 * one-shot skip flag swallows that foreground notification. Resume and pause are forwarded to the
 * statistics processor.
 */
package com.mivaro.health;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.LinkedList;
import java.util.List;

public class ActivityTracker {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ActivityTracker instance;

    private List<Activity> activities = new LinkedList<Activity>();
    /**
     * Starts false, so the first activity start after register is treated as a switch to the
     * foreground.
     */
    private boolean isForeground;
    /**
     * One-shot flag: it is consumed by the next background-to-foreground switch, which then skips
     * the listener.
     */
    private boolean skipNextForeground;
    private ForegroundListener foregroundListener;

    private ActivityTracker() {
    }

    /**
     * The unsynchronized check avoids taking the class lock once the instance exists; the second
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
            // Checked on every stop, because stopping one activity while another activity of the
            // app is shown should not count as leaving the app.
            boolean isAppForeground = isAppInForeground(activity.getApplicationContext());
            if (!isAppForeground) {
                DebugLogger.logDebug(this, "switch to background");
                isForeground = false;
                if (foregroundListener != null)
                    foregroundListener.onBackground();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            DebugLogger.logDebug(this, "onActivityStarted");
            // Only the transition from background counts; a start while already in the foreground,
            // e.g. opening a second screen, does nothing.
            if (!isForeground) {
                isForeground = true;
                // isForeground has already been set to true, so later starts are not treated as
                // returns; the flag is cleared here, so it suppresses exactly one foreground
                // notification.
                if (skipNextForeground) {
                    skipNextForeground = false;
                    DebugLogger.logDebug(this, "is ActiveLaunch, return!");
                    return;
                }
                if (foregroundListener != null) {
                    foregroundListener.onForeground();
                }
                DebugLogger.logDebug(this, "switch from back to front");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            CloudytraceStatisticsProcessor.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            CloudytraceStatisticsProcessor.onPause(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }
    };

    public void setForegroundListener(ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }


    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setSkipNextForeground(boolean isActiveLaunch) {
        skipNextForeground = isActiveLaunch;
    }

    /**
     * 判断程序是否在前台运行
     *
     * @return 程序在前台运行，返回true
     */
    public boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        // getRunningAppProcesses can return null; that case is reported as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        // Matches only the process whose name equals the package name, and only at
        // IMPORTANCE_FOREGROUND; a process that is merely visible returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Activity功能实现,管理Activity堆栈
     */
    public void addActivity(Activity activity) {
        // removeActivity sets the list to null when it empties, so it is recreated here.
        if (activities == null) {
            activities = new LinkedList<Activity>();
        }
        // Duplicates are ignored, and the HealthApplication list is appended to only when the
        // activity is new to the local list.
        if (!activities.contains(activity)) {
            activities.add(activity);
            HealthApplication.getInstance().getActivities().add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity))
            activities.remove(activity);
        // Removal from the HealthApplication list happens even when the activity was not in the
        // local list.
        HealthApplication.getInstance().getActivities().remove(activity);
        if (activities.size() == 0)

            activities = null;
    }

    public void finishAll() {
        if (activities == null)
            return;
        // finish only requests closing; each activity leaves the list later through
        // onActivityDestroyed. overridePendingTransition(0, 0) turns off the closing animation.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
