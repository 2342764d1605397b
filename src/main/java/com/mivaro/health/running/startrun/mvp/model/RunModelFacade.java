/*
 * Gives callers one shared entry point to the running data operations by combining two model
 * interfaces and forwarding each call to one of two implementations built once in the constructor.
 * Upload, track image, totals, backup and report-query calls go to a SportsModelImpl. Sports, race
 * and PK reporting, record queries, running totals, race info and summary sync go to a
 * SportsDataModelImpl. None of the forwarding methods adds logic, so results, threading and
 * callback timing are those of the delegate. Several method names appear in both interfaces and
 * are told apart only by their parameter or callback types.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModelImpl;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModelImpl;

/**
 * Each interface declares its own ReportCallback, ListCallback and TotalCallback, so the overrides
 * below name the qualified callback type to reach the right overload.
 */
public class RunModelFacade implements SportsModel, SportsDataModel {

    /**
     * Declared volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile RunModelFacade instance;
    private String logTag = RunModelFacade.class.getSimpleName();
    /**
     * Read from AppStoragePaths.healthDir once, when the singleton is built, so a later
     * reassignment of that static field is not reflected by getEnvironment.
     */
    private String environment = AppStoragePaths.healthDir;
    /**
     * Serves uploads, track images, totals, backups and report queries; raceModel serves
     * reporting, race info and record sync.
     */
    private final SportsModel reportModel;
    private final SportsDataModel raceModel;

    private RunModelFacade() {
        reportModel = new SportsModelImpl();
        raceModel = new SportsDataModelImpl();
    }

    /**
     * The unsynchronized null check keeps later calls lock-free, and the second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static RunModelFacade getInstance() {
        if (instance == null) {
            synchronized (RunModelFacade.class) {
                if (instance == null) {
                    instance = new RunModelFacade();
                }
            }
        }
        return instance;
    }

    @Override
    public void reportSports(SportsReportInfo reportInfo, SportsDataModel.ReportCallback callback) {
        // Sports reporting with SportsDataModel.ReportCallback goes to raceModel, while
        // uploadReport below sends the same SportsReportInfo type through reportModel.
        raceModel.reportSports(reportInfo, callback);
    }

    @Override
    public void reportRace(RaceReportInfo reportInfo, SportsDataModel.ReportCallback callback) {
        raceModel.reportRace(reportInfo, callback);
    }

    @Override
    public void reportPkSports(SportsReportInfo reportInfo, SportsPKReportInfo pkReportInfo, int pkMatchStatus,
            SportsDataModel.ReportCallback callback) {
        raceModel.reportPkSports(reportInfo, pkReportInfo, pkMatchStatus, callback);
    }

    @Override
    public void uploadReport(SportsReportInfo reportInfo, SportsModel.ReportCallback callback) {
        reportModel.uploadReport(reportInfo, callback);
    }

    @Override
    public void uploadPKReport(SportsPKReportInfo reportInfo, SportsModel.ReportCallback callback) {
        reportModel.uploadPKReport(reportInfo, callback);
    }

    @Override
    public void queryRecords(String startTime, String orderBy, int sort, int dataType,
            StringPairCallback callback) {
        // This overload is chosen by its StringPairCallback; the four-argument version with
        // DetailCallback goes to reportModel instead.
        raceModel.queryRecords(startTime, orderBy, sort, dataType, callback);
    }

    @Override
    public void loadRunningTotal(@NonNull String userId, int form, SportsDataModel.TotalCallback callback) {
        raceModel.loadRunningTotal(userId, form, callback);
    }

    @Override
    public void saveTrackImage(Bitmap bitmap, String filePath, SportsModel.ReportCallback callback) {
        reportModel.saveTrackImage(bitmap, filePath, callback);
    }

    @Override
    public void loadTotalData(@NonNull String userId, int sportsType, SportsModel.TotalCallback callback) {
        reportModel.loadTotalData(userId, sportsType, callback);
    }

    @Override
    public void loadFoodCalories(SportsDataModel.ListCallback callback) {
        // Another method has this name but takes SportsModel.ListCallback, and the callback type
        // alone decides whether raceModel or reportModel serves the request.
        raceModel.loadFoodCalories(callback);
    }

    @Override
    public void loadKnowledgeList(int type, SportsDataModel.ListCallback callback) {
        raceModel.loadKnowledgeList(type, callback);
    }

    @Override
    public void loadFoodCalories(com.mivaro.health.running.startrun.mvp.model.sports.SportsModel.ListCallback callback) {
        reportModel.loadFoodCalories(callback);
    }

    @Override
    public void loadKnowledge(int type, com.mivaro.health.running.startrun.mvp.model.sports.SportsModel.ListCallback callback) {
        reportModel.loadKnowledge(type, callback);
    }

    @Override
    public void saveBackupData(RunningRecordModel recordModel, String userId, String planId) {
        reportModel.saveBackupData(recordModel, userId, planId);
    }

    @Override
    public void loadBackupData(String userId, String planId, SportsModel.ListCallback callback) {
        reportModel.loadBackupData(userId, planId, callback);
    }

    @Override
    public void clearAllBackups(Context context) {
        reportModel.clearAllBackups(context);
    }

    @Override
    public boolean deleteBackupData(Context context, String userId, String backupFileName, String planId) {
        return reportModel.deleteBackupData(context, userId, backupFileName, planId);
    }

    @Override
    public void loadNearbyStatistics(@NonNull String userId, String categoryId, int mode, int limit,
            StatisticsCallback callback) {
        reportModel.loadNearbyStatistics(userId, categoryId, mode, limit, callback);
    }

    @Override
    public void queryReports(String consumerNumber, String orderBy, int sort, SummaryCallback callback) {
        reportModel.queryReports(consumerNumber, orderBy, sort, callback);
    }

    @Override
    public void queryRecords(String key, String value, int activityType, DetailCallback callback) {
        reportModel.queryRecords(key, value, activityType, callback);
    }

    @Override
    public void loadRecentRecords(String consumerNumber, String orderBy, RecentCallback callback) {
        reportModel.loadRecentRecords(consumerNumber, orderBy, callback);
    }

    /**
     * The overload with NearbyStatsCallback goes to raceModel, while the userId version with
     * StatisticsCallback goes to reportModel.
     */
    @Override
    public void loadNearbyStatistics(int top, int type, NearbyStatsCallback callback) {
        raceModel.loadNearbyStatistics(top, type, callback);
    }

    @Override
    public void syncRunningSummaries(String userId, String startTime, ObjectCallback callback) {
        raceModel.syncRunningSummaries(userId, startTime, callback);
    }

    @Override
    public void loadRaceInfo(RaceBaseInfo queryInfo, SportsDataModel.ListCallback callback) {
        raceModel.loadRaceInfo(queryInfo, callback);
    }

    public String getEnvironment() {
        return environment;
    }
}
