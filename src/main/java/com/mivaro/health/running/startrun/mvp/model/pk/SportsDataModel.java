/*
 * Declares running data operations: uploading sports, race and PK reports; querying summaries,
 * totals, nearby statistics, food calories, knowledge and race info; and a chained summary sync.
 * Each operation answers through one of the nested callback interfaces instead of a return value.
 */
package com.mivaro.health.running.startrun.mvp.model.pk;

import android.support.annotation.NonNull;

import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;

/**
 * Sport data management module interface
 */

public interface SportsDataModel
{
    /**
     * Used for uploads: success carries no data, and failure carries only a message.
     */
    interface ReportCallback
    {
        void onSuccess();

        void onFailure(String msg);
    }

    interface ListCallback<T>
    {
        void onSuccess(T dataList);

        void onFailure(String msg);
    }

    /**
     * Failure passes the exception as well as the message, and success carries an untyped object.
     */
    interface ObjectCallback
    {
        void onSuccess(Object data);

        void onFailure(Exception e, String msg);
    }

    interface StringPairCallback
    {
        void onSuccess(String data);

        void onFailure(String msg);
    }

    /**
     * Failure has a second Object argument next to the message.
     */
    interface TotalCallback
    {
        void onSuccess(SportsTotalData data);

        void onFailure(String msg, Object o);
    }

    interface NearbyStatsCallback
    {
        void onSuccess(NearbySportsStatisticsUIDataBean bean);

        void onFailure(Exception e, String msg);
    }

    void reportSports(SportsReportInfo reportBean, ReportCallback callback);

    void reportRace(RaceReportInfo reportBean, ReportCallback callback);

    void reportPkSports(SportsReportInfo reportBean, SportsPKReportInfo pkReportBean, int upload_type, ReportCallback callback);


    void queryRecords(String userId, String queryTime, int queryStyle, int offset, StringPairCallback callback);

    /**
     * userId is marked non-null; period is handed through to the loader as is.
     */
    void loadRunningTotal(@NonNull String userId, int period, TotalCallback callback);

    void loadNearbyStatistics(int pageSize, int pageIndex, NearbyStatsCallback callback);

    void loadFoodCalories(ListCallback callback);

    void loadKnowledgeList(int type, ListCallback callback);

    void loadRaceInfo(RaceBaseInfo baseInfo, ListCallback callback);

    void syncRunningSummaries(String userId, String queryTime, ObjectCallback callback);
}
