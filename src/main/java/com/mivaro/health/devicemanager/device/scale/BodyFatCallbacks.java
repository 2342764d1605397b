package com.mivaro.health.devicemanager.device.scale;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * 体脂秤测量回调
 */
public interface BodyFatCallbacks {

    /**
     * 称重数据：变化中的体重与稳定后的体重
     */
    interface BodyFatDataCallback {
        void onChangingData(BodyFatBean bodyFatBean);

        void onStableData(BodyFatBean bodyFatBean);
    }

    /**
     * 实时体重与最终体重
     */
    interface WeightCallback extends BodyFatDataCallback {
    }

    /**
     * 体脂报告
     */
    interface BodyFatReportCallback {
        void onResult(String modelId, String deviceId, String extra1, String extra2, BodyFatWeighDataRecord record);

        void onError(String error);
    }
}
