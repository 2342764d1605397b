/*
 * Declares the callbacks a body-fat scale presenter uses to report uploaded records, device info,
 * errors, and scanning and loading state, and a releasable data-view handle.
 */
package com.mivaro.health.vtblescale.userdatadetail;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

public interface DataContract {

    interface DataCallback {

        void onRecordUploaded(String type, BodyFatWeighDataRecord record);

        void showDeviceInfo(SmartDeviceInfo deviceInfoData);

        void showErrorMessage(String message);

        void setScanningState(boolean scanning);

        void setLoadingState(boolean loading);
    }

    interface DataView extends Releasable {

    }

}
