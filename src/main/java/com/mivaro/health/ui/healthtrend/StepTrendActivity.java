/*
 * Shows step trend charts by day, week, month and year, or by week, month and year for data type
 * 3, and syncs them with the server. hideTip reads the step target, sports target time, data type
 * and device id from the Intent. createViewList and onItemSelected then build and reshape the page
 * list, removing or re-adding the day view and placing target lines. A network refresh in a_
 * starts only the history sync. onHistorySyncComplete sends a reload broadcast and starts the four
 * period syncs, whose callbacks each bump syncCount, call onRefresh2 and, on success, store a
 * formatted nowDate under the period's key.
 */
package com.mivaro.health.ui.healthtrend;

import android.content.Intent;
import android.view.View;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.R;
import com.mivaro.health.chartlib.BaseTrendActivity;
import com.mivaro.health.chartlib.presenter.StepSyncApi;
import com.mivaro.health.chartlib.presenter.StepSyncPresenter;
import com.mivaro.health.chartlib.view2.StepView;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.PreferenceHelper;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.chartlib.view.BaseTrendView;
import com.mivaro.health.chartlib.view.StepTrendView;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepTrendActivity extends BaseTrendActivity implements StepView {

    public static final String TAG = "StepTrendActivity";

    /**
     * Defaults to 10000 when the Intent omits it; it is drawn as the target line for data type 0
     * and position 0.
     */
    private int stepTarget = 0;//目标步数
    /**
     * Defaults to 60; it is the target line for data type 3 and position 3.
     */
    private int sportsTargetTime = 0;//目标运动时间

    /**
     * Set by a_ only when online; it is the range end for all four period syncs and the value
     * their success callbacks store.
     */
    private Date nowDate = null;
    private StepSyncApi stepTrendPresenter = null;
    // 横向分页的view
    private BaseTrendView dayTrendView = null;
    /**
     * All four views live in fields so that onItemSelected can put dayTrendView back at index 0
     * after it has been removed.
     */
    private BaseTrendView weekTrendView = null;
    private BaseTrendView monthTrendView = null;
    private BaseTrendView yearTrendView = null;

    @Override
    protected void hideTip() {
        DebugLogger.logDebug(TAG, "StepTrendActivity initData ......");
        super.hideTip();
        stepTrendPresenter = new StepSyncPresenter(this);
        lastAutoRefreshTimeKey = "step_last_auto_refresh_time_key";
        stepTarget = getIntent().getIntExtra("step_count_target", 10000);
        sportsTargetTime = getIntent().getIntExtra("sports_target_time", 60);
        selectedDataType = getIntent().getIntExtra("data_type", 0);
        // Overwrites the same static field that SportsTrendActivity sets; it is null when the
        // extra is absent.
        SyncKeyHelper.defaultSaveFile = getIntent().getStringExtra("step_count_device_id");
        backButton.setOnClickListener(this);
        titleView.setText("活动趋势");
        titleItems = getResources().getStringArray(R.array.chartlib_sport_data_list);
    }

    @Override
    protected String[] getTitleData() {
        // Data type 3 has no day tab, so it uses the sports title list and also changes
        // selectedTime to week as a side effect of this getter.
        if (selectedDataType == 3) {
            selectedTime = getResources().getString(R.string.chartlib_week_time_str);//默认按周查看
            return getResources().getStringArray(R.array.chartlib_sports_title_data_list);
        } else {
            return getResources().getStringArray(R.array.chartlib_title_data_list);
        }
    }

    @Override
    protected List<BaseTrendView> createViewList() {
        // All four views are built every time, even for data type 3, so dayTrendView exists and
        // can be re-added later.
        dayTrendView = new StepTrendView(getApplicationContext(), selectedDataType, 0);
        weekTrendView = new StepTrendView(getApplicationContext(), selectedDataType, 1);
        monthTrendView = new StepTrendView(getApplicationContext(), selectedDataType, 2);
        yearTrendView = new StepTrendView(getApplicationContext(), selectedDataType, 3);

        viewList = new ArrayList<>();
        // Data type 3 leaves out the day view, so the list holds 3 views instead of 4 and every
        // later index shifts down by one.
        if (selectedDataType != 3) {
            viewList.add(dayTrendView);
        }
        viewList.add(weekTrendView);
        viewList.add(monthTrendView);
        viewList.add(yearTrendView);

        // With the day view at index 0, indices 1 to 3 are week, month and year; with the default
        // 10000, those three get a line at 10000 and the day view gets none. A target of 0 or
        // below draws no line.
        if (selectedDataType == 0 && stepTarget > 0) {
            ((StepTrendView) viewList.get(1)).setPositionAndDate(stepTarget, "目标");
            ((StepTrendView) viewList.get(2)).setPositionAndDate(stepTarget, "目标");
            ((StepTrendView) viewList.get(3)).setPositionAndDate(stepTarget, "目标");
        }

        // This list has no day view, so indices 0 to 2 are again week, month and year, this time
        // marked with the sports target time.
        if (selectedDataType == 3 && sportsTargetTime > 0) {
            ((StepTrendView) viewList.get(0)).setPositionAndDate(sportsTargetTime, "目标");
            ((StepTrendView) viewList.get(1)).setPositionAndDate(sportsTargetTime, "目标");
            ((StepTrendView) viewList.get(2)).setPositionAndDate(sportsTargetTime, "目标");
        }

        return viewList;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks do nothing here.
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Selecting 3 swaps in the sports titles and, if the day span was selected, moves it to
        // week, since no day page remains.
        if (position == 3) {
            titleArray = getResources().getStringArray(R.array.chartlib_sports_title_data_list);
            if (getResources().getString(R.string.chartlib_day_time_str).equals(selectedTime)) {
                selectedTime = getResources().getString(R.string.chartlib_week_time_str);
            }
            // The size checks stop repeats from changing the list twice: selecting 3 again removes
            // nothing more, and switching among the other positions inserts dayTrendView only when
            // the list has 3 views.
            if (viewList.size() == 4) {
                viewList.remove(0);
            }
        } else {
            titleArray = getResources().getStringArray(R.array.chartlib_title_data_list);
            if (viewList.size() == 3) {
                viewList.add(0, dayTrendView);
            }
        }
        // Both adapters are notified after the list changes so the tabs and pages match its new
        // size.
        navigatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // Target lines are redrawn after the switch: position 0 puts stepTarget on indices 1 to 3
        // and position 3 puts sportsTargetTime on indices 0 to 2, in both cases week, month and
        // year. Positions 1 and 2 leave any existing lines as they are.
        if (position == 0 && viewList != null && viewList.size() > 3 && stepTarget > 0) {
            ((StepTrendView) viewList.get(1)).setPositionAndDate(stepTarget, "目标");
            ((StepTrendView) viewList.get(2)).setPositionAndDate(stepTarget, "目标");
            ((StepTrendView) viewList.get(3)).setPositionAndDate(stepTarget, "目标");
        }

        if (position == 3 && viewList != null && viewList.size() > 2 && sportsTargetTime > 0) {
            ((StepTrendView) viewList.get(0)).setPositionAndDate(sportsTargetTime, "目标");
            ((StepTrendView) viewList.get(1)).setPositionAndDate(sportsTargetTime, "目标");
            ((StepTrendView) viewList.get(2)).setPositionAndDate(sportsTargetTime, "目标");
        }
        // The base handling runs last, after the list and titles already match the new position.
        super.onItemSelected(position);
    }

    @Override
    public void a_(h refreshLayout) {
        final boolean networkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(TAG, "StepTrendActivity onRefresh ..., networkConnected: " + networkConnected);
        // Offline, no sync starts and nowDate keeps its earlier value; the base refresh still
        // runs.
        if (!networkConnected) {
            super.a_(refreshLayout);
            return;
        }
        nowDate = new Date();
        DebugLogger.logDebug(TAG, "StepTrendActivity onRefresh ..., mNowDate: " + nowDate + "; stepTrendPresenter: " + stepTrendPresenter);
        // Recreated when null so the history call below has a presenter.
        if (stepTrendPresenter == null) {
            stepTrendPresenter = new StepSyncPresenter(this);
        }
        // Only the history sync starts here; onHistorySyncComplete chains the remaining four. nowDate must be
        // set first because those calls and the done-callbacks all read it.
        stepTrendPresenter.syncStepHistory(false, userService.getUserId(), SyncKeyHelper.defaultSaveFile);
        // Runs as soon as the history call returns; the four period syncs start later from
        // onHistorySyncComplete.
        super.a_(refreshLayout);
    }

    @Override
    public void onHistorySyncComplete() {//历史数据存入
        DebugLogger.logDebug(TAG, "syncStepHistoryComplete ...");
        // The reload broadcast goes out before any period sync is started.
        sendBroadcast(new Intent("com.mivaro.health.stepcounter.RELOAD_MERGED_DATA"));
        // Each call ends its range at the nowDate from a_. Its start comes from
        // getNextSyncStartTime with period number 0 to 3 and the key that the matching success
        // callback writes.
        stepTrendPresenter.syncStepDay(false, userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                userService.getUserId(), getNextSyncStartTime(0, "step_sync_day_end_time"), nowDate
        );
        stepTrendPresenter.syncStepWeek(false, userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                userService.getUserId(), getNextSyncStartTime(1, "step_sync_week_end_time"), nowDate
        );
        stepTrendPresenter.syncStepMonth(false, userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                userService.getUserId(), getNextSyncStartTime(2, "step_sync_month_end_time"), nowDate
        );
        stepTrendPresenter.syncStepYear(false, userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                userService.getUserId(), getNextSyncStartTime(3, "step_sync_year_end_time"), nowDate
        );
    }

    @Override
    public void onDaySyncSuccess() {
        DebugLogger.logDebug(TAG, "syncStepDayTrendViewSuccess ...");
        // Day keeps the hour too (year/month/day/hour), so a refresh in a later hour of the same
        // day stores a new value; week and month store to the day, and year to the month.
        final String syncEndTime = DateUtil2.formatDate(nowDate, "yyyy/MM/dd/HH");
        DebugLogger.logDebug(TAG, "syncStepDayTrendViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile, "step_sync_day_end_time", syncEndTime);
        // syncCount may be null; the end time is stored anyway, but no count or onRefresh2
        // follows.
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepDayTrendViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    @Override
    public void onDaySyncFailed(Exception e, String desc) {
        // A failure still counts toward syncCount so onRefresh2 runs for every finished period,
        // but the day key keeps its previous value.
        DebugLogger.logDebug(TAG, "syncStepDayTrendViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: " + e);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepDayTrendViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        // The toast shows even when syncCount is null; each failed period shows one, so four
        // failures give four toasts.
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void onWeekSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncStepWeekTrendViewSuccess ...");
        // Week stores to the day, the same as month, so refreshes on one day write the same value.
        final String syncEndTime = DateUtil2.formatDate(nowDate, "yyyy/MM/dd");
        DebugLogger.logDebug(TAG, "syncStepWeekTrendViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile, "step_sync_week_end_time", syncEndTime);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepWeekTrendViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    @Override
    public void onWeekSyncFailed(Exception e, String desc) {
        // Counted like the day failure; the week key is left unchanged for the next
        // getNextSyncStartTime.
        DebugLogger.logDebug(TAG, "syncStepWeekTrendViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: " + e);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepWeekTrendViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void onMonthSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncStepMonthTrendViewSuccess ...");
        final String syncEndTime = DateUtil2.formatDate(nowDate, "yyyy/MM/dd");
        DebugLogger.logDebug(TAG, "syncStepMonthTrendViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        // Unlike SportsTrendActivity, these keys are fixed strings rather than per-type keys from
        // SyncKeyHelper, though they are written to the same chartSaveFile.
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile, "step_sync_month_end_time", syncEndTime);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepMonthTrendViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    @Override
    public void onMonthSyncFailed(Exception e, String desc) {
        // Counted like the other failures; the month key keeps its earlier value.
        DebugLogger.logDebug(TAG, "syncStepMonthTrendViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: " + e);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepMonthTrendViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void onYearSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncStepYearTrendViewSuccess ...");
        // Year stores only year and month, so refreshes within one month write the same value.
        final String syncEndTime = DateUtil2.formatDate(nowDate, "yyyy/MM");
        DebugLogger.logDebug(TAG, "syncStepYearTrendViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile, "step_sync_year_end_time", syncEndTime);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepYearTrendViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    @Override
    public void onYearSyncFailed(Exception e, String desc) {
        // Counted like the other failures; the year key keeps its earlier value.
        DebugLogger.logDebug(TAG, "syncStepYearTrendViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: " + e);
        if (syncCount != null) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncStepYearTrendViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Only the step presenter is handed back in the release list.
        final ArrayList<Releasable> releasables = new ArrayList<>();
        releasables.add(stepTrendPresenter);
        return releasables;
    }
}
