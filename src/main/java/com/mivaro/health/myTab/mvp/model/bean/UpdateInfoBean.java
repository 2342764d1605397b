/*
 * Serializable response holder for an update check, carrying one VersionInfo for the app and one
 * for a plugin. Gson fills it by matching the snake_case field names to JSON keys of the same
 * names, and @Keep keeps the class through code shrinking.
 */
package com.mivaro.health.myTab.mvp.model.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * describe: 版本信息响应bean
 */
@Keep
public class UpdateInfoBean implements Serializable {
    /**
     * app更新
     */
    private VersionInfo app_update;
    /**
     * 插件更新
     */
    private VersionInfo plugin_update;

    public VersionInfo getApp_update() {
        return app_update;
    }

    public void setApp_update(VersionInfo app_update) {
        this.app_update = app_update;
    }

    public VersionInfo getPlugin_update() {
        return plugin_update;
    }

    public void setPlugin_update(VersionInfo plugin_update) {
        this.plugin_update = plugin_update;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("UpdateInfoBean: ")
                .toString();
    }
}
