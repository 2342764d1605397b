/*
 * Reuses the scale report screen from BaseScaleReportActivity unchanged, only adding debug log
 * lines on create, resume and destroy, each written after the base class has finished that step.
 */
package com.mivaro.health.bodyfatscale.report;

import android.os.Bundle;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;

public class AllocationScaleReportActivity extends BaseScaleReportActivity {

    /**
     * A tag of its own, apart from the inherited logTag, so these lines show the subclass.
     */
    public final String logTag2 = DeviceManagerConstants.logPrefix + AllocationScaleReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.logDebug(logTag2, "On Create");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(logTag2, "On Resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag2, "On Destroy");
    }
}
