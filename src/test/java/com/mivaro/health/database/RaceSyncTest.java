package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.mivaro.health.database.bean.sportsmeeting.GetLocalRaceReportByRaceIdParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sportsmeeting.CreateRaceRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetUserUnfinishedRacesRespBean;

import org.junit.Test;

import java.util.Date;

/** Races: a created race shows on the home tab as unfinished; the runner's race report is kept and uploaded. */
public class RaceSyncTest extends SyncTestBase {

    @Test
    public void createdRaceIsUnfinishedAndItsReportKept() {
        RaceInfoWithStateBean race = new RaceInfoWithStateBean();
        race.setRaceName("Park 5k");
        race.setRaceMode(1);
        race.setLapNumber(3);
        race.setSelfJoinRunning(1);
        Result<CreateRaceRespBean> created = new Result<>();
        SyncDataManager.getInstance().createRace(race, created);
        int raceId = created.await().getRaceId();

        Result<GetUserUnfinishedRacesRespBean> unfinished = new Result<>();
        SyncDataManager.getInstance().getUserUnfinishedRaces(unfinished);
        assertEquals(1, unfinished.await().getList().size());
        RaceBaseInfo base = new RaceBaseInfo();
        base.setRaceId(raceId);
        Result<RaceInfoWithStateBean> info = new Result<>();
        SyncDataManager.getInstance().getRaceInfoWithState(base, info);
        assertEquals("Park 5k", info.await().getRaceName());

        RaceReportInfo report = new RaceReportInfo();
        report.setRaceReportId("rr-1");
        report.setRaceId(raceId);
        report.setUserId(custNum);
        report.setRaceName("Park 5k");
        report.setDistance("5.0");
        report.setSportTime(1500);
        report.setEndTime(new Date());
        Result<Object> saved = new Result<>();
        SyncDataManager.getInstance().saveRaceReport(report, true, saved);
        saved.await();
        GetLocalRaceReportByRaceIdParam param = new GetLocalRaceReportByRaceIdParam();
        param.setRaceId(raceId);
        param.setUserId(custNum);
        Result<RaceReportInfo> kept = new Result<>();
        SyncDataManager.getInstance().getLocalRaceReport(param, kept);
        assertEquals("5.0", kept.await().getDistance());
        assertEquals(1, server.getStore().table("raceReports").size());
    }
}
