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

    /**
     * Prefixing with the shared health config prefix groups this class's log lines under one tag.
     */
    private String logTag = SportHealthConfig.prefix + getClass().getSimpleName();
    private DailyRecordSync dayDelegate;
    private OwnerRecordSync weekDelegate;
    private HourlyRecordSync monthDelegate;
    private ExtraRecordSync yearDelegate;
    private WeighRecordSync recordDelegate;

    /**
     * Delegates are created eagerly, so every forwarding call after construction finds them
     * non-null.
     */
    public HealthDaySyncDispatcher() {
        initDelegates();
    }

    /**
     * Each period has its own implementation. Replacing one here changes only that period's
     * routing. Record calls, device owners, user data and device record sync all go to
     * recordDelegate.
     */
    private void initDelegates() {
        dayDelegate = new BodyFatDayDataSync();
        weekDelegate = new BodyFatWeekDataSyncer();
        monthDelegate = new BodyFatMonthDataSync();
        yearDelegate = new BodyFatWeighYearDataSync();
        recordDelegate = new BodyFatWeighDataRepository();
    }

    @Override
    public void getRecordsInTimeRange(String userId, String deviceId, Date beginTime, Date endTime, String min, String max, SyncCallback callback) {
        // Every forwarding method follows one rule. Without a delegate the call is dropped
        // silently and the callback is never invoked, so callers must not wait on it.
        if (null != recordDelegate) {
            // Arguments, nulls included, pass through unchanged. Any checking happens in the
            // delegate.
            recordDelegate.getRecordsInTimeRange(userId, deviceId, beginTime, endTime, min, max, callback);
        }
    }

    @Override
    public void getLatestRecords(String userId, String deviceId, int limit, String min, String max, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.getLatestRecords(userId, deviceId, limit, min, max, callback);
        }
    }

    @Override
    public void getLatestUserRecords(String userId, int limit, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.getLatestUserRecords(userId, limit, callback);
        }
    }

    @Override
    public void syncRecords(boolean upLoad, String userId, String deviceId, Date time, int countFromServer, String min, String max, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.syncRecords(upLoad, userId, deviceId, time, countFromServer,
                    min, max, callback);
        }
    }

    @Override
    public void updateRecord(BodyFatWeighDataRecord oldBodyFatWeightData, BodyFatWeighDataRecord newBodyFatWeightData, int type, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.updateRecord(oldBodyFatWeightData, newBodyFatWeightData, type, callback);
        }
    }

    @Override
    public void updateDeviceRecord(BodyFatWeighDataRecord oldData, BodyFatWeighDataRecord newBodyFatWeightData, int type, String mac, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.updateDeviceRecord(oldData, newBodyFatWeightData, type, mac, callback);
        }
    }

    @Override
    public void saveRecord(BodyFatWeighDataRecord newBodyFatWeightData, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.saveRecord(newBodyFatWeightData, callback);
        }
    }

    @Override
    public void saveRecords(List<BodyFatWeighDataRecord> bodyFatWeightDataRecordList, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.saveRecords(bodyFatWeightDataRecordList, callback);
        }
    }

    @Override
    public void loadDeviceRecords(String userId, String mac, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.loadDeviceRecords(userId, mac, callback);
        }
    }

    @Override
    public void saveDeviceOwners(List<SmartDeviceOwner> smartDeviceOwnerList, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.saveDeviceOwners(smartDeviceOwnerList, callback);
        }
    }

    @Override
    public void clearDeviceRecords(String userId, String mac, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.clearDeviceRecords(userId, mac, callback);
        }
    }

    @Override
    public void fetchUserData(String userId, SyncCallback<String> callback) {
        if (null != recordDelegate) {
            recordDelegate.fetchUserData(userId, callback);
        }
    }

    /**
     * The delegate takes min and max in these slots. beginTime and min fill them in that order,
     * openTime becomes its tag id and countFromServer its limit. BodyFatDayDataSync truncates both
     * dates to the start of their day.
     */
    @Override
    public void getDayData(String userId, String mac, String openTime, Date beginTime, Date min, int countFromServer, SyncCallback callback) {
        if (null != dayDelegate) {
            dayDelegate.getDayData(userId, mac, openTime, beginTime, min, countFromServer, callback);
        }
    }

    @Override
    public void syncDayData(boolean upLoad, String userId, Date beginTime, Date endTime, SyncCallback callback) {
        if (null != recordDelegate) {
            dayDelegate.syncDayData(upLoad, userId, beginTime, endTime, callback);
        }
    }

    @Override
    public void loadPreviousWeekData(String userId, String mac, Date time, int countFromServer, SyncCallback callback) {
        // Previous and next week loads both go to weekDelegate. Which way to move is decided
        // there, not here.
        if (null != weekDelegate) {
            weekDelegate.loadPreviousWeekData(userId, mac, time, countFromServer, callback);
        }
    }

    @Override
    public void loadNextWeekData(String userId, String mac, Date min, int countFromServer, SyncCallback callback) {
        if (null != weekDelegate) {
            weekDelegate.loadNextWeekData(userId, mac, min, countFromServer, callback);
        }
    }

    /**
     * getMonthData, getWeekData and getYearData share one argument order: open time, range bounds,
     * then the server count.
     */
    @Override
    public void getMonthData(String userId, String mac, String openTime, Date min, Date max, int countFromServer, SyncCallback callback) {
        if (null != monthDelegate) {
            monthDelegate.getMonthData(userId, mac, openTime, min, max, countFromServer, callback);
        }
    }

    @Override
    public void syncDeviceMonthData(boolean upLoad, String userId, String mac, Date min, Date max, SyncCallback callback) {
        if (null != monthDelegate) {
            monthDelegate.syncDeviceMonthData(upLoad, userId, mac, min, max, callback);
        }
    }

    @Override
    public void syncMonthData(boolean upLoad, String userId, Date min, Date max, SyncCallback callback) {
        if (null != monthDelegate) {
            monthDelegate.syncMonthData(upLoad, userId, min, max, callback);
        }
    }

    @Override
    public void getWeekData(String userId, String mac, String openTime, Date min, Date max, int countFromServer, SyncCallback callback) {
        if (null != weekDelegate) {
            weekDelegate.getWeekData(userId, mac, openTime, min, max, countFromServer, callback);
        }
    }

    @Override
    public void syncDeviceWeekData(boolean upLoad, String userId, String mac, Date min, Date max, SyncCallback callback) {
        if (null != weekDelegate) {
            weekDelegate.syncDeviceWeekData(upLoad, userId, mac, min, max, callback);
        }
    }

    @Override
    public void syncWeekData(boolean upLoad, String userId, Date min, Date max, SyncCallback callback) {
        if (null != weekDelegate) {
            weekDelegate.syncWeekData(upLoad, userId, min, max, callback);
        }
    }

    @Override
    public void getYearData(String userId, String mac, String openTime, Date min, Date max, int countFromServer, SyncCallback callback) {
        if (null != yearDelegate) {
            yearDelegate.getYearData(userId, mac, openTime, min, max, countFromServer, callback);
        }
    }

    @Override
    public void syncDeviceYearData(boolean upLoad, String userId, String mac, Date min, Date max, SyncCallback callback) {
        if (null != yearDelegate) {
            yearDelegate.syncDeviceYearData(upLoad, userId, mac, min, max, callback);
        }
    }

    @Override
    public void syncYearData(boolean upLoad, String userId, Date min, Date max, SyncCallback callback) {
        if (null != yearDelegate) {
            yearDelegate.syncYearData(upLoad, userId, min, max, callback);
        }
    }

    /**
     * Several devices are synced in one call by their MAC strings. An empty list is passed through
     * as is.
     */
    @Override
    public void syncDeviceRecords(boolean upLoad, String userId, List<String> macList, SyncCallback callback) {
        if (null != recordDelegate) {
            recordDelegate.syncDeviceRecords(upLoad, userId, macList, callback);
        }
    }
}
