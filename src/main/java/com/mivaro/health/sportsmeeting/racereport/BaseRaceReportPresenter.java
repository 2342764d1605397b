/*
 * Fetches a race report through the shared SyncDataManager and hands it to the caller's
 * RaceReportCallback. A report whose status is 0 is first passed through saveRaceReport, and the
 * caller then gets that call's result instead of the report. Any other non-null report, or a null
 * one, goes straight to onSuccess. Failures from either step go to onFail with the original error
 * and info. Subclasses set the protected context themselves, since nothing here assigns it.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.content.Context;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

public abstract class BaseRaceReportPresenter implements RaceReportContract.RaceReportPresenterContract {
    protected Context context;
    /**
     * A null result is passed on to onSuccess as is, so callbacks must accept null. Only a
     * non-null report is checked for status.
     */
    public void loadRaceReport(String raceId, final RaceReportCallback callback) {
        SyncDataManager.getInstance().getRaceReport(raceId, new SyncCallback<RaceReportInfo>() {
            @Override
            public void doSuccess(RaceReportInfo result) {
                DebugLogger.logDebug(this, "getRaceReportFromDb doSuccess result:" + result);
                if (result == null) {
                    callback.onSuccess(result);
                } else {
                        // Status 0 takes the save route. For example, a report with status 0
                        // yields the saveRaceReport result, while status 1 yields the report
                        // itself.
                        if (result.getReportStatus() == 0) {
                            uploadRaceReport(result, callback);
                        } else {
                            callback.onSuccess(result);
                        }

                }
            }

            @Override
            public void doFail(Exception error, String info) {
                DebugLogger.logDebug(this, "getRaceReportFromDb doFail e:" + error.getStackTrace() + "---info:" + info);
                callback.onFail(error, info);
            }
        });
    }

    /**
     * Public so subclasses or callers can save a report directly. It passes false as the second
     * argument to saveRaceReport and forwards both outcomes unchanged.
     */
    public void uploadRaceReport(RaceReportInfo RaceReportInfo, final RaceReportCallback callback) {
        SyncDataManager.getInstance().saveRaceReport(RaceReportInfo, false, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(this, "uploadRaceReportToServer doSuccess result:" + result);
                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception error, String info) {
                DebugLogger.logDebug(this, "uploadRaceReportToServer doFail e:" + error.getStackTrace() + "---info:" + info);
                callback.onFail(error, info);
            }
        });
    }

}
