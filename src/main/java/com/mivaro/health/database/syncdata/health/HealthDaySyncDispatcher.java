/*
 * Implements HealthSyncService as a pure forwarder: the constructor creates five delegates once,
 * and every interface method passes its arguments unchanged and in order to one of them.
 * Record-level reads, uploads, updates, deletes and id lookups go to a BodyFatWeighDataRepository.
 * Daily calls go to BodyFatDayDataSync, owner calls to BodyFatWeekDataSyncer, hourly calls to
 * BodyFatMonthDataSync and extra calls to BodyFatWeighYearDataSync. Every method is wrapped in a
 * null guard and adds no threading, caching or error handling of its own. Callback timing and
 * threads are therefore whatever the chosen delegate provides.
 */
package com.mivaro.health.database.syncdata.health;

import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;
import java.util.List;

/**
 * 将健康数据同步请求分发给记录、日、周、月、年各代理
 */
public class HealthDaySyncDispatcher implements HealthSyncService {

    private String logTag = SportHealthConfig.prefix + getClass().getSimpleName();
    /**
     * Delegates are assigned only in initDelegates and never replaced, so each holds one instance
     * for the dispatcher's lifetime; route a new method by the interface type of the field.
     */
    private DailyRecordSync dayDelegate;
    private OwnerRecordSync weekDelegate;
    private HourlyRecordSync monthDelegate;
    private ExtraRecordSync yearDelegate;
    /**
     * Serves every record-level operation plus fetchRecordsByIds, making it the widest of the five
     * delegates.
     */
    private BodyFatRecordSyncService recordDelegate;

    public HealthDaySyncDispatcher() {
        // All five delegates are built eagerly, so constructing the dispatcher also runs each sync
        // object's field initialisers, such as the dayDataDao of BodyFatDayDataSync.
        initDelegates();
    }

    private void initDelegates() {
        // Each concrete class is fixed here; the class offers no setter or constructor argument to
        // supply another implementation.
        dayDelegate = new BodyFatDayDataSync();
        weekDelegate = new BodyFatWeekDataSyncer();
        monthDelegate = new BodyFatMonthDataSync();
        yearDelegate = new BodyFatWeighYearDataSync();
        recordDelegate = new BodyFatWeighDataRepository();
    }

    @Override
    public void fetchRecordsByDateRange(String userId, String deviceId, Date beginTime, Date endTime, String min, String max, SyncCallback callback) {
        // When a guard fails, the method returns without invoking the callback, so the caller gets
        // neither success nor failure.
        if (null != recordDelegate) {
            recordDelegate.fetchRecordsByDateRange(userId, deviceId, beginTime, endTime, min, max, callback);
        }
    }

