/*
 * Entry point for runtime permission checks from an activity or a support fragment. On API 23 and
 * later it reduces both permission arrays to those not yet held. When none are lacking it calls
 * the callback at once; otherwise it launches ExtPermissionsActivity with only the lacking ones
 * and leaves the outcome to the caller's activity result for requestCode. Below API 23 the
 * callback is invoked directly.
 */
package com.mivaro.health.commonlib.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc 权限管理
 */
public class PermissionManager {

    private static String TAG = "PermissionManager";

    public static void requestPermissions(Activity activity, int requestCode, String callerName, String[] necessaryPermissions
            , String[] functionalPermissions, PermissionCallback callback) {
        dispatchPermissionRequest(activity, requestCode, callerName, necessaryPermissions, functionalPermissions, callback);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String callerName
            , String[] necessaryPermissions, String[] functionalPermissions, PermissionCallback callback) {
        dispatchPermissionRequest(fragment, requestCode, callerName, necessaryPermissions, functionalPermissions, callback);
    }

    /**
     * 检测权限，缺少权限时启动权限申请页面，否则直接回调
     *
     * @param requestCode          code
     * @param callerName           caller
     * @param necessaryPermissions 必须的权限
     * @param callback             回调
     */
    private static void dispatchPermissionRequest(Object source, int requestCode, String callerName
            , String[] necessaryPermissions, String[] functionalPermissions, PermissionCallback callback) {
        // Must be called on the main thread; any other thread gets a RuntimeException before
        // anything is checked.
        if (!AppUtils2.isMainThread()) {
            throw new RuntimeException("handlePermission not in UI thread");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> lackedNecessaryPermissions = new ArrayList<>();
            // A null array is replaced with an empty list, so callers may pass null for either
            // group.
            List<String> necessaryPermissionsList = necessaryPermissions != null ? Arrays.asList(necessaryPermissions) : lackedNecessaryPermissions;
            lackedNecessaryPermissions = PermissionUtils.findLackedPermissions(AppUtils2.getContext(), necessaryPermissionsList);
            List<String> lackedFunctionalPermissions = new ArrayList<>();
            List<String> functionalPermissionsList = functionalPermissions != null ? Arrays.asList(functionalPermissions) : lackedFunctionalPermissions;
            lackedFunctionalPermissions = PermissionUtils.findLackedPermissions(AppUtils2.getContext(), functionalPermissionsList);
            // isEmptyList treats a null result from findLackedPermissions the same as an empty
            // one, meaning nothing is lacking.
            if (isEmptyList(lackedNecessaryPermissions) && isEmptyList(lackedFunctionalPermissions)) {
                if (null != callback) {
                    //直接回调
                    callback.onGranted();
                }
            } else {
                // The callback is not passed on in this branch, so it is not called here; the
                // outcome arrives through the caller's onActivityResult.
                if (source instanceof Activity) {
                    ExtPermissionsActivity.startForCaller((Activity) source, requestCode, callerName, lackedNecessaryPermissions
                            .toArray(new String[lackedNecessaryPermissions.size()]), lackedFunctionalPermissions
                            .toArray(new String[lackedFunctionalPermissions.size()]));
                } else if (source instanceof Fragment) {
                    ExtPermissionsActivity.startFromFragment((Fragment) source, requestCode, callerName, lackedNecessaryPermissions
                            .toArray(new String[lackedNecessaryPermissions.size()]), lackedFunctionalPermissions
                            .toArray(new String[lackedFunctionalPermissions.size()]));
                } else {
                    // Any other source type is only logged: no screen starts and the callback is
                    // not called.
                    Log.d(TAG, "source is not activity or fragment");
                }

            }
        } else {
            // Below Android M there are no runtime permission requests, so the callback runs
            // unconditionally.
            if (null != callback) {
                callback.onGranted();
            }
        }
    }

    private static boolean isEmptyList(List<String> list) {
        return list == null || list.size() == 0;
    }
}
