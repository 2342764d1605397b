/*
 * Static helpers built around one process-wide Context that setContext stores: package, version
 * and manifest meta-data lookups, APK install intents, installed-package and running-service
 * checks, user agent strings, setup of the shared network caller, and a character shuffle. Data
 * flows from getMetaDataInt and getVersionName into the two user agent builders, and from those
 * into initCaller or initSmartCaller. setContext should run before any method that reads
 * appContext; some return fixed defaults while it is null, and others throw. registerErrorListener
 * ties network failures to the user service, so an error of type 3 logs a signed-in user out.
 */
package com.mivaro.health.commonlib.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.io.File;
import java.util.List;

public class AppUtils2 {
    private static final String TAG = "d";
    /**
     * Holds the Context given to setContext. getPackageName, getVersionName, getVersionCode and
     * getUrlAppVersion fall back to defaults while it is null. getMetaDataInt and getMetaValue
     * catch the resulting exception. checkPackagesInstalled, and getApkSourceDir for a non-empty
     * name, throw a NullPointerException.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static String getPackageName() {
        if (appContext != null) {
            return appContext.getPackageName();
        }

        return "com.mivaro.health";
    }

    public static String getApplicationId() {
        return getPackageName();
    }

    public static String getVersionName() {
        if (null == appContext) {
            return "0";
        }

        // Stays "0" if the lookup below throws, the same value as when no Context is stored.
        String versionName = "0";
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static int getVersionCode() {
        if (null == appContext) {
            return 0;
        }

        // Stays 0 if the lookup throws, the same value as when no Context is stored.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static int getMetaDataInt(String key) {
        int intData = 0;
        try {
            // Any failure leaves the result at 0, including a null appContext or a manifest
            // without meta-data. Bundle.getInt also yields 0 for a missing key or an entry of
            // another type, so an absent value cannot be told apart from a real 0.
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(AppUtils2.getPackageName(), PackageManager.GET_META_DATA);
            intData = ai.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intData;
    }

    /**
     * The manifest meta-data value of key, or null when there is none.
     */
    public static Object getMetaValue(String key) {
        // A null appContext throws inside the try as well, so that case also returns null.
        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUrlAppVersion() {
        // The empty string is returned when no Context is stored or the lookup throws, which
        // includes a manifest with no meta-data.
        Object urlappVersion = "";
        DebugLogger.logDebug(TAG, "getUrlAppVersion mApplicationContext: " + appContext);

        if (appContext != null) {
            try {
                ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                // If the key is absent this gets null, and String.valueOf then returns the text
                // null rather than an empty string.
                urlappVersion = ai.metaData.get("ENV_URL_APP_VERSION");

                DebugLogger.logDebug(TAG, "getUrlAppVersion urlAppVersion: " + urlappVersion);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return String.valueOf(urlappVersion);
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the install screen start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(apkPath);
        setApkIntentData(intent, context, apkFile, true);
        try {
            // Only startActivity is guarded here; an exception from building the URI in the
            // previous step reaches the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLogger.logError("installApk", "installApk Exception");
        }
    }

    public static void setApkIntentData(Intent intent, Context context, File apkFile, boolean isShareReadAndWritePermission) {
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isShareReadAndWritePermission) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // The authority is the package name plus a fixed suffix. It must match a FileProvider
            // declared in the manifest, with a path covering apkFile, or getUriForFile throws
            // IllegalArgumentException.
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".login.fileprovider", apkFile);
        } else {
            // Below API 24 a plain file URI is used and no grant flags are added.
            apkUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Each installed package name is compared for an exact, case-sensitive match; a null list
        // gives false.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        boolean installed = false;
        if (packageInfos != null) {
            for (int i = 0, size = packageInfos.size(); i < size; i++) {
                if (packageInfos.get(i).packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public static boolean isAlipayAvailable(Context context) {

        // A package-name match is tried first. Otherwise the app counts as available if any
        // activity resolves the scheme URI below.
        boolean installed = isPackageInstalled(context, "com.eg.android.AlipayGphone");
        if (installed) {
            return installed;
        } else {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            return componentName != null;
        }
    }

    public static boolean[] checkPackagesInstalled(String[] packages) {
        List<PackageInfo> pkgList = null;
        PackageManager pm = null;
        // Each result slot matches the same index in packages, so duplicate input names are all
        // marked. For {"a","b"} with only b installed, the result is {false, true}.
        boolean[] installed = new boolean[packages.length];
        String pkgName = null;
        // Unlike isPackageInstalled, this reads the stored appContext, so setContext must have
        // run.
        pm = appContext.getPackageManager();
        pkgList = pm.getInstalledPackages(0);
        if (pkgList != null) {
            for (int i = 0, size = pkgList.size(); i < size; i++) {
                pkgName = pkgList.get(i).packageName;
                for (int j = 0; j < packages.length; j++) {
                    if (pkgName.equals(packages[j])) {
                        installed[j] = true;
                    }
                }
            }
        }
        return installed;
    }

    public static String getApkSourceDir(String pkgName) {
        // Null or empty names, and names that are not installed, both give null.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(pkgName, 0);
            return appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isServiceRunning(Context context, String name) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 1000 running services are listed, and an empty list gives false. name must be
        // the service's full class name, because it is compared with getClassName exactly.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(1000);
        if (list.size() <= 0) return false;
        DebugLogger.logDebug("AppUtils", "isServiceRunning: " + list.size());
        boolean bRun = false;
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).service.getClassName().equals(name)) {
                bRun = true;
                break;
            }
        }

        return bRun;
    }

    public static String getUserAgent() {
        String channel = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));

        StringBuilder userAgentStr = new StringBuilder();
        // With version name 1.2.0, channel 5, API 28 and release 9, the text after the fixed
        // prefix is /1.2.0(5;android 28;9). A missing channel entry shows as 0.
        userAgentStr.append("SuningHealth/").append(getVersionName())
                .append("(" + channel + ";android ").append(Build.VERSION.SDK_INT).append(";").append(Build.VERSION.RELEASE).append(")");

        DebugLogger.logDebug("getUserAgentString", "UA==>>" + userAgentStr.toString());
        Log.d("getUserAgentString", "gUA==>>" + userAgentStr.toString());
        return userAgentStr.toString();
    }

