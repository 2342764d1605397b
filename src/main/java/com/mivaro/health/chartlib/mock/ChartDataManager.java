/*
 * Serves step, sports and health chart data in two ways: as ready lists of random points from
 * MockDataGenerator, or as queries on the SyncDataManager singleton for the current user, whose
 * results come back only through a SyncCallback. The integer timeType picks two things: the
 * pattern used to parse the start and end strings, and which generator or SyncDataManager query
 * runs. Each load method parses its range first and then returns without querying when the
 * callback is null. The three fields are set when an instance is created and are only read
 * afterwards.
 */
package com.mivaro.health.chartlib.mock;

import com.mivaro.health.chartlib.bean.HealthDataBean;
import com.mivaro.health.chartlib.bean.StepDataBean;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.sportsstats.BaseSportsStatistics;

import java.util.Date;
import java.util.List;

/**
 * 图表数据管理
 *
 */
public class ChartDataManager {
    /**
     * Used only as the log tag for the two debug lines in loadSportsDataFromDb.
     */
    private static final String TAG = "a";

    // sync data 管理
    private SyncDataManager syncDataManager = SyncDataManager.getInstance();

    /**
     * Fetched once per instance from ServiceLocator under the key "user" and cast. Every load
     * method calls getUserId() on it at call time, so queries use whichever user the service
     * reports at that moment.
     */
    private UserService2 userService = (UserService2) ServiceLocator.getService("user");

    // mock data在这里生成
    private MockDataGenerator mockGenerator = new MockDataGenerator();


    /**
     * 使用mock数据生成,测试用
     */
    public List<StepDataBean> getStepData(int dataType, int timeType, String startTime, String endTime) {
        // timeType 0 gives 24 hourly points, 1 and 2 both use the daily generator, and 3 gives one
        // point per month. Any other value returns null, so callers must handle null.
        if (timeType == 0) {
            return mockGenerator.generateStepsByHour(dataType, startTime, endTime);
        } else if (timeType == 1) {
            return mockGenerator.generateStepsByDay(dataType, startTime, endTime);
        } else if (timeType == 2) {
            return mockGenerator.generateStepsByDay(dataType, startTime, endTime);
        } else if (timeType == 3) {
            return mockGenerator.generateStepsByMonth(dataType, startTime, endTime);
        }
        return null;
    }

