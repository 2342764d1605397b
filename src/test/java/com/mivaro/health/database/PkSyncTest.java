package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.database.bean.PKReportJsonBean;
import com.mivaro.health.database.bean.PKUserData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;

import org.junit.Test;

import java.util.Date;
import java.util.List;

/** PK run: the finished PK is uploaded with its run; the PK record list shows it, also from the database. */
public class PkSyncTest extends SyncTestBase {

    private static PKUserData side(String user, String run, double distance) {
        PKUserData side = new PKUserData();
        side.setUserId(user);
        side.setUuid(run);
        side.setDistance(distance);
        side.setTotalTime(900);
        side.setAveragePace(300);
        return side;
    }

    @Test
    public void finishedPkIsUploadedAndListed() {
        String partner = server.addAccount("partner", "secret-2");
        SportsReportInfo run = run("run-2", "\"distance\":3.0,\"totalTime\":900,"
                + "\"startTime\":\"2026-12-02 07:00:00\",\"pkUUID\":\"pk-1\"");
        PKReportJsonBean result = new PKReportJsonBean();
        result.setActiveSide(side(custNum, "run-2", 3.0));
        result.setPassiveSide(side(partner, "run-9", 2.5));
        result.setPkState(1);
        result.setStartTime("2026-12-02 07:00:00");
        SportsPKReportInfo pk = new SportsPKReportInfo();
        pk.setPkUUID("pk-1");
        pk.setUserId(custNum);
        pk.setSportType(101);
        pk.setStartTime(new Date());
        pk.setReportInfo(result);
        Result<String> uploaded = new Result<>();
        SyncDataManager.getInstance().uploadPkReportWithType(run, pk, 1, uploaded);
        uploaded.await();
        assertEquals(1, server.getStore().rows("pkReports", "uuid", "pk-1").size());

        // The PK record screen of the sponsor: up to today from the server, then from the database.
        Result<List<SportsPKRecordData>> listed = new Result<>();
        SyncDataManager.getInstance().fetchPkRecordDatasByRole(custNum, PKSyncRepository.ROLE_SPONSOR, 101,
                DateUtil.formatDateYmd(new Date()), 15, listed);
        SportsPKRecordData record = listed.await().get(0);
        assertEquals(3.0, record.getReportInfo().getActiveSide().getDistance(), 0.001);
        assertEquals(1, record.getReportInfo().getPkState());
        // Its report, fetched by the record's uuid (as on a phone without the local copy), is the one uploaded.
        Result<SportsPKReportInfo> report = new Result<>();
        SyncDataManager.getInstance().fetchPkReportByStatus(record.getPkUUID(), 101, false, report);
        assertEquals(2.5, report.await().getReportInfo().getPassiveSide().getDistance(), 0.001);
        Result<List<SportsPKRecordData>> kept = new Result<>();
        SyncDataManager.getInstance().fetchPkRecordsPage(custNum, PKSyncRepository.ROLE_SPONSOR, 101, kept);
        assertEquals(1, kept.await().size());
    }
}
