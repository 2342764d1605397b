/*
 * Fetches a user's machine sports totals through the shared sync manager with the fixed value 3.
 * It adapts the manager's generic success and failure callbacks to the totals callback.
 */
package com.mivaro.health.walkingmachine.data.cloud;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.data.SportsReportSource;

import java.util.List;

public class CloudSportsReportSource implements SportsReportSource {

    @Override
    public void loadTotals(String userId, TotalCallback callback) {
        SyncDataManager.getInstance().loadMachineTotals(userId, 3, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                // The untyped result is cast to a list of totals; an object of another type would
                // throw ClassCastException here.
                onTotalsLoaded((List<MachineSportsTotalData>)o);
            }

            // Helper on the anonymous callback that skips delivery when no callback was supplied.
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

    }

}
