package com.mivaro.health.walkingmachine.data;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;

import java.util.Date;
import java.util.List;

/**
 * 类描述：跑步机页面的数据入口。release 之后，尚未返回的结果不再交给页面。
 */
public class SwmDataManager {

    private static volatile SwmDataManager instance;

    private SportsRecordSource.RecordCallback recordCallback;

    private SwmDataManager() {
    }

    public static SwmDataManager getInstance() {
        if (instance == null) {
            synchronized (SwmDataManager.class) {
                if (instance == null) {
                    instance = new SwmDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 历史运动记录：设备在 endDate 之前 days 天内的记录
     */
    public void loadSportsRecords(String deviceId, Date endDate, int days, SportsRecordSource.RecordCallback callback) {
        recordCallback = callback;
        SportsRecordRepository.getInstance().loadSportsRecords(deviceId, endDate, days, new SportsRecordSource.RecordCallback() {
            @Override
            public void onRecordsLoaded(List<MachineSportsRecordData> sportsRecordData) {
                if (recordCallback == callback) {
                    callback.onRecordsLoaded(sportsRecordData);
                }
            }

            @Override
            public void onRecordError(Exception e, String error) {
                if (recordCallback == callback) {
                    callback.onRecordError(e, error);
                }
            }
        });
    }

    public void release() {
        recordCallback = null;
    }
}
