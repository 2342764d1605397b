package com.mivaro.bluetooth.manager;

/**
 * Lua 脚本信息：脚本资源 id
 */
public class LuaInfoModel {
    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
