package com.mivaro.health.devicemanager.ble.vtble;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * VT 报告重新计算回调
 */
public interface VtCalculateCallbacks {

    interface BodyFatReportCallback {
        void onSuccess(String deviceId, String custNum, String weight, String measureData, BodyFatWeighDataRecord record);

        void onError(String error);
    }
}
