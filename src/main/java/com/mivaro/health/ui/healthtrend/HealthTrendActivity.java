/*
 * Sets up a trend chart for one device from intent extras, marks a target weight on every page for
 * data type 0, and opens history from the right title icon. On a refresh with a network
 * connection, a_ starts four record syncs, each starting from the end time saved by that period's
 * last successful sync, then calls the base method. Every sync callback, success or failure, adds
 * one to syncCount and calls onRefresh2. Only a success stores mNowDate, formatted for its period,
 * under that period's key. mNowDate is set once per refresh, so all four stored end times come
 * from the same instant.
 */
package com.mivaro.health.ui.healthtrend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.chartlib.BaseTrendActivity;
import com.mivaro.health.chartlib.presenter.RecordSyncApi;
import com.mivaro.health.chartlib.presenter.RecordSyncPresenter;
import com.mivaro.health.chartlib.view2.RecordView;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.PreferenceHelper;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.chartlib.view.BaseTrendView;
import com.mivaro.health.chartlib.view.HealthTrendPagerView;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Trend screen with four chart pages in day, week, month, year order (indices 0–3).
 * Pull-to-refresh syncs all four periods through RecordSyncPresenter, and each callback stores a
 * period end time and counts toward syncCount.
 */
public class HealthTrendActivity extends BaseTrendActivity implements View.OnClickListener, RecordView {

    public static final String TAG = "HealthTrendActivity";

    /**
     * The right-hand title bar icon. It is made visible and wired only in hideTip.
     */
    private ImageView rightImageView;

    /**
     * Instant of the current refresh. It is the end of all four syncs and is formatted by each
     * success callback, so it must be set before any callback runs.
     */
    private Date mNowDate = null;
    private String deviceName;
    /**
     * Parsed from "target_weight_extra". It stays 0 when the extra is absent or unparsable, and
     * only values above 0 draw the target marker.
     */
    private float mPersonalTargetWeight = 0;
    /**
     * Created in hideTip, and again in a_ if it is still null. It is also handed to the base class
     * as a releasable.
     */
    private RecordSyncApi allHealthPresenter = null;


    @Override
    protected void initViews() {
        rightImageView = (ImageView) findViewById(R.id.iv_right_img);
        super.initViews();
    }

