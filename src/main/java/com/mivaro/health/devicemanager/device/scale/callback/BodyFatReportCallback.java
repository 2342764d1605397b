package com.mivaro.health.devicemanager.device.scale.callback;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * 体脂报告回调：测量结果（体重、阻抗与报告）或失败
 */
public interface BodyFatReportCallback {
    void onMeasureResult(String pid, String deviceId, String weight, String impedance, BodyFatWeighDataRecord record);

    void onReportFailed(String error);
}