    @Override
    public void fetchRecordsByOwner(String userId, String deviceId, int limit, String min, String max, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.fetchRecordsByOwner(userId, deviceId, limit, min, max, callback);
        }
    }

    @Override
    public void downloadRecordsByPage(String userId, int limit, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.downloadRecordsByPage(userId, limit, callback);
        }
    }

    @Override
    public void fetchRecordsByFlag(boolean upLoad, String userId, String deviceId, Date time, int countFromServer, String min, String max, SyncCallback callback) {
        // upLoad and countFromServer are passed straight through; the dispatcher does not
        // interpret them.
        if (null != recordDelegate) {
            recordDelegate.fetchRecordsByFlag(upLoad, userId, deviceId, time, countFromServer,
                    min, max, callback);
        }
    }

    @Override
    public void updateRecordPair(BodyFatWeighDataRecord oldBodyFatWeightData, BodyFatWeighDataRecord newBodyFatWeightData, int type, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.updateRecordPair(oldBodyFatWeightData, newBodyFatWeightData, type, callback);
        }
    }

    @Override
    public void updateRecordPairWithType(BodyFatWeighDataRecord oldData, BodyFatWeighDataRecord newBodyFatWeightData, int type, String mac, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.updateRecordPairWithType(oldData, newBodyFatWeightData, type, mac, callback);
        }
    }

    @Override
    public void uploadRecord(BodyFatWeighDataRecord newBodyFatWeightData, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.uploadRecord(newBodyFatWeightData, callback);
        }
    }

    @Override
    public void uploadRecords(List<BodyFatWeighDataRecord> bodyFatWeightDataRecordList, SyncCallback<String> callback) {
        if (null != recordDelegate) {
            recordDelegate.uploadRecords(bodyFatWeightDataRecordList, callback);
        }
    }

    @Override
    public void fetchRecordsByUser(String userId, String mac, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.fetchRecordsByUser(userId, mac, callback);
        }
    }

    @Override
    public void uploadOwners(List<SmartDeviceOwner> smartDeviceOwnerList, SyncCallback<String> callback) {
        if (null != recordDelegate) {
            recordDelegate.uploadOwners(smartDeviceOwnerList, callback);
        }
    }

    @Override
    public void deleteRecord(String userId, String mac, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.deleteRecord(userId, mac, callback);
        }
    }

    @Override
    public void queryRecordId(String userId, SyncCallback<String> callback) {
        if (null != recordDelegate) {
            recordDelegate.queryRecordId(userId, callback);
        }
    }

    @Override
    public void fetchDailyRecordsByOwner(String userId, String mac, String openTime, Date beginTime, Date min, int countFromServer, SyncCallback callback) {
        // The two Date arguments are forwarded by position, so beginTime becomes the delegate's
        // range start and min its range end; BodyFatDayDataSync passes both through startOfDay and
        // receives countFromServer as its limit.
        if (null != dayDelegate) {
            dayDelegate.fetchDailyRecordsByOwner(userId, mac, openTime, beginTime, min, countFromServer, callback);
        }
    }

    @Override
    public void fetchDailyRecords(boolean upLoad, String userId, Date beginTime, Date endTime, SyncCallback callback) {
        if (null != recordDelegate) {
            // The call lands in BodyFatDayDataSync.fetchDailyRecords, which requests allType data
            // from the server and, with upLoad set, clears the user's stored day rows before
            // saving the response.
            dayDelegate.fetchDailyRecords(upLoad, userId, beginTime, endTime, callback);
        }
    }

    @Override
    public void fetchOwnerRecords(String userId, String mac, Date time, int countFromServer, SyncCallback callback) {
        if (null != weekDelegate) {
            // Owner queries go to BodyFatWeekDataSyncer through the OwnerRecordSync interface,
            // with time and countFromServer forwarded as given.
            weekDelegate.fetchOwnerRecords(userId, mac, time, countFromServer, callback);
        }
    }

    @Override
    public void countOwnerRecords(String userId, String mac, Date min, int countFromServer, SyncCallback callback) {
        if (null != weekDelegate) {
            weekDelegate.countOwnerRecords(userId, mac, min, countFromServer, callback);
        }
    }

    @Override
    public void fetchHourlyRecordsByOwner(String userId, String mac, String openTime, Date min, Date max, int countFromServer, SyncCallback callback) {
        if (null != monthDelegate) {
            // Hourly queries go to BodyFatMonthDataSync through HourlyRecordSync; the openTime
            // string travels unchanged alongside the range.
            monthDelegate.fetchHourlyRecordsByOwner(userId, mac, openTime, min, max, countFromServer, callback);
        }
    }

    @Override
    public void fetchHourlyRecords(boolean upLoad, String userId, String mac, Date min, Date max, SyncCallback callback) {
        if (null != monthDelegate) {
            monthDelegate.fetchHourlyRecords(upLoad, userId, mac, min, max, callback);
        }
    }

    @Override
    public void fetchHourlyRecordsByDate(boolean upLoad, String userId, Date min, Date max, SyncCallback callback) {
        if (null != monthDelegate) {
            monthDelegate.fetchHourlyRecordsByDate(upLoad, userId, min, max, callback);
        }
    }

    @Override
    public void fetchOwnerRecordsByUser(String userId, String mac, String openTime, Date min, Date max, int countFromServer, SyncCallback callback) {
        if (null != weekDelegate) {
            weekDelegate.fetchOwnerRecordsByUser(userId, mac, openTime, min, max, countFromServer, callback);
        }
    }

    @Override
    public void fetchOwnerRecordsByRange(boolean upLoad, String userId, String mac, Date min, Date max, SyncCallback callback) {
        if (null != weekDelegate) {
            // The range variant also carries upLoad, leaving any local cleanup to the delegate.
            weekDelegate.fetchOwnerRecordsByRange(upLoad, userId, mac, min, max, callback);
        }
    }

    @Override
    public void fetchOwnerRecordsByDate(boolean upLoad, String userId, Date min, Date max, SyncCallback callback) {
        if (null != weekDelegate) {
            weekDelegate.fetchOwnerRecordsByDate(upLoad, userId, min, max, callback);
        }
    }

    @Override
    public void fetchExtraRecordsByUser(String userId, String mac, String openTime, Date min, Date max, int countFromServer, SyncCallback callback) {
        if (null != yearDelegate) {
            // Extra-record calls go to BodyFatWeighYearDataSync through ExtraRecordSync.
            yearDelegate.fetchExtraRecordsByUser(userId, mac, openTime, min, max, countFromServer, callback);
        }
    }

    @Override
    public void fetchExtraRecords(boolean upLoad, String userId, String mac, Date min, Date max, SyncCallback callback) {
        if (null != yearDelegate) {
            yearDelegate.fetchExtraRecords(upLoad, userId, mac, min, max, callback);
        }
    }

    @Override
    public void fetchExtraRecordsByDate(boolean upLoad, String userId, Date min, Date max, SyncCallback callback) {
        if (null != yearDelegate) {
            yearDelegate.fetchExtraRecordsByDate(upLoad, userId, min, max, callback);
        }
    }

    @Override
    public void fetchRecordsByIds(boolean upLoad, String userId, List<String> macList, SyncCallback<String> callback) {
        if (null != recordDelegate) {
            // macList is passed as given; any filtering or empty-list handling is left to the
            // repository.
            recordDelegate.fetchRecordsByIds(upLoad, userId, macList, callback);
        }
    }
}
