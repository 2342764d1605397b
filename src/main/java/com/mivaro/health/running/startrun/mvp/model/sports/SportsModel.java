/*
 * Declares the data operations a sports screen relies on: uploading run and PK reports, loading
 * totals, food calories, knowledge, nearby statistics and past records, and writing, reading and
 * deleting local run backups. Every operation except saveBackupData, clearAllBackups and
 * deleteBackupData answers through one of the nested callback interfaces instead of a return
 * value. The callbacks differ in what they carry: some pass an exception with the message, others
 * only a string.
 */
package com.mivaro.health.running.startrun.mvp.model.sports;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.running.startrun.mvp.model.RunningRecordModel;

public interface SportsModel {
    void uploadReport(SportsReportInfo report, ReportCallback callback);

    void uploadPKReport(SportsPKReportInfo report, ReportCallback callback);

    void saveTrackImage(Bitmap bitmap, String path, ReportCallback callback);

    void loadTotalData(@NonNull String deviceId, int sportType, TotalCallback callback);

    void loadFoodCalories(ListCallback callback);

    void loadKnowledge(int type, ListCallback callback);

    void loadNearbyStatistics(@NonNull String deviceId, String sportType,
                              int findCountMark, int sportId, StatisticsCallback callback);

    void queryReports(String param,String deviceId, int sportId, SummaryCallback callback);

    void queryRecords(String param,String startedAt, int sportId,  DetailCallback callback);

    void loadRecentRecords(String param, String startedAt, RecentCallback callback);

    /**
     * Has no callback, so the caller learns of neither success nor failure of the background write
     * in SportsModelImpl.
     */
    void saveBackupData(RunningRecordModel record, String dirPath, String name);

    void clearAllBackups(Context context);

    /**
     * In SportsModelImpl the result is false only when an existing backup file cannot be deleted;
     * a missing file still counts as success.
     */
    boolean deleteBackupData(Context context, String backupId, String dirPath, String fileName);

    void loadBackupData(String dirPath, String name, ListCallback callback);

    /**
     * SummaryCallback, DetailCallback and RecentCallback share one shape and hand over an untyped
     * Object, so callers must cast the result themselves.
     */
    interface SummaryCallback {
        void onSuccess(Object item);

        void onFail(Exception e, String errorMessage);
    }

    interface DetailCallback {
        void onSuccess(Object item);

        void onFail(Exception e, String errorMessage);
    }

    interface RecentCallback {
        void onSuccess(Object item);

        void onFail(Exception e, String errorMessage);
    }

    interface ReportCallback {
        void onSuccess();

        void onFail(String error);
    }

    interface TotalCallback {
        void onSuccess(SportsTotalData data);

        void onFail(String error);
    }

    /**
     * The type parameter is used raw in the signatures above, so calorie lists, knowledge lists
     * and a BackupParserBean all travel through this one interface.
     */
    interface ListCallback<T> {
        void onSuccess(T result);

        void onFail(String error);
    }

    interface StatisticsCallback {
        void onSuccess(NearbySportsStatisticsUIDataBean result);

        void onFail(Exception e, String errorMessage);
    }
}