    public static String getSmartUserAgent() {
        String channel = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));

        StringBuilder userAgentStr = new StringBuilder();
        // Uses the same layout as getUserAgent with another prefix and an extra SNCLIENT token,
        // giving /1.2.0(5;SNCLIENT;android 28;9) for the same inputs.
        userAgentStr.append("SmartHome/").append(getVersionName())
                .append("(" + channel + ";SNCLIENT;android ").append(Build.VERSION.SDK_INT).append(";").append(Build.VERSION.RELEASE).append(")");

        DebugLogger.logDebug("getSmartUserAgentString", "UA==>>" + userAgentStr.toString());
        Log.d("getSmartUserAgentString", "gUA==>>" + userAgentStr.toString());
        return userAgentStr.toString();
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            int labelRes = 0;
            // labelRes is 0 when the label is a literal string rather than a resource. In that
            // case getString throws and the empty string is returned, as it is for any other
            // failure.
            labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static void initCaller(Context context) {
        // initCaller and initSmartCaller set up the same shared caller singleton and differ only
        // in the user agent string passed.
        SuningCaller.getInstance().init(context, getUserAgent());
    }

    public static void initSmartCaller(Context context) {
        SuningCaller.getInstance().init(context, getSmartUserAgent());
    }

    public static void registerErrorListener() {
        SuningCaller.getInstance().setOnTaskErrorListener(new SuningCaller.OnTaskErrorListener() {
            @Override
            public <T> void onTaskError(SuningNetTask<T> task, SuningNetError error) {
                // Failures of a task whose simple class name is AutoLoginTask return here, before
                // the logout check below.
                if (task != null && task.getClass().getSimpleName().equals("AutoLoginTask")) {
                    DebugLogger.logDebug(TAG, "task is AutoLoginTask");
                    return;
                }

                // Only error type 3 leads to a logout, and only while the user service reports a
                // login. logout runs before clearUserInfo.
                if (error != null && error.errorType == 3) {
                    DebugLogger.logError("AppUtils_mCaller", "the user is not login");

                    //清楚用户信息
                    UserService2 userService = (UserService2) ServiceLocator.getService("user");
                    if (userService.isLogin()) {
                        userService.logout();
                        userService.clearUserInfo();
                    }
                }
            }
        });
    }

    public static String shuffleChars(final String idrmeValue) {
        // Null, empty and odd-length values come back unchanged.
        if (TextUtils.isEmpty(idrmeValue) || (idrmeValue.length() % 2 != 0)) {
            return idrmeValue;
        }
        StringBuilder reverseBuilder = new StringBuilder();
        String reverse;
        // First swaps each adjacent pair of characters, so 0123 becomes 1032.
        for (int index = 0, max = idrmeValue.length() / 2; index < max; ++index) {
            int c = index * 2;
            reverseBuilder.append(idrmeValue.charAt(c + 1));
            reverseBuilder.append(idrmeValue.charAt(c));
        }

        StringBuilder resultBuilder = new StringBuilder();
        // Keeps four four-character slices of the swapped text and drops indices 0-2, 7-8, 13-14,
        // 19-20 and 25 onward, so the input needs at least 26 characters. For
        // 0123456789ABCDEFGHIJKLMNOP, the swapped text is 1032547698BADCFEHGJILKNMPO and the
        // result is 25478BADEHGJKNMP.
        resultBuilder.append(reverseBuilder.subSequence(3, 7));
        resultBuilder.append(reverseBuilder.subSequence(9, 13));
        resultBuilder.append(reverseBuilder.subSequence(15, 19));
        resultBuilder.append(reverseBuilder.subSequence(21, 25));
        reverse = resultBuilder.toString();

        return reverse;
    }

    public static boolean isSdkAtLeast(Context context, int version) {
        // Both the device API level and the app's target SDK must be strictly greater than
        // version. With version 23, a device on 24 and a target of 23 give false, and a failed
        // target lookup (0) gives false for any version of 0 or more.
        return Build.VERSION.SDK_INT > version && getTargetSdkVersion(context) > version;
    }

    public static int getTargetSdkVersion(Context mContext) {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Registers a receiver for this app's own and system broadcasts. From API 33 it is registered
     * as not exported, so other apps' broadcasts do not reach it.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
