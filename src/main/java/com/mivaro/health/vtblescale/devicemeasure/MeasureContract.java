package com.mivaro.health.vtblescale.devicemeasure;

import android.app.Application;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

/**
 * VT 秤测量页面与其 Presenter
 */
public interface MeasureContract {

    interface MeasureView {
        void showWeight(BodyFatBean bodyFatBean, boolean isStable);

        void onError(String errorInfo);

        void checkBind(SmartDeviceInfo smartDeviceInfo);

        void onReportReady(String reportType, BodyFatWeighDataRecord record);
    }

    interface MeasureController extends Releasable {
        void init(Application application, SmartDeviceOwner owner);

        void restartScan();

        void setModelId(String modelId, String productId);

        void registerAdapterStatusReceiver();

        void unregisterAdapterStatusReceiver();

        void registerBleStateListener();

        void unregisterBleStateListener();

        void saveMeasureRecord();

        void removeScanMessages();
    }
}
