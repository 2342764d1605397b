/*
 * Serves machine sports totals and report details from the sync manager's queries, adapting each
 * generic callback to the matching typed callback. Both methods pass the fixed value 3 and cast
 * the untyped success result to the expected list type. Both ignore outcomes when the callback is
 * null.
 */
package com.mivaro.health.walkingmachine.data.local;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.data.SportsReportSource;

import java.util.List;

public class LocalSportsReportSource implements SportsReportSource {

    @Override
    public void loadTotals(String userId, TotalCallback callback) {
        // Uses the alternate totals query rather than the one the cloud totals source calls.
        SyncDataManager.getInstance().loadMachineTotalsAlt(userId, 3, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                onTotalsLoaded((List<MachineSportsTotalData>)o);
            }

            public void onTotalsLoaded(List<MachineSportsTotalData> totals) {
                if (callback != null) {
                    callback.onTotalsLoaded(totals);
                }
            }

            @Override
            public void doFail(Exception e, String s) {
                if (callback != null) {
                    callback.onTotalError(e, s);
                }
            }
        });
    }

    @Override
    public void loadReportDetails(String userId, String deviceId, String date, ReportDetailCallback callback) {
        // Besides the fixed value 3, passes the fixed string "30" and a null argument ahead of the
        // caller's date string.
        SyncDataManager.getInstance().loadMachineReportDetails(userId, deviceId, 3, "30", null, date, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                onDetailsLoaded((List<MachineSportsReportDetailData>)o);
            }

            // Skips delivery when no callback was supplied, so passing null avoids a
            // NullPointerException.
            public void onDetailsLoaded(List<MachineSportsReportDetailData> details) {
                if (callback != null) {
                    callback.onDetailsLoaded(details);
                }
            }

            @Override
            public void doFail(Exception e, String s) {
                if (callback != null) {
                    callback.onDetailError(e, s);
                }
            }
        });
    }

}
