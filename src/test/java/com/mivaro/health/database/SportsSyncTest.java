package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.syncdata.SyncDataManager;

import org.junit.Test;

/** Running: the finished run's report is uploaded and kept, its report screen and the totals show it. */
public class SportsSyncTest extends SyncTestBase {

    @Test
    public void finishedRunIsUploadedAndShownInReportAndTotals() {
        SportsReportInfo report = run("run-1", "\"distance\":5.2,\"totalTime\":1800,"
                + "\"startTime\":\"2026-12-01 07:00:00\",\"calories\":320,\"stepCount\":6100,\"averagePace\":346");
        Result<String> uploaded = new Result<>();
        SyncDataManager.getInstance().uploadReportData(report, uploaded);
        uploaded.await();
        assertEquals(1, server.getStore().rows("sportsRecords", "uuid", "run-1").size());

        // The report screen reads it back by its uuid (and the sport type).
        Result<SportsReportInfo> shown = new Result<>();
        SyncDataManager.getInstance().loadReportByPage("run-1", 1, 0, shown);
        assertEquals(custNum, shown.await().getUserId());

        Result<SportsTotalData> total = new Result<>();
        SyncDataManager.getInstance().loadTotalByType(custNum, 1, total);
        assertEquals("1", total.await().getRecordTotal());
        assertEquals(5.2, Double.parseDouble(total.data.getTotalDistance()), 0.001);
    }
}
