/*
 * Tries several ways to launch a music player app and stops at the first one that starts. It first
 * sends the MUSIC_PLAYER action with the launcher category. Then it tries a list of hard-coded
 * package names, each checked with getPackageInfo and started with that package's launch intent.
 * Each failed step is logged at debug level through DebugLogger with the tag "MediaManager" and a
 * step number, and the next step is tried.
 */
package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class MusicPlayerOpener {

    /**
     * 打开手机系统自带的音乐播放器。
     */
    public static void openMusicPlayer(Activity activity) {

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MUSIC_PLAYER");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Starts the player in its own task instead of on top of the caller's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws when no app handles the action; the catch below then moves on
            // to the package checks.
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
            DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 0 " + e.getMessage());
        }

        try {
            // getPackageInfo throws when the package isn't installed. Catching Throwable here
            // skips to the next package instead of ending the method.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.android.music", 0);
            if (packageInfo != null) {
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.android.music"));
                return;
            }
        } catch (Throwable t) {
            DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 1 " + t.getMessage());
            t.printStackTrace();
        }

        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.htc.music", 0);
            if (packageInfo != null) {
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.htc.music"));
                return;
            }
        } catch (Throwable t) {
            DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 2 " + t.getMessage());
            t.printStackTrace();
        }

        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.sonyericsson.music", 0);
            if (packageInfo != null) {
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.sonyericsson.music"));
                return;
            }
        } catch (Throwable t) {
            DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 3 " + t.getMessage());
            t.printStackTrace();
        }

        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.sec.android.app.music", 0);
            if (packageInfo != null) {
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.music"));
                return;
            }
        } catch (Throwable t) {
            DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 4 " + t.getMessage());
            t.printStackTrace();
        }

        try {
            // Unlike the steps above, this one has no package check and no return. The remaining
            // steps run only if this call throws an Exception; if it returns normally, the method
            // ends here.
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.music"));
        } catch (Exception ex) {
            DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 5 " + ex.getMessage());

            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.miui.player", 0);
                if (packageInfo != null) {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.miui.player"));
                    return;
                }
            } catch (Throwable t) {
                DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 6 " + t.getMessage());
                t.printStackTrace();
            }

            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("cn.nubia.music.preset", 0);
                if (packageInfo != null) {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("cn.nubia.music.preset"));
                    return;
                }
            } catch (Throwable t) {
                DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 7 " + t.getMessage());
                t.printStackTrace();
            }

            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.meizu.media.music", 0);
                if (packageInfo != null) {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.meizu.media.music"));
                    return;
                }
            } catch (Throwable t) {
                DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 8 " + t.getMessage());
                t.printStackTrace();
            }

            try {
                // Last try: the same action as the first attempt, but without the launcher
                // category. Its failure is only logged, so the method can end without opening
                // anything.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MUSIC_PLAYER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Throwable t) {
                DebugLogger.logDebug("MediaManager", "openSystemMediaPalyer 9 " + t.getMessage());
                t.printStackTrace();
            }

        }
    }

}
