package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.mivaro.health.database.bean.BodyFatWeighByDayCountBean;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDayData;
import com.mivaro.health.database.syncdata.SyncDataManager;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import server.Json;

/** Body-fat scale: a measurement is reported and kept; the detail screen brings the weighings of the cloud. */
public class BodyFatSyncTest extends SyncTestBase {

    private static final String SCALE = "AA:BB:CC:00:11:33";

    @Test
    public void measurementIsReportedAndKept() {
        BodyFatWeighDataRecord record = new BodyFatWeighDataRecord();
        record.setUuid("w-1");
        record.setUserId(custNum);
        record.setOwnerId(custNum);
        record.setDeviceId(SCALE);
        record.setReportTime(new Date());
        record.setWeight(65.2f);
        // As the measuring screen hands it on for the main account.
        record.setData4(StatusFlags.labelOne);
        Result<Object> reported = new Result<>();
        SyncDataManager.getInstance().updateRecordPair(null, record, StatusFlags.errorCount, reported);
        reported.await();

        assertEquals(1, server.getStore().rows("scaleReports", "UUID", "w-1").size());
        List<BodyFatWeighDataRecord> kept = EntityDao.getDaoSession().getBodyFatWeighDataRecordDao().loadAll();
        assertEquals(65.2f, kept.get(0).getWeight(), 0.001f);
    }

    @Test
    public void detailScreenShowsTheWeighingsOfTheCloudAndKeepsThem() {
        String indicators = "{\"data\":[{\"indicatorKey\":\"weight\",\"indicatorValue\":\"70.5\"},"
                + "{\"indicatorKey\":\"pbf\",\"indicatorValue\":\"21.0\"}]}";
        server.getStore().put("weighRecords", Json.obj("uuid", "w-2", "custNum", custNum, "mcId", SCALE,
                "modelId", "scale-1", "createTime", Json.format(new Date(), Json.DATE_TIME), "dataType", 1,
                "tempCustNum", custNum, "data", indicators), "uuid");

        // As the detail screen asks: the member, the scale, the last days of the main account.
        Result<List<BodyFatWeighByDayCountBean>> days = new Result<>();
        SyncDataManager.getInstance().fetchRecordsByFlag(true, custNum, SCALE, new Date(), 7,
                StatusFlags.typeTwo, custNum, days);
        BodyFatWeighDataRecord shown = days.await().get(0).getDataRecordList().get(0);
        assertEquals(70.5f, shown.getWeight(), 0.001f);
        assertEquals(21.0f, shown.getPbf(), 0.001f);
        assertEquals("w-2", EntityDao.getDaoSession().getBodyFatWeighDataRecordDao().loadAll().get(0).getUuid());
    }

    /** The day page's sync keeps a weighing of the cloud at the hour it was made. */
    @Test
    public void daySyncKeepsTheWeighingsHour() {
        Calendar weighed = Calendar.getInstance();
        weighed.add(Calendar.DAY_OF_MONTH, -1);
        weighed.set(Calendar.HOUR_OF_DAY, 8);
        weighed.set(Calendar.MINUTE, 0);
        weighed.set(Calendar.SECOND, 0);
        weighed.set(Calendar.MILLISECOND, 0);
        server.getStore().put("weighRecords", Json.obj("uuid", "w-3", "custNum", custNum, "mcId", SCALE,
                "createTime", Json.format(weighed.getTime(), Json.DATE_TIME), "weight", 70.2), "uuid");

        Result<List<BodyFatWeighDayData>> synced = new Result<>();
        SyncDataManager.getInstance().fetchDailyRecords(false, custNum, weighed.getTime(), new Date(), synced);
        synced.await();
        BodyFatWeighDayData hour = EntityDao.getDaoSession().getBodyFatWeighDayDataDao().loadAll().get(0);
        assertEquals(weighed.getTime(), hour.getBeginTime());
        assertEquals(70.2f, hour.getAvgWeight(), 0.001f);
    }
}
