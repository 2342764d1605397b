/*
 * Implements the sports data operations by delegating each one to the SyncDataManager singleton
 * and adapting its SyncCallback results to the callback type the interface declares. Most failures
 * are reduced to the error message and the exception is dropped; loadNearbyStatistics and the last
 * step of syncRunningSummaries keep it. syncRunningSummaries runs four record loads one after
 * another, each started from the previous one's callback, and only the last load's outcome reaches
 * the caller. The class keeps no state beyond a log tag, so calls are independent of each other.
 */
package com.mivaro.health.running.startrun.mvp.model.pk;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.Calendar;
import java.util.List;

/**
 *
 * 运动数据管理模块入口
 */

public class SportsDataModelImpl implements SportsDataModel
{
    /**
     * Log tag taken from the simple class name and used by the debug output in loadRunningTotal.
     */
    private String tag = SportsDataModelImpl.class.getSimpleName();

    @Override
    public void loadKnowledgeList(int syncStyle, final ListCallback callback)
    {
        // syncStyle is forwarded as the manager's second argument, after a fixed true flag; on
        // failure only the message is passed on.
        SyncDataManager.getInstance().syncSportsKnowledge(true, syncStyle, new SyncCallback<List<SportsKnowledge>>()
        {
            @Override
            public void doSuccess(List<SportsKnowledge> result)
            {
                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void loadFoodCalories(final ListCallback callback)
    {
        // There are no parameters to forward; the list of food calorie entries goes to onSuccess
        // as is.
        SyncDataManager.getInstance().syncFoodCalorieDataList(new SyncCallback<List<FoodCalorieData>>()
        {
            @Override
            public void doSuccess(List<FoodCalorieData> result)
            {
                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void loadRunningTotal(@NonNull String userId, int period, final TotalCallback callback)
    {
        SyncDataManager.getInstance().loadTotalByType(userId, period, new SyncCallback<SportsTotalData>()
        {
            @Override
            public void doSuccess(SportsTotalData result)
            {
                // result.toString() runs before the callback, so a null result would throw here
                // and onSuccess would not be called.
                Log.d(tag, "syncRunningTotalInfoRemote: result - " + result.toString());

                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                // This method always passes null as the second failure argument.
                callback.onFailure(errorMsg, null);
            }
        });
    }

    @Override
    public void queryRecords(String userId, String queryTime, int style, int offset, final StringPairCallback callback)
    {
        // The SyncCallback is untyped, and the result is cast to String. Any other type raises
        // ClassCastException inside doSuccess instead of reaching the callback.
        SyncDataManager.getInstance().loadReportSummaryByType(userId, queryTime, style, offset, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                callback.onSuccess((String) result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void reportSports(SportsReportInfo reportBean, final ReportCallback callback)
    {
        // Reports the upload outcome only: the manager's result object is discarded, and onSuccess
        // gets no data.
        SyncDataManager.getInstance().uploadReportData(reportBean, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void reportRace(RaceReportInfo reportBean, final ReportCallback callback)
    {
        // Passes a fixed true flag with the report; success likewise drops the result.
        SyncDataManager.getInstance().saveRaceReport(reportBean, true, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void reportPkSports(SportsReportInfo reportBean, SportsPKReportInfo pkReportBean, int upload_type, final ReportCallback callback)
    {
        // upload_type is forwarded unchanged along with both report beans.
        SyncDataManager.getInstance().uploadPkReportWithType(reportBean, pkReportBean, upload_type, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void loadNearbyStatistics(int pageSize, int pageIndex, final NearbyStatsCallback callback)
    {
        // The arguments are swapped relative to this method's signature: the manager takes
        // pageIndex first, then pageSize.
        SyncDataManager.getInstance().loadNearbyStatisticsPage(pageIndex, pageSize, new SyncCallback<NearbySportsStatisticsUIDataBean>()
        {
            @Override
            public void doSuccess(NearbySportsStatisticsUIDataBean result)
            {
                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(e, errorMsg);
            }
        });
    }

    // 依次同步类型 1、2、4、5，前一步无论成败都继续下一步
    @Override
    public void syncRunningSummaries(String userId, String queryTime, final ObjectCallback callback)
    {
        // Step for type 1. Both branches call the next step with the same userId, queryTime and
        // callback, so a failure here is not reported, and the caller hears nothing until the type
        // 5 step finishes. Each step reads Calendar.getInstance() when it starts, so the four
        // dates can differ slightly.
        SyncDataManager.getInstance().loadRecordsByDateAndPageAlt(userId, queryTime, 1,
                Calendar.getInstance().getTime(), 1, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                syncRunningDetails(userId, queryTime, callback);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                syncRunningDetails(userId, queryTime, callback);
            }
        });
    }

    private void syncRunningDetails(String userId, String queryTime, final ObjectCallback callback)
    {
        // Type 2 step, entered from either branch of the type 1 load; it continues to type 4 the
        // same way.
        SyncDataManager.getInstance().loadRecordsByDateAndPageAlt(userId, queryTime, 2,
                Calendar.getInstance().getTime(), 1, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                syncRunningTrends(userId, queryTime, callback);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                syncRunningTrends(userId, queryTime, callback);
            }
        });
    }

    private void syncRunningTrends(String userId, String queryTime, final ObjectCallback callback)
    {
        // Type 4 step; it continues to type 5 whatever the outcome.
        SyncDataManager.getInstance().loadRecordsByDateAndPageAlt(userId, queryTime, 4,
                Calendar.getInstance().getTime(), 1, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                syncRunningTotals(userId, queryTime, callback);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                syncRunningTotals(userId, queryTime, callback);
            }
        });
    }

    private void syncRunningTotals(String userId, String queryTime, final ObjectCallback callback)
    {
        // Last step, type 5. Only this load's result or error is passed to the caller, so a run
        // where the earlier steps failed but this one succeeded still reports success.
        SyncDataManager.getInstance().loadRecordsByDateAndPageAlt(userId, queryTime, 5,
                Calendar.getInstance().getTime(), 1, new SyncCallback()
        {
            @Override
            public void doSuccess(Object result)
            {
                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(e, errorMsg);

            }
        });
    }

    @Override
    public void loadRaceInfo(RaceBaseInfo baseInfo, final ListCallback callback)
    {
        // Passes a single RaceInfoWithStateBean to ListCallback.onSuccess rather than a list, so
        // callers must cast it to that type.
        SyncDataManager.getInstance().getRaceInfoWithState(baseInfo, new SyncCallback<RaceInfoWithStateBean>()
        {
            @Override
            public void doSuccess(RaceInfoWithStateBean result)
            {
                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(errorMsg);
            }
        });
    }
}
