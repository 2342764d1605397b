package com.mivaro.health.devicemanager.ble.scale.report;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * 体脂报告回调
 */
public interface BodyFatReportCallback {
    void onResult(String modelId, String deviceId, String extra1, String extra2, BodyFatWeighDataRecord record);

    void onReportFailed(String error);
}