    /**
     * 同步数据并返回结果
     */
    public void loadStepData(int dataType, int timeType, String startTime, String endTime, SyncCallback callback) {

        // The pattern follows timeType, so the strings must be written in the matching form:
        // "yyyy/MM/dd/HH" for 0, "yyyy/MM" for 3, and "yyyy/MM/dd" for 1, 2 and any other value.
        Date startDate, endDate;
        if (timeType == 0) {
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM/dd/HH");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM");
        } else {
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM/dd");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM/dd");
        }
        //stepdata callback
        if (null != callback) {
            // Nothing is returned; results reach the caller only through the callback. A timeType
            // outside 0–3 parses the dates but issues no query.
            if (timeType == 0) {    //按天获取记步
                syncDataManager.queryStepData(userService.getUserId(),
                    SyncKeyHelper.defaultSaveFile, userService.getUserId(),
                    startDate, endDate, dataType, callback);
            } else if (timeType == 1) { //周
                // dataType 3 goes to a separate query that takes 0 and
                // BaseSportsStatistics.FLAG_ALL in place of a second user id and the dataType.
                // Every other dataType passes the user id twice plus the dataType. The same split
                // repeats in the month and year branches.
                if (dataType == 3) {
                    syncDataManager.loadDetailRange(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                        0, BaseSportsStatistics.FLAG_ALL,
                        startDate, endDate, callback);
                } else {
                    syncDataManager.spanStepData(userService.getUserId(),
                        SyncKeyHelper.defaultSaveFile, userService.getUserId(),
                        startDate, endDate, dataType, callback);
                }
            } else if (timeType == 2) { //月
                if (dataType == 3) {
                    syncDataManager.loadMachineTotalsRange(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                        0, BaseSportsStatistics.FLAG_ALL,
                        startDate, endDate, callback);
                } else {
                    syncDataManager.countStepData(userService.getUserId(),
                        SyncKeyHelper.defaultSaveFile, userService.getUserId(),
                        startDate, endDate, dataType, callback);
                }
            } else if (timeType == 3) {//年
                if (dataType == 3) {
                    syncDataManager
                        .loadRangeTotalsAlt(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                            0, BaseSportsStatistics.FLAG_ALL,
                            startDate, endDate, callback);
                } else {
                    syncDataManager.periodStepData(userService.getUserId(),
                        SyncKeyHelper.defaultSaveFile, userService.getUserId(),
                        startDate, endDate, dataType, callback);
                }
            }

        }

    }

    /**
     * Unlike the other load methods, this one converts the strings with
     * DateUtil2.getPeriodDate(timeType, ...) instead of a fixed pattern. It passes sportType and
     * dataType straight to the query.
     */
    public void loadSportsDataFromDb(int sportType, int dataType, int timeType, String startTime, String endTime,
                                     SyncCallback callback) {
        DebugLogger.logDebug(TAG, "getSportsDataFromDB dataType: " + dataType + "; timeType: " + timeType
            + "; startTime: " + startTime + "; endTime: " + endTime + "; syncDataCallback: " + callback);
        Date startDate, endDate;
        startDate = DateUtil2.getPeriodDate(timeType, startTime);
        endDate = DateUtil2.getPeriodDate(timeType, endTime);

        DebugLogger.logDebug(TAG, "getSportsDataFromDB time after format, startDate: " + startDate + "; endDate: "
            + endDate);
        // The check comes after both log lines, so a null callback still logs the inputs and the
        // converted dates.
        if (null == callback) {
            return;
        }
        // Only timeType 1, 2 and 3 issue a query; 0 or any other value returns without touching
        // the callback.
        if (timeType == 1) { //周
            syncDataManager.loadRecordsBetween(userService.getUserId(),
                SyncKeyHelper.defaultSaveFile, sportType, dataType,
                startDate, endDate, callback);
        } else if (timeType == 2) { //月
            syncDataManager.loadRecordsBetweenAlt(userService.getUserId(),
                SyncKeyHelper.defaultSaveFile, sportType, dataType,
                startDate, endDate, callback);
        } else if (timeType == 3) {//年
            syncDataManager.loadRangeTotals(userService.getUserId(),
                SyncKeyHelper.defaultSaveFile, sportType, dataType,
                startDate, endDate, callback);
        }

    }


    /**
     * 使用mock数据
     */
    public List<HealthDataBean> getHealthData(int dataType, int timeType, String startTime, String endTime) {
        // Uses the same timeType mapping as getStepData, with health generators: 1 and 2 share the
        // daily one, and an unknown value gives null.
        if (timeType == 0) {
            return mockGenerator.generateHealthByHour(dataType, startTime, endTime);
        } else if (timeType == 1) {
            return mockGenerator.generateHealthByDay(dataType, startTime, endTime);
        } else if (timeType == 2) {
            return mockGenerator.generateHealthByDay(dataType, startTime, endTime);
        } else if (timeType == 3) {
            return mockGenerator.generateHealthByMonth(dataType, startTime, endTime);
        }
        return null;
    }

    /**
     * Parses the range with the same timeType-dependent patterns as loadStepData. Every branch
     * passes both defaultSaveFile and sportsSaveFile and SyncTaskBase.SCOPE_MONTH whatever the
     * timeType; only the SyncDataManager method called differs.
     */
    public void loadHealthData(int dataType, int timeType, String startTime, String endTime, SyncCallback callback) {

        Date startDate, endDate;
        if (timeType == 0) {
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM/dd/HH");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM");
        } else {
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM/dd");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM/dd");
        }
        //healthdata callback
        if (null != callback) {
            if (timeType == 0) {    //天
                syncDataManager.fetchDailyRecordsByOwner(userService.getUserId(),
                    SyncKeyHelper.defaultSaveFile, SyncKeyHelper.sportsSaveFile,
                    startDate, endDate, SyncTaskBase.SCOPE_MONTH, callback);
            } else if (timeType == 1) { //周
                syncDataManager.fetchOwnerRecordsByUser(userService.getUserId(),
                    SyncKeyHelper.defaultSaveFile, SyncKeyHelper.sportsSaveFile,
                    startDate, endDate, SyncTaskBase.SCOPE_MONTH, callback);
            } else if (timeType == 2) { //月
                syncDataManager.fetchHourlyRecordsByOwner(userService.getUserId(),
                    SyncKeyHelper.defaultSaveFile, SyncKeyHelper.sportsSaveFile,
                    startDate, endDate, SyncTaskBase.SCOPE_MONTH, callback);
            } else if (timeType == 3) {//年
                syncDataManager.fetchExtraRecordsByUser(userService.getUserId(),
                    SyncKeyHelper.defaultSaveFile, SyncKeyHelper.sportsSaveFile,
                    startDate, endDate, SyncTaskBase.SCOPE_MONTH, callback);
            }

        }
    }
}
