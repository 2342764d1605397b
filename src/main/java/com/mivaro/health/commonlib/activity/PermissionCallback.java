package com.mivaro.health.commonlib.activity;

/**
 * 权限申请回调
 */
public interface PermissionCallback {
    /** 权限获取成功回调 */
    void onGranted();
}
