/*
 * Defines two asynchronous queries, per-user totals and per-device report details for a date
 * string, each with its own success and error callback pair.
 */
package com.mivaro.health.walkingmachine.data;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;

import java.util.List;

public interface SportsReportSource {

    interface TotalCallback {

        void onTotalsLoaded(List<MachineSportsTotalData> totals);

        void onTotalError(Exception e, String error);
    }

    /**
     * Kept separate from TotalCallback so a caller can handle detail results and totals with
     * different listeners.
     */
    interface ReportDetailCallback {

        void onDetailsLoaded(List<MachineSportsReportDetailData> details);

        void onDetailError(Exception e, String error);
    }

    void loadTotals(String userId, TotalCallback callback);

    void loadReportDetails(String userId, String deviceId, String date, ReportDetailCallback callback);
}
