package com.mivaro.health.httplib.bean.other;

/**
 * One step of a permission guide.
 */
public class PermissionSettingsStepsItem {

    private String description;
    private String img;

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }
}
