package com.mivaro.health.database.syncdata.step;

import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;
import java.util.List;

/**
 * Entry points for syncing, fetching the latest records and saving raw step records. All of them
 * report results through SyncCallback, not through return values.
 */
public interface StepDataLoader {

    /**
     * @param deviceId     设备id
     * @param modelId      设备型号
     * @param callback     回调
     */
    void syncRecords(boolean skipRemote, String deviceId, String modelId, SyncCallback callback);

    /**
     * @param deviceId     设备id
     * @param modelId      设备型号
     * @param uniId        设备唯一性的Id
     * @param callback     回调
     */
    void fetchLatest(String deviceId, String modelId, String uniId, Date latestExp,  SyncCallback callback);

    /**
     * The outcome of the save is delivered only through callback.
     */
    void saveRecords(List<StepDataRecord> records, SyncCallback callback);
}
