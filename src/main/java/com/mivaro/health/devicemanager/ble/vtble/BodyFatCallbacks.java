package com.mivaro.health.devicemanager.ble.vtble;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * VT 体脂秤回调
 */
public interface BodyFatCallbacks {

    interface BodyFatReportCallback {
        void onReportCreated(String userId, String mac, String weight, String dataId, BodyFatWeighDataRecord record);

        void onReportFailed(String error);
    }

    interface BodyFatWeightCallback {
        void onRealTimeWeight(BodyFatBean bodyFatBean);

        void onFinalWeight(BodyFatBean bodyFatBean);
    }
}
