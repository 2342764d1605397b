/*
 * Keeps the scale report screen of BaseScaleReportActivity and lets it take a new Intent: on
 * arrival it reads the same extras as onCreate, resets the action row for the mode and hands the
 * new report to the existing presenter. Other lifecycle steps only add log lines after the base
 * step.
 */
package com.mivaro.health.bodyfatscale.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.database.constants.StatusFlags;

public class ScaleReportActivity extends BaseScaleReportActivity {

    public final String logTag3 = DeviceManagerConstants.logPrefix + ScaleReportActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.logDebug(logTag3, "On Create");
    }

    /**
     * Unlike onCreate, this does not rebuild the presenter, redraw the header or touch ownerFlag,
     * so the presenter keeps the device and owner ids it was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLogger.logDebug(logTag3, "On NewIntent");

        deviceInfo = intent.getParcelableExtra("smartDeviceinfo");
        deviceOwner = intent.getParcelableExtra("smartDeviceOwner");
        if (deviceInfo != null) {
            deviceId = deviceInfo.getDeviceId();
            modelId = deviceInfo.getModelId();
        }
        // ownerId changes only for a typeThree owner; otherwise the previous value stays.
        if (deviceOwner != null && StatusFlags.typeThree.equals(deviceOwner.getFlag())) {
            ownerId = deviceOwner.getOwnerId();
        }
        userId = UserInfoHelper.UserInfoUtil.getCustNum();

        operationMode = intent.getStringExtra("mode_operation");//模式类型
        reportSendType = intent.getIntExtra("scalereportsendtype", 0);
        oldReport = intent.getParcelableExtra("oldscalereport");
        newReport = intent.getParcelableExtra("newscalereport");

        DebugLogger.logDebug(logTag3, "On NewIntent mOwnerId - " + ownerId + ", mDeviceID - " + deviceId
                + ", mOperationMode - " + operationMode + ", mNewScaleReport - " + newReport );

        // Mode "2" shows the send and save row, "1" hides it, and any other value leaves it as it
        // was.
        if ("2".equals(operationMode)) {//模式类型
            Log.d(logTag3, "onNewIntent: TYPE_REPORT_NEED_DEAL");
            dealLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(operationMode)) {//模式类型
            Log.d(logTag3, "onNewIntent: TYPE_REPORT_ONLY_SHOW");
            dealLayout.setVisibility(View.GONE);
        }

        // Shows the new record directly, whatever the send type, with no recalculation step.
        presenter.onRecordLoaded(newReport);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(logTag3, "On Resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag3, "On Destroy");
    }
}
