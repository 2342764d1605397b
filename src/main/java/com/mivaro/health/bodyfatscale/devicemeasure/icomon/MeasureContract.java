/*
 * Defines the two sides of the weighing screen. Presenter is driven by the activity's lifecycle:
 * init, receiver register and unregister, and listenBleState. It is also Releasable. View2 is what
 * the presenter calls back with weights, errors, adapter state, finished records and the unbind
 * prompt.
 */
package com.mivaro.health.bodyfatscale.devicemeasure.icomon;

import android.app.Application;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

public interface MeasureContract {
    interface Presenter extends Releasable {
        void init(Application application, SmartDeviceOwner smartDeviceOwner);

        /**
         * Must be called before init, so startMeasure receives the model id.
         */
        void setModelInfo(String modelId, String deviceMac);

        void releaseBle();

        void registerBtReceiver();

        void unregisterBtReceiver();

        void listenBleState();

    }

    interface View2 {
        /**
         * Shows a weight reading; isStable marks the final, stable value.
         */
        void onWeightData(BodyFatBean icWeightData, boolean isStable);

        void onMeasureError(String errorMsg);

        /**
         * reportType is "1" or "2" from the presenter and is passed on as the report's
         * "mode_operation" extra.
         */
        void onReportReady(String reportType, BodyFatWeighDataRecord bodyFatWeighDataRecord);

        void onBleStateChanged(boolean enable);

        void showUnbindDialog();
    }
}
