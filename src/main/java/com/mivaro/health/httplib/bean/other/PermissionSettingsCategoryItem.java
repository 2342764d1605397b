package com.mivaro.health.httplib.bean.other;

import java.util.List;

/**
 * Guide of one system permission (1 auto-start, 2 notifications, 3 power saving).
 */
public class PermissionSettingsCategoryItem {

    private int permissionId;
    private String packageName;
    private String className;
    private List<PermissionSettingsStepsItem> steps;

    public int getPermissionId() {
        return permissionId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public List<PermissionSettingsStepsItem> getSteps() {
        return steps;
    }
}
