/*
 * Hands each step-data operation to one of five helper objects. Syncing, saving and reading a
 * single record go to a StepRecordSync. Each pair of range queries, plain and forced, goes to a
 * StepDaySync, StepWeekSync, StepMonthSync or StepYearSync. Every method only forwards its
 * arguments and callback unchanged.
 */
package com.mivaro.health.database.syncdata.step;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;

import java.util.Date;
import java.util.List;

/**
 * <p>计步同步服务实现类
 */
public class StepSyncServiceImpl extends SyncTaskBase implements StepDataSyncService {
    
    /**
     * Set to a StepDaySync; serves queryStepData and queryStepDataForced.
     */
    private StepDataRangeSync dailySyncer; // 日记录 查询器
    /**
     * Set to a StepWeekSync; serves spanStepData and spanStepDataForced.
     */
    private StepDataSpanSync hourlySyncer;
    /**
     * Set to a StepMonthSync; serves countStepData and countStepDataForced.
     */
    private StepDataCountSync mergedSyncer;
    /**
     * Set to a StepYearSync; serves periodStepData and periodStepDataForced.
     */
    private StepDataPeriodSync detailSyncer;
    /**
     * A StepRecordSync behind the StepDataLoader interface; serves syncRecords, saveRecords and
     * fetchLatest.
     */
    private StepDataLoader stepDataSyncer; // 数据同步器
    
    /**
     * Log tag without the "Steps-" part that StepRecordSync adds; only saveRecords uses it.
     */
    private String logTag12 = SportHealthConfig.prefix + getClass().getSimpleName();
    
    public StepSyncServiceImpl() {
        initSyncers();
    }
    
    /**
     * Creates a new instance of each helper for this service. The constructor calls it, so all
     * five fields are set and the null checks below do not trigger for an instance built this way.
     */
    private void initSyncers() {
        dailySyncer = new StepDaySync();
        hourlySyncer = new StepWeekSync();
        mergedSyncer = new StepMonthSync();
        detailSyncer = new StepYearSync();
        stepDataSyncer = new StepRecordSync();
    }
    
    @Override
    public void syncRecords(boolean cloudDataLast, String userId, String deviceId, SyncCallback callback) {
        if (stepDataSyncer != null) {
            stepDataSyncer.syncRecords(cloudDataLast, userId, deviceId, callback);
        }
    }
    
    @Override
    public void saveRecords(final List<StepDataRecord> records, final SyncCallback callback) {
        if (stepDataSyncer != null) {
            DebugLogger.logDebug(logTag12 , "updateStepDataRecordTable");
            stepDataSyncer.saveRecords(records, callback);
        }
    }
    
    @Override
    public void fetchLatest(String mp, String userId, String deviceId, Date date,SyncCallback callback) {
        if (stepDataSyncer != null) {
            stepDataSyncer.fetchLatest(mp, userId, deviceId, date, callback);
        }
    }
    
    @Override
    public void queryStepData(String userId, String platform, String deviceId, Date date1,Date date2, int type, SyncCallback callback) {
        if(dailySyncer != null) {
            dailySyncer.queryStepData(userId, platform, deviceId, date1, date2, type, callback);
        }
    }
    
    @Override
    public void queryStepDataForced(boolean isForce, String userid, String platform, String deviceid, Date date1, Date date2, SyncCallback callback) {
        if(dailySyncer != null) {
            dailySyncer.queryStepDataForced(isForce, userid, platform, deviceid, date1, date2, callback);
        }
    }
    
    @Override
    public void spanStepData(String userId, String platform, String deviceId, Date date1,Date date2, int type, SyncCallback callback) {
        if(hourlySyncer != null) {
            hourlySyncer.spanStepData(userId, platform, deviceId, date1, date2, type, callback);
        }
    }
    
    @Override
    public void spanStepDataForced(boolean isForce, String userid, String platform, String deviceId, Date date1,Date date2, SyncCallback callback) {
        if(hourlySyncer != null) {
            hourlySyncer.spanStepDataForced(isForce, userid, platform, deviceId, date1, date2, callback);
        }
    }
    
    @Override
    public void countStepData(String userId, String platform, String deviceId, Date date1,Date date2, int type, SyncCallback callback) {
        if(mergedSyncer != null) {
            mergedSyncer.countStepData(userId, platform, deviceId, date1, date2, type, callback);
        }
    }
    
    @Override
    public void countStepDataForced(boolean isForce, String userid,String platform, String deviceId, Date date1,Date date2, SyncCallback callback) {
        if(mergedSyncer != null) {
            mergedSyncer.countStepDataForced(isForce, userid, platform, deviceId, date1, date2, callback);
        }
    }
    
    @Override
    public void periodStepData(String userId, String platform, String deviceId, Date date1,Date date2, int type, SyncCallback callback) {
        if(detailSyncer != null) {
            detailSyncer.periodStepData(userId, platform, deviceId, date1, date2, type, callback);
        }
    }
    
    @Override
    public void periodStepDataForced(boolean isForce, String userid,String platform, String deviceId, Date date1,Date date2, SyncCallback callback) {
        if(detailSyncer != null) {
            detailSyncer.periodStepDataForced(isForce, userid, platform, deviceId, date1, date2, callback);
        }
    }
    
}
