package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivaro.health.database.bean.StepDayExpData;
import com.mivaro.health.database.bean.StepHourlyData;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.daoentity.step.StepDayData;
import com.mivaro.health.database.daoentity.step.StepWeekData;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.SyncTaskBase;

import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import server.Reply;

/** Pedometer steps: the step service saves and uploads the hour, the day chart shows it. */
public class StepSyncTest extends SyncTestBase {

    private static final String PHONE = "phone-1";

    /** The hour as StepService saves it: 5-minute slots in the record's exp. */
    private StepDataRecord hour(Date start, int... slotSteps) {
        StepHourlyData slots = new StepHourlyData();
        int total = 0;
        for (int i = 0; i < slotSteps.length; i++) {
            slots.getStepList()[i] = slotSteps[i];
            total += slotSteps[i];
        }
        StepDayExpData exp = new StepDayExpData();
        exp.setStepHourlyData(slots);
        StepDataRecord record = new StepDataRecord();
        record.setUuid(DataUtil2.makeUuid(start, PHONE, custNum));
        record.setUserId(custNum);
        record.setDeviceId(PHONE);
        record.setOwnerId(custNum);
        record.setReportTime(start);
        record.setStepCount(total);
        record.setExp(new Gson().toJson(exp));
        return record;
    }

    private long chartSteps(Date hour) {
        // As the step chart asks for one day, hour by hour.
        Result<List<StepDayData>> day = new Result<>();
        SyncDataManager.getInstance().queryStepData(custNum, PHONE, custNum, new Date(DateUtils2.getTodayStart()),
                hour, SyncTaskBase.SCOPE_NONE, day);
        long steps = 0;
        for (StepDayData data : day.await()) {
            steps += data.getStepCount();
        }
        return steps;
    }

    @Test
    public void savedHourIsUploadedAndShownAfterReinstall() {
        Date hour = DateUtils2.startOfDay(new Date());
        Result<Object> saved = new Result<>();
        SyncDataManager.getInstance().saveRecords(Collections.singletonList(hour(hour, 30, 0, 45)), saved);
        saved.await();

        Result<Object> upload = new Result<>();
        SyncDataManager.getInstance().syncRecords(true, custNum, PHONE, upload);
        upload.await();
        List<JsonObject> rows = server.getStore().rows("stepHourly", "custNum", custNum);
        assertEquals(2, rows.size());
        assertEquals(1, EntityDao.getDaoSession().getStepDataRecordDao().loadAll().get(0).getReportStatus());
        assertEquals(75, chartSteps(hour));

        // A new install has no local rows: the sync brings the hour back from the server.
        EntityDao.getDaoSession().getStepDataRecordDao().deleteAll();
        Result<Object> download = new Result<>();
        SyncDataManager.getInstance().syncRecords(false, custNum, PHONE, download);
        download.await();
        assertEquals(75, chartSteps(hour));
    }

    @Test
    public void weekChartShowsEarlierDaysFromTheServerSummary() {
        Date yesterday = new Date(DateUtils2.getTodayStart() - 12 * 3600 * 1000L);
        Result<Object> saved = new Result<>();
        SyncDataManager.getInstance().saveRecords(Collections.singletonList(hour(yesterday, 100, 20)), saved);
        saved.await();
        Result<Object> upload = new Result<>();
        SyncDataManager.getInstance().syncRecords(true, custNum, PHONE, upload);
        upload.await();

        // The week chart: the summary is fetched and kept, then the days are read.
        Date weekStart = new Date(DateUtils2.getTodayStart() - 6 * 86400000L);
        Date today = new Date(DateUtils2.getTodayStart());
        Result<Object> fetched = new Result<>();
        SyncDataManager.getInstance().spanStepDataForced(true, custNum, PHONE, custNum, weekStart, today, fetched);
        fetched.await();
        Result<List<StepWeekData>> week = new Result<>();
        SyncDataManager.getInstance().spanStepData(custNum, PHONE, custNum, weekStart, today,
                SyncTaskBase.SCOPE_NONE, week);
        long steps = 0;
        for (StepWeekData day : week.await()) {
            steps += day.getStepCount();
        }
        assertEquals(120, steps);
    }

    @Test
    public void failedUploadStillAnswersWithTheDownload() {
        Result<Object> saved = new Result<>();
        SyncDataManager.getInstance().saveRecords(Collections.singletonList(hour(DateUtils2.startOfDay(new Date()), 30)), saved);
        saved.await();
        server.route("health/step/hour/upload", call -> Reply.status(500));
        try {
            // The upload fails; the sync goes on to the server's hours and answers with that alone.
            Result<Object> sync = new Result<>();
            SyncDataManager.getInstance().syncRecords(false, custNum, PHONE, sync);
            sync.await();
        } finally {
            server.reset();
        }
    }
}
