/*
 * Shows one sports type's week, month and year bar charts and keeps them in step with the server.
 * hideTip reads the sports type, device id, title and target time from the launching Intent into
 * fields that createViewList and the refresh path later read. On a refresh with network, a_ stamps
 * nowDate and starts three period syncs through the presenter. Each of the six callbacks bumps the
 * shared syncCount and calls onRefresh2. Only the success callbacks store a formatted nowDate
 * under the period's sync key, and that key is the one the next refresh hands to
 * getNextSyncStartTime.
 */
package com.mivaro.health.ui.healthtrend;

import android.view.View;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.R;
import com.mivaro.health.chartlib.BaseTrendActivity;
import com.mivaro.health.chartlib.presenter.IntervalSyncApi;
import com.mivaro.health.chartlib.presenter.IntervalSyncPresenter;
import com.mivaro.health.chartlib.view2.IntervalView;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.PreferenceHelper;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.chartlib.view.BaseTrendView;
import com.mivaro.health.chartlib.view.SportsBarChartPagerView;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportsTrendActivity extends BaseTrendActivity implements IntervalView {

    public static final String TAG = "SportsTrendActivity";

    /**
     * Set only by a_ when the network is up; it is the end of every sync range and the instant the
     * success callbacks format and store.
     */
    private Date nowDate = null;
    /**
     * Created in hideTip, and again in a_ if still null; it is the only entry createReleasables
     * returns.
     */
    private IntervalSyncApi trendPresenter = null;
    /**
     * Sports type from the Intent, -1 when the extra is absent; it picks the auto-refresh key and
     * title list, and goes into every sync key through SyncKeyHelper.getSportsSyncTimeKey.
     */
    private int sportsType = -1;
    /**
     * Target line value for the charts, 60 when the Intent omits it; a value of 0 or below draws
     * no line.
     */
    private int sportsTargetTime = 0;

    @Override
    protected void hideTip() {
        DebugLogger.logDebug(TAG, "SportsTrendActivity initData ......");
        super.hideTip();
        // Week is the preselected span, since this activity builds no day view among its charts.
        selectedTime = getResources().getString(R.string.chartlib_week_time_str);
        trendPresenter = new IntervalSyncPresenter(this);
        sportsType = getIntent().getIntExtra("sports_type", -1);
        DebugLogger.logDebug(TAG, "SportsTrendActivity initData mSportsType: " + sportsType);
        // Types 1, 2, 4 and 5 each get their own auto-refresh key; any other value, including the
        // -1 default, leaves the inherited lastAutoRefreshTimeKey as it was.
        if (sportsType == 1) {
            lastAutoRefreshTimeKey = "running_last_auto_refresh_time_key";
        } else if (sportsType == 2) {
            lastAutoRefreshTimeKey = "fast_walk_last_auto_refresh_time_key";
        } else if (sportsType == 4) {
            lastAutoRefreshTimeKey = "cycling_last_auto_refresh_time_key";
        } else if (sportsType == 5) {
            lastAutoRefreshTimeKey = "hiking_last_auto_refresh_time_key";
        }
        selectedDataType = getIntent().getIntExtra("data_type", 0);
        // Static field that both trend activities assign here, so the latest one to run hideTip
        // wins; it is null when the extra is absent, because getStringExtra returns null then.
        SyncKeyHelper.defaultSaveFile = getIntent().getStringExtra("sports_device_id");
        final String headTitle = getIntent().getStringExtra("trend_view_head_title");
        backButton.setOnClickListener(this);
        // An absent title extra shows as an empty title instead of null.
        titleView.setText(headTitle == null ? "" : headTitle);
        sportsTargetTime = getIntent().getIntExtra("sports_target_time", 60);
        // Type 5 uses its own data-item list; every other type shares the common sports list.
        if (sportsType == 5) {
            titleItems = getResources().getStringArray(R.array.chartlib_sports_hiking_data_list);
        } else {
            titleItems = getResources().getStringArray(R.array.chartlib_sports_data_list);
        }
    }

    @Override
    protected List<BaseTrendView> createViewList() {
        // The last argument is 1, 2 and 3 for the three views in list order, the same numbers a_
        // uses for its week, month and year syncs.
        final BaseTrendView weekTrendView = new SportsBarChartPagerView(this, sportsType, selectedDataType, 1);
        final BaseTrendView monthTrendView = new SportsBarChartPagerView(this, sportsType, selectedDataType, 2);
        final BaseTrendView yearTrendView = new SportsBarChartPagerView(this, sportsType, selectedDataType, 3);

        viewList = new ArrayList<>();
        viewList.add(weekTrendView);
        viewList.add(monthTrendView);
        viewList.add(yearTrendView);

        // Only data type 0 gets a target line, drawn on all three views; with the default 60,
        // week, month and year each show a line at 60.
        if (selectedDataType == 0 && sportsTargetTime > 0) {
            ((SportsBarChartPagerView) viewList.get(0)).setPositionAndDate(sportsTargetTime, "目标");
            ((SportsBarChartPagerView) viewList.get(1)).setPositionAndDate(sportsTargetTime, "目标");
            ((SportsBarChartPagerView) viewList.get(2)).setPositionAndDate(sportsTargetTime, "目标");
        }

        return viewList;
    }

    @Override
    protected String[] getTitleData() {
        return getResources().getStringArray(R.array.chartlib_sports_title_data_list);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; a click on any other view does nothing here.
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void a_(h refreshLayout) {
        final boolean networkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(TAG, "SportsTrendActivity onRefresh ..., networkConnected: " + networkConnected);
        // Offline, the base class handles the refresh alone; no sync starts and nowDate keeps its
        // previous value.
        if (!networkConnected) {
            super.a_(refreshLayout);
            return;
        }
        // Stamped before the syncs start because all three use it as the range end and the success
        // callbacks format this same instant.
        nowDate = new Date();
        DebugLogger.logDebug(TAG, "SportsTrendActivity onRefresh ..., mNowDate: " + nowDate + "; mSportsTrendPresenter: " + trendPresenter);
        // Recreated when null so the three calls below have a presenter.
        if (trendPresenter == null) {
            trendPresenter = new IntervalSyncPresenter(this);
        }
        // Each period's start comes from getNextSyncStartTime with the key that the matching
        // success callback writes, so after a failed period that key still holds its earlier value
        // on the next refresh.
        trendPresenter.syncSportsWeek(userService.getUserId(),
                SyncKeyHelper.defaultSaveFile, sportsType,
                getNextSyncStartTime(1, SyncKeyHelper.getSportsSyncTimeKey(sportsType, 1)), nowDate
        );
        trendPresenter.syncSportsMonth(userService.getUserId(),
                SyncKeyHelper.defaultSaveFile, sportsType,
                getNextSyncStartTime(2, SyncKeyHelper.getSportsSyncTimeKey(sportsType, 2)), nowDate
        );
        trendPresenter.syncSportsYear(userService.getUserId(),
                SyncKeyHelper.defaultSaveFile, sportsType,
                getNextSyncStartTime(3, SyncKeyHelper.getSportsSyncTimeKey(sportsType, 3)), nowDate
        );
        // Runs after the three sync calls return; their results arrive through the callbacks
        // below.
        super.a_(refreshLayout);
    }

    @Override
    public void onWeekSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncSportsWeekTrendViewSuccess ...");
        // Week and month store to the day (year/month/day), so two refreshes on the same day write
        // the same value.
        final String syncEndTime = DateUtil2.formatDate(nowDate, "yyyy/MM/dd");
        DebugLogger.logDebug(TAG, "syncSportsWeekTrendViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile, SyncKeyHelper.getSportsSyncTimeKey(sportsType, 1), syncEndTime);
        // syncCount may be null; the end time above is still stored, but no count or onRefresh2
        // follows.
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncSportsWeekTrendViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    @Override
    public void onWeekSyncFailed(Exception e, String desc) {
        // A failure counts toward syncCount just like a success, so onRefresh2 runs for every
        // finished sync, but no end time is saved and the period key keeps its old value.
        DebugLogger.logDebug(TAG, "syncSportsWeekTrendViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: " + e);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncSportsWeekTrendViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        // The toast shows even when syncCount is null; each failed period shows its own toast, so
        // three failures give three toasts.
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void onMonthSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncSportsMonthTrendViewSuccess ...");
        final String syncEndTime = DateUtil2.formatDate(nowDate, "yyyy/MM/dd");
        DebugLogger.logDebug(TAG, "syncSportsMonthTrendViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile, SyncKeyHelper.getSportsSyncTimeKey(sportsType, 2), syncEndTime);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncSportsMonthTrendViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    @Override
    public void onMonthSyncFailed(Exception e, String desc) {
        DebugLogger.logDebug(TAG, "syncSportsMonthTrendViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: " + e);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncSportsMonthTrendViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void onYearSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncSportsYearTrendViewSuccess ...");
        // Year stores only year and month, so every refresh within one month writes the same
        // value.
        final String syncEndTime = DateUtil2.formatDate(nowDate, "yyyy/MM");
        DebugLogger.logDebug(TAG, "syncSportsYearTrendViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile, SyncKeyHelper.getSportsSyncTimeKey(sportsType, 3), syncEndTime);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncSportsYearTrendViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    @Override
    public void onYearSyncFailed(Exception e, String desc) {
        DebugLogger.logDebug(TAG, "syncSportsYearTrendViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: " + e);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncSportsYearTrendViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Holds just the presenter; it is the one object this activity adds to the release list.
        final ArrayList<Releasable> releasables = new ArrayList<>();
        releasables.add(trendPresenter);
        return releasables;
    }
}
