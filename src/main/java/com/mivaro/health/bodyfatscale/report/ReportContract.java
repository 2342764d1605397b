package com.mivaro.health.bodyfatscale.report;

import com.mivaro.health.bodyfatscale.bean.userdataui.UserdataDetailBean;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

import java.util.List;

/**
 * Interfaces used by the report screen
 */
public interface ReportContract {

    /**
     * Callbacks for report data results
     */
    interface ReportCallback {
        /**
         * obj is untyped, so the receiver must cast it to whatever the sender passes with this
         * status.
         */
        void onResult(boolean status, Object obj);

        /**
         * Called when a {@link BodyFatWeighDataRecord} object is loaded
         * @param record
         */
        void onRecordLoaded(BodyFatWeighDataRecord record);

        void onDetailsLoaded(List<UserdataDetailBean> details);

        void onRecordSaved(boolean success, BodyFatWeighDataRecord record);

        /**
         * Failures arrive as a message string rather than an exception.
         */
        void onError(String msg);
    }

    /**
     * The interface of the report view
     */
    interface ReportView extends Releasable {
    }
}
