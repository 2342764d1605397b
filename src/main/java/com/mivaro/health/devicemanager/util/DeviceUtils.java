/*
 * Maps product model IDs to device-type strings through a static table, and switches the body-fat
 * scale's measurement on or off through the shared DeviceManager. Both static blocks run when the
 * class loads, so the tables are filled before any method runs.
 */
package com.mivaro.health.devicemanager.util;

import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;
import com.mivaro.health.devicemanager.device.BaseDevice;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.manager.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备相关工具类
 */
public class DeviceUtils {
    private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "DeviceUtils";

    // modelID-DeviceType HashMap
    private static HashMap<String, String> typeMap = new HashMap<>();
    static {
        // Keys are matched as whole strings, so "0100" matches only that exact value and not IDs
        // that begin with it. Two different IDs share type "3".
        typeMap.put("0033003600010000", "0");
        typeMap.put("0033003600020000", "1");
        typeMap.put("0077003601000000", "3");
        typeMap.put("0109003600010000", "3");
        typeMap.put("0078009200010000", "2");
        typeMap.put("0100","4");
    }

    // 特殊产品ID
    public static List<String> specialModelIds = new ArrayList<>();
    static {
        // Both special IDs also map to type "3" in typeMap.
        specialModelIds.add("0077003601000000");
        specialModelIds.add("0109003600010000");
    }

    /**
     * 根据modelId获取设备类型
     *
     * @param modelId 产品ID
     * @return 设备类型deviceType
     */
    public static String getDeviceType(String modelId){
        LogUtil.log(TAG,"Get DeviceType: modelId - " + modelId);
        // An ID absent from the table, null included, returns null.
        return  typeMap.get(modelId);
    }

    /**
     * 启停体脂称连接测量过程
     *
     * @param measureEnabled 是否启用
     */
    public static void setMeasureEnabled(boolean measureEnabled) {
        BaseDevice device = DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // The cast holds because that type string returns the bodyFatScale field.
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) device;
        scaleDevice.setMeasureEnabled(measureEnabled);
    }
}
