/*
 * Loads a race report and its food's calorie data through SyncDataManager, passes the results to
 * the report view, and turns a report's finish flag and rank into display text. Results arrive
 * asynchronously in SyncCallback objects, each of which checks the view before using it. release
 * clears the view, so late results are dropped. refreshIfStale compares the stored sync time with
 * now to decide whether the view should start a refresh.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.content.Context;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.bean.sportsmeeting.QueryRaceReportParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.sportsmeeting.R;

/**
 * desc   :赛事报告界面
 */

public class RaceReportPresenter extends BaseRaceReportPresenter
        implements RaceReportViewContract.ReportPresenterContract {

    private RaceReportViewContract.ReportViewContract view;

    public RaceReportPresenter(Context context, RaceReportViewContract.ReportViewContract view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 加载赛事报告相关数据
     *
     * @param raceInfo 赛事信息
     */
    public void loadRaceReport(RaceInfoWithStateBean raceInfo) {
        // Returns early when there is no race or the presenter has been released.
        if (raceInfo == null || view == null) {
            return;
        }
        QueryRaceReportParam param = new QueryRaceReportParam();
        param.setReportId(raceInfo.getMatchReportId());

        // Only success reaches the view; a failure is logged and the view stays as it was.
        SyncDataManager.getInstance().queryRaceReport(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                handleReport((RaceReportInfo) result);
            }

            public void handleReport(RaceReportInfo info) {
                if (info == null || view == null) {
                    return;
                }
                if (view != null) {
                    view.showRaceReport(info);
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(this, "getPersonalRaceReportFromNet()---e:" + e.getStackTrace()
                        + "---info:" + info);
            }
        });
    }

    /**
     * 准备结果Text
     */
    public String buildRankText(RaceReportInfo result) {
        int finished = result.getFinished();//是否完赛
        int personalRank = result.getPersonalRank();//个人排名
        int rankThreshold = result.getRankThreshold();//排名门槛
        // Worked cases with threshold 100: finished 2 gives the unfinished text, and finished 1
        // with rank 150 gives the finished text. Finished 1 with rank 5 gives the rank text with
        // 5. Finished 1 with rank 0, or any other finished value, gives an empty string.
        if (finished == 2) {//未完赛
            return context.getResources().getString(R.string.sportsmeeting_race_report_unfinished);
        } else if (finished == 1 && personalRank > rankThreshold) {//已完赛，无排名
            return context.getResources().getString(R.string.sportsmeeting_race_report_finished);
        } else if (finished == 1 && (personalRank <= rankThreshold) && personalRank > 0) {//已完赛，有排名
            return String.format(
                    context.getResources().getString(R.string.sportsmeeting_race_report_rank), personalRank);
        }
        return "";
    }

    /**
     * 准备Food Calories Text
     */
    public void loadFoodCalorie(long foodId) {

        // The result is passed to the view even when null; showFoodCalorie ignores null.
        SyncDataManager.getInstance().queryFoodCalorieData(foodId, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                handleFoodCalorie((FoodCalorieData) result);
            }

            public void handleFoodCalorie(FoodCalorieData result) {
                DebugLogger.logDebug(this, "RaceReportPresenter queryFoodCalorieDataFromDb result:"
                        + result);
                if (view != null) {
                    view.showFoodCalorie(result);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger
                        .logDebug(this, "RaceReportPresenter queryFoodCalorieDataFromDb desc:" + desc);
            }
        });
    }

    public void refreshIfStale(String className) {
        long now = System.currentTimeMillis();
        // The current time is passed as the second argument, and the staleness test also fires
        // when the returned value equals now.
        Long lastTime = SyncTimeManager.getInstance(context).readSyncTime(className, now);
        // Minutes use integer division by 60000, so 299999 ms counts as 4 and does not refresh,
        // while 300000 ms counts as 5 and does.
        if ((Long.valueOf((now - lastTime) / (1000 * 60)) >= 5 || now == lastTime)
                && view != null) {
            view.showNoReport();
        }
    }

    @Override
    public void release() {
        // Clearing the view makes every pending callback skip its update.
        this.view = null;
    }
}