    /**
     * The list holds the presenter field as it is at call time, which is null before hideTip has
     * created it.
     */
    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(allHealthPresenter);
        return releasables;
    }

    /**
     * Does the screen's data setup after the base behaviour: it creates the presenter, sets the
     * auto-refresh key, configures the title bar and reads every extra.
     */
    @Override
    protected void hideTip() {
        DebugLogger.logDebug(TAG, TAG + " initData ......");
        super.hideTip();

        allHealthPresenter = new RecordSyncPresenter(this);
        lastAutoRefreshTimeKey = "all_health_last_auto_refresh_time_key";
        backButton.setOnClickListener(this);
        titleView.setText("体型趋势");

        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.icon_record);
        rightImageView.setOnClickListener(this);
        // data_type defaults to 0, the only type for which createViewList draws the target marker.
        selectedDataType = getIntent().getIntExtra("data_type", 0);
        deviceName = getIntent().getStringExtra("device_name");
        // A missing or empty device name falls back to a fixed placeholder label.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "未知设备";
        }
        // These are static fields, so the values stay set after this screen closes. A missing
        // extra stores null.
        SyncKeyHelper.defaultSaveFile = getIntent().getStringExtra("device_id");
        SyncKeyHelper.sportsSaveFile = getIntent().getStringExtra("owner_id");

        String targetWeight = getIntent().getStringExtra("target_weight_extra");
        // For example, "65.5" gives 65.5f, and null or "" is parsed as "0". A non-numeric string
        // throws, the exception is printed, and the field stays 0.
        try {
            mPersonalTargetWeight = Float.parseFloat(TextUtils.isEmpty(targetWeight) ? "0" : targetWeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the labels for the data types from a resource array into the base field.
        titleItems = getResources().getStringArray(R.array.chartlib_health_data_list);

    }

    /**
     * Builds one page for each period index from 0 to 3, for the selected data type. Each page is
     * tagged with the device name, and the list is stored in the base field viewList before it is
     * returned.
     */
    @Override
    protected List<BaseTrendView> createViewList() {
        View allHealthDayView = new HealthTrendPagerView(getApplicationContext(), selectedDataType, 0);
        View allHealthWeekView = new HealthTrendPagerView(getApplicationContext(), selectedDataType, 1);
        View allHealthMonthView = new HealthTrendPagerView(getApplicationContext(), selectedDataType, 2);
        View allHealthYearView = new HealthTrendPagerView(getApplicationContext(), selectedDataType, 3);

        ((HealthTrendPagerView) allHealthDayView).setDeviceName(deviceName);
        ((HealthTrendPagerView) allHealthWeekView).setDeviceName(deviceName);
        ((HealthTrendPagerView) allHealthMonthView).setDeviceName(deviceName);
        ((HealthTrendPagerView) allHealthYearView).setDeviceName(deviceName);

        viewList = new ArrayList<>();
        viewList.add((BaseTrendView) allHealthDayView);
        viewList.add((BaseTrendView) allHealthWeekView);
        viewList.add((BaseTrendView) allHealthMonthView);
        viewList.add((BaseTrendView) allHealthYearView);
        // 在各周期图表上标注目标体重
        if (selectedDataType == 0 && mPersonalTargetWeight > 0) {
            ((HealthTrendPagerView) viewList.get(0)).setPositionAndDate(mPersonalTargetWeight, "目标");
            ((HealthTrendPagerView) viewList.get(1)).setPositionAndDate(mPersonalTargetWeight, "目标");
            ((HealthTrendPagerView) viewList.get(2)).setPositionAndDate(mPersonalTargetWeight, "目标");
            ((HealthTrendPagerView) viewList.get(3)).setPositionAndDate(mPersonalTargetWeight, "目标");
        }
        return viewList;
    }

    /**
     * Back closes the screen. The right icon opens HistoryActivity with the extra
     * "historyscalereportfeaturetype" set to "2".
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            HealthTrendActivity.this.finish();
        }
        if (v == rightImageView) {
            Intent intent = new Intent(this, HistoryActivity.class);
            intent.putExtra("historyscalereportfeaturetype", "2");
            startActivity(intent);
        }
    }

    /**
     * When position 0 is chosen and a target exists, reapplies the target marker to all four pages
     * before the base class handles the selection.
     */
    @Override
    public void onItemSelected(int position) {
        DebugLogger.logDebug(TAG, "HealthTrendActivity onItemClicked position: " + position + "; mPersonalTargetWeight: "
                + mPersonalTargetWeight);
        if (position == 0 && mPersonalTargetWeight > 0) {
            ((HealthTrendPagerView) viewList.get(0)).setPositionAndDate(mPersonalTargetWeight, "目标");
            ((HealthTrendPagerView) viewList.get(1)).setPositionAndDate(mPersonalTargetWeight, "目标");
            ((HealthTrendPagerView) viewList.get(2)).setPositionAndDate(mPersonalTargetWeight, "目标");
            ((HealthTrendPagerView) viewList.get(3)).setPositionAndDate(mPersonalTargetWeight, "目标");
        }
        super.onItemSelected(position);
    }

    /**
     * With no connection it only runs the base method. Otherwise it stamps mNowDate, makes sure a
     * presenter exists, and starts the four syncs with each period's index and end-time key for
     * getNextSyncStartTime, calling the base method last.
     */
    @Override
    public void a_(h refreshLayout) {
        boolean networkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(TAG, "HealthTrendActivity onRefresh ..., networkConnected: " + networkConnected);

        if (!networkConnected) {
            super.a_(refreshLayout);
            return;
        }
        mNowDate = new Date();
        DebugLogger.logDebug(TAG, "HealthTrendActivity onRefresh ..., mNowDate: " + mNowDate + "; mAllHealthTrendPresenter: "
                + allHealthPresenter);
        // Rebuilds the presenter if hideTip has not created one, so the four sync calls always
        // have a target.
        if (allHealthPresenter == null) {
            allHealthPresenter = new RecordSyncPresenter(this);
        }
        // Each key passed here is the one a callback below writes: day by onDaySyncSuccess, week by
        // onWeekSyncSuccess, month by onMonthSyncSuccess, year by onYearSyncSuccess.
        allHealthPresenter.syncDaily(false, userService.getUserId(),
                getNextSyncStartTime(0, "all_health_sync_day_end_time"), mNowDate);
        allHealthPresenter.syncWeekly(false, userService.getUserId(),
                getNextSyncStartTime(1, "all_health_sync_week_end_time"), mNowDate);
        allHealthPresenter.syncMonthly(false, userService.getUserId(),
                getNextSyncStartTime(2, "all_health_sync_month_end_time"), mNowDate);
        allHealthPresenter.syncYearly(false, userService.getUserId(),
                getNextSyncStartTime(3, "all_health_sync_year_end_time"), mNowDate);
        // The base call comes only after all four syncs have been started.
        super.a_(refreshLayout);
    }

    @Override
    public void onDaySyncSuccess() {
        DebugLogger.logDebug(TAG, "syncAllHealthDayViewSuccess ...");
        // Day precision keeps the hour, so a refresh at 14:37 stores the date followed by "/14".
        // Week and month store the date alone, and year stops at the month.
        String syncEndTime = DateUtil2.formatDate(mNowDate, "yyyy/MM/dd/HH");
        DebugLogger.logDebug(TAG, "syncAllHealthDayViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: "
                + mNowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile,
                "all_health_sync_day_end_time", syncEndTime);
        // Each success or error callback increments syncCount once, so dealRefresh sees the same
        // total whether a sync passed or failed. When syncCount is null, nothing is counted or
        // refreshed.
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthDayViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    /**
     * A failure leaves the stored day end time unchanged, but it still adds one to syncCount. The
     * toast shows even when syncCount is null.
     */
    @Override
    public void onDaySyncFailed(Exception e, String desc) {
        DebugLogger.logDebug(TAG, "syncAllHealthDayViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: "
                + e);
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthDayViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    /**
     * Stores the week end time at day precision, the same pattern the month callback uses.
     */
    @Override
    public void onWeekSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncAllHealthWeekViewSuccess ...");
        String syncEndTime = DateUtil2.formatDate(mNowDate, "yyyy/MM/dd");
        DebugLogger.logDebug(TAG, "syncAllHealthWeekViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: "
                + mNowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile,
                "all_health_sync_week_end_time", syncEndTime);
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthWeekViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    /**
     * Like the day failure, this leaves the week key untouched, counts the callback when syncCount
     * exists and always shows the toast.
     */
    @Override
    public void onWeekSyncFailed(Exception e, String desc) {
        DebugLogger.logDebug(TAG, "syncAllHealthWeekViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: "
                + e);
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthWeekViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    /**
     * Stores the month end time at day precision, then counts the callback when syncCount exists.
     */
    @Override
    public void onMonthSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncAllHealthMonthViewSuccess ...");
        String syncEndTime = DateUtil2.formatDate(mNowDate, "yyyy/MM/dd");
        DebugLogger.logDebug(TAG, "syncAllHealthMonthViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: "
                + mNowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile,
                "all_health_sync_month_end_time", syncEndTime);
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthMonthViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    /**
     * Leaves the month key untouched, counts the callback when syncCount exists and always shows
     * the toast.
     */
    @Override
    public void onMonthSyncFailed(Exception e, String desc) {
        DebugLogger.logDebug(TAG, "syncAllHealthMonthViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: "
                + e);
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthMonthViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    /**
     * Year precision is "yyyy/MM", so the next yearly sync resumes from the month of this refresh.
     */
    @Override
    public void onYearSyncSuccess() {
        DebugLogger.logDebug(TAG, "syncAllHealthYearViewSuccess ...");
        String syncEndTime = DateUtil2.formatDate(mNowDate, "yyyy/MM");
        DebugLogger.logDebug(TAG, "syncAllHealthYearViewSuccess syncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: "
                + mNowDate);
        PreferenceHelper.putString(getApplicationContext(), SyncKeyHelper.chartSaveFile,
                "all_health_sync_year_end_time", syncEndTime);
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthYearViewSuccess syncCount: " + syncCount);
            onRefresh2();
        }
    }

    /**
     * No end time is stored. syncCount still advances when it exists, and the toast always shows.
     */
    @Override
    public void onYearSyncFailed(Exception e, String desc) {
        DebugLogger.logDebug(TAG, "syncAllHealthYearViewFailed ...; syncCount: " + syncCount + "; desc: " + desc + "; e: "
                + e);
        if (null != syncCount) {
            syncCount.incrementAndGet();
            DebugLogger.logDebug(TAG, "syncAllHealthYearViewFailed syncCount: " + syncCount);
            onRefresh2();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

}
