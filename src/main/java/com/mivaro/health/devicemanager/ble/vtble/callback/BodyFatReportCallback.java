package com.mivaro.health.devicemanager.ble.vtble.callback;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * 体脂报告回调
 */
public interface BodyFatReportCallback {
    void onResult(String modelId, String mac, String extra1, String extra2, BodyFatWeighDataRecord record);

    void onError(String error);
}
