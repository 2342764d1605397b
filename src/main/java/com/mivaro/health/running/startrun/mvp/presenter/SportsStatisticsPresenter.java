/*
 * Feeds the sports statistics screen with totals, a "time since last sport" highlight and
 * nearby-days statistics, and fills missing food-calorie and sports-knowledge data. Several loads
 * chain to a fallback: reloadTotalInfo falls back to loadTotalInfo on failure, and
 * loadNearbyStatistics falls back to syncNearbyStatistics. syncLatestSportsRecord calls
 * loadLastSportsTime whatever the outcome, and the check methods call the sync methods when the
 * stored list is empty. The sync methods are throttled by timestamps kept in SyncTimeManager.
 * Every view update checks for null, since release() clears the view.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.running.R;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;
import com.mivaro.health.running.startrun.mvp.view.StatisticsView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportsStatisticsPresenter implements SportsDetailView {

    /**
     * The simple class name serves as the log tag.
     */
    private String logTag = SportsStatisticsPresenter.class.getSimpleName();

    private UserService2 userService;
    private RunModelFacade model;

    private StatisticsView view;
    private Context context;

    /**
     * Fixed at construction and used only to pick the highlight colour in the last-sport text.
     */
    private final int sportType;

    /**
     * The view must be a Fragment already attached to an activity: anything else throws
     * ClassCastException, and an unattached fragment throws NullPointerException. Only the
     * application context is kept; the user service is looked up under the key "user".
     */
    public SportsStatisticsPresenter(StatisticsView view, int sportType) {
        userService = (UserService2) ServiceLocator.getService("user");
        model = RunModelFacade.getInstance();
        this.view = view;
        context = ((Fragment) view).getActivity().getApplicationContext();
        this.sportType = sportType;
    }

    public void loadTotalInfo(int sportsSubType) {
        // On failure the view receives null, so showTotalStats must treat null as "no data".
        model.loadTotalData(userService.getUserId(), sportsSubType, new SportsModel.TotalCallback() {
            @Override
            public void onSuccess(SportsTotalData data) {
                DebugLogger.logDebug(logTag, "getRunningTotalInfo onSuccess ");
                if (view != null) {
                    view.showTotalStats(data);
                }
            }

            @Override
            public void onFail(String reason) {
                DebugLogger.logDebug(logTag, "getRunningTotalInfo onFailed reason= " + reason);
                if (view != null) {
                    view.showTotalStats((SportsTotalData) null);
                }
            }
        });
    }

    /**
     * Only sub-types 1, 2, 101, 4 and 5 set a title; any other value leaves the summary as it was.
     */
    public void showTotalDistanceTitle(int sportsSubType) {
        if (view == null) {
            return;
        }
        if (sportsSubType == 1) {
            view.showSummary(context.getText(R.string.running_total_distance));
        } else if (sportsSubType == 2) {
            view.showSummary(context.getText(R.string.walking_total_distance));
        } else if (sportsSubType == 101) {
            view.showSummary(context.getText(R.string.sports_pk_total_distance));
        } else if (sportsSubType == 4) {
            view.showSummary(context.getText(R.string.sports_cycling_total_distance));
        } else if (sportsSubType == 5) {
            view.showSummary(context.getText(R.string.sports_hiking_total_distance));
        }
    }


    // 上次运动
    public void loadLastSportsTime() {
        String deviceId = DeviceUtils.getDeviceId(context);

        // 计算距离上次运动的小时数
        model.loadRecentRecords(userService.getUserId(), deviceId, new SportsModel.RecentCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback delivers an Object, so the list is cast without a check.
                List<SportsRecordData> sportsRecordDataList = (List<SportsRecordData>) data;

                DebugLogger.logDebug(logTag, "getLastSportsTime onSuccess sportsRecordDataList: " + sportsRecordDataList.size());
                // -1 stands for "no records" and selects the first-time text in
                // buildLastSportsText.
                int hours = -1;
                if (!sportsRecordDataList.isEmpty()) {
                    // The first element is taken as the most recent, so this depends on the model
                    // returning records newest first.
                    SportsRecordData lastRunningRecordData = sportsRecordDataList.get(0);
                    Date runningDate = lastRunningRecordData.getRunningTimeDate();

                    long durationMillis = Calendar.getInstance().getTimeInMillis() - runningDate.getTime();

                    // Integer division truncates, e.g. 5,400,000 ms (1.5 h) gives 1 hour.
                    hours = (int) (durationMillis / 3600000);
                }

                SpannableStringBuilder lastRunningText = buildLastSportsText(hours);
                if (view != null) {
                    view.showHighlight(View.VISIBLE, lastRunningText);
                }
            }

            @Override
            public void onFail(Exception e, String reason) {
                DebugLogger.logDebug(logTag, "getLastSportsTime onFailed reason: " + reason);
                if (view != null) {
                    // On failure the highlight is hidden with INVISIBLE, so it keeps its layout
                    // space.
                    view.showHighlight(View.INVISIBLE, null);
                }
            }
        });
    }

    /**
     * Builds either the first-time text or a prefix, a coloured number, a unit and a closing tip.
     * Only the number's digits get the colour span.
     */
    private SpannableStringBuilder buildLastSportsText(int hours) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (hours == -1) {
            ssb.append(context.getText(R.string.enjoy_your_first_time_sports));
        } else {
            ssb.append(context.getText(R.string.time_from_last_sports));

            int highlightStart = ssb.length();
            int highlightEnd = 0;
            // Under 72 hours the text shows hours; from 72 on it shows hours / 24 + 1 days, e.g.
            // 72 h and 95 h both give 4 days, and 96 h gives 5.
            if (hours < 72) {
                String str = String.valueOf(hours);
                ssb.append(str);
                ssb.append(context.getText(R.string.hour));

                highlightEnd = highlightStart + str.length();
            } else {
                String str = String.valueOf(hours / 24 + 1);
                ssb.append(str);
                ssb.append(context.getText(R.string.day));

                highlightEnd = highlightStart + str.length();
            }
            ssb.append(context.getText(R.string.sport_come_on_tip));
            // For sport types other than 1, 2, 4 and 5, getSportColor returns -1, which as an ARGB
            // int is opaque white.
            ssb.setSpan(new ForegroundColorSpan(getSportColor(sportType)), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public void reloadTotalInfo(final int sportsSubType) {
        // Tries loadRunningTotal first; any failure falls back to loadTotalInfo, which shows null
        // if it fails as well.
        model.loadRunningTotal(userService.getUserId(), sportsSubType, new SportsDataModel.TotalCallback() {
            @Override
            public void onSuccess(SportsTotalData data) {
                if (view != null) {
                    view.showTotalStats(data);
                }
            }

            @Override
            public void onFailure(String reason, Object object) {
                loadTotalInfo(sportsSubType);
            }
        });
    }

    public void syncFoodInfo() {
        DebugLogger.logDebug(logTag, "syncFoodInfo");
        // readSyncTimeOrZero returns 0 before the first sync, so the first call always proceeds;
        // later calls within 1000 ms are skipped.
        long lastFoodSyncTime = SyncTimeManager.getInstance(context).readSyncTimeOrZero("reportFoodSyncTime");
        if (System.currentTimeMillis() - lastFoodSyncTime < 1000) {
            DebugLogger.logDebug(logTag, "syncFoodInfo frequently give up this time");
            return;
        }
        // The time is saved before the request starts, so a failed request still blocks retries
        // for the next second.
        SyncTimeManager.getInstance(context).saveSyncTimeNow("reportFoodSyncTime");
        // Both callbacks are empty; this method only starts the remote load and tells no one how
        // it ended.
        model.loadFoodCalories(new SportsDataModel.ListCallback<List<FoodCalorieData>>() {
            @Override
            public void onSuccess(List<FoodCalorieData> foodCalorieDatas) {
            }

            @Override
            public void onFailure(String desc) {

            }
        });
    }

    public void syncKnowledge(final int sportsSubType) {
        DebugLogger.logDebug(logTag, "syncKnowledge");
        // Uses its own time key, so knowledge syncs are throttled separately from food syncs.
        long lastKnowledgeSyncTime = SyncTimeManager.getInstance(context).readSyncTimeOrZero("reportKnowledgeSyncTime");
        if (System.currentTimeMillis() - lastKnowledgeSyncTime < 1000) {
            DebugLogger.logDebug(logTag, "syncKnowledge frequently give up this time");
            return;
        }
        SyncTimeManager.getInstance(context).saveSyncTimeNow("reportKnowledgeSyncTime");
        model.loadKnowledgeList(sportsSubType, new SportsDataModel.ListCallback<List<SportsKnowledge>>() {
            @Override
            public void onSuccess(List<SportsKnowledge> sportsKnowledgeList) {
                DebugLogger.logDebug(this, "syncKnowledgeRemote onSuccess: size= " + sportsKnowledgeList.size());
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(this, "onFailed reason= " + desc);
            }
        });
    }

    public void checkFoodInfoExist() {
        DebugLogger.logDebug(logTag, "checkFoodInfoExist");
        // Reads through SportsModel; only an empty list starts syncFoodInfo, and a failure does
        // nothing.
        model.loadFoodCalories(new SportsModel.ListCallback<List<FoodCalorieData>>() {
            @Override
            public void onSuccess(List<FoodCalorieData> foodCalorieDataList) {
                DebugLogger.logDebug(logTag, "checkFoodInfoExist foodListSize: " + foodCalorieDataList.size());
                if (foodCalorieDataList.size() == 0) {
                    syncFoodInfo();
                }
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    public void checkKnowledgeExist(final int sportsSubType) {
        DebugLogger.logDebug(logTag, "checkKnowLedgeExist");
        // An empty knowledge list for this sub-type starts syncKnowledge, which passes through the
        // same 1000 ms throttle.
        model.loadKnowledge(sportsSubType, new SportsModel.ListCallback<List<SportsKnowledge>>() {
            @Override
            public void onSuccess(List<SportsKnowledge> sportsKnowledgeList) {
                DebugLogger.logDebug(logTag, "checkKnowLedgeExist List.size: " + sportsKnowledgeList.size());
                if (sportsKnowledgeList.size() == 0) {
                    syncKnowledge(sportsSubType);
                }
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    public void syncLatestSportsRecord() {
        String deviceId = DeviceUtils.getDeviceId(context);
        // The last-sport text is refreshed after success and after failure, so the view shows the
        // latest local state either way.
        model.syncRunningSummaries(userService.getUserId(), deviceId, new SportsDataModel.ObjectCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(logTag, "syncLatestSportsRecordData doSuccess result: " + result);
                loadLastSportsTime();
            }

            @Override
            public void onFailure(Exception e, String desc) {
                DebugLogger.logDebug(logTag, "syncLatestSportsRecordData doFail desc: " + desc + "; exception: " + e);
                loadLastSportsTime();
            }
        });
    }

    public void loadNearbyStatistics(final int sportsSubType, final int sportsDays) {
        // This call passes the device model, not the device ID. On failure it retries through
        // syncNearbyStatistics, with the sub-type passed as its sportsType.
        model.loadNearbyStatistics(userService.getUserId(), DeviceUtils.getDeviceModel(context), sportsSubType, sportsDays, new SportsModel.StatisticsCallback() {
            @Override
            public void onSuccess(NearbySportsStatisticsUIDataBean statisticsBean) {
                DebugLogger.logDebug(logTag, "getSportLastedCoutsDaysInfo()---onSuccess()");
                if (view != null) {
                    view.showNearbyStats(statisticsBean);
                }
            }

            @Override
            public void onFail(Exception e, String reason) {
                DebugLogger.logDebug(logTag, "getSportLastedCoutsDaysInfo()---onFailed---reason:" + reason);
                syncNearbyStatistics(sportsSubType, sportsDays);
            }
        });
    }

    public void syncNearbyStatistics(int sportsType, int sportsDays) {
        // The other loadNearbyStatistics overload; on failure it only logs, so the view keeps what
        // it last showed.
        model.loadNearbyStatistics(sportsType, sportsDays, new SportsDataModel.NearbyStatsCallback() {
            @Override
            public void onSuccess(NearbySportsStatisticsUIDataBean statisticsBean) {
                DebugLogger.logDebug(logTag, "syncSportLastedCoutsDaysInfo()---onSuccess()");
                if (view != null) {
                    view.showNearbyStats(statisticsBean);
                }
            }

            @Override
            public void onFailure(Exception e, String reason) {
                DebugLogger.logDebug(logTag, "syncSportLastedCoutsDaysInfo()---onFailed---reason:" + reason);
            }
        });
    }

    @Override
    public void release() {
        // After this, every pending callback skips its view update.
        view = null;
    }

    /**
     * Maps sport types 1, 2, 4 and 5 to colour resources; any other value, including 101, returns
     * -1.
     */
    private int getSportColor(int sportsSubType) {
        if (sportsSubType == 1) {
            return context.getResources().getColor(R.color.color_6CA1FC);
        } else if (sportsSubType == 2) {
            return context.getResources().getColor(R.color.color_7277FF);
        } else if (sportsSubType == 4) {
            return context.getResources().getColor(R.color.color_F99E8B);
        } else if (sportsSubType == 5) {
            return context.getResources().getColor(R.color.color_FD6480);
        } else {
            return -1;
        }
    }

}
