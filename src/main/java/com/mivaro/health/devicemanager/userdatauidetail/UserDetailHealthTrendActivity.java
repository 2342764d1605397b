/*
 * Shows health trends for one device in four periods (day, week, month and year), indexed 0 to 3
 * in both createTrendViews and the sync calls. initData reads deviceId and ownerId from the intent
 * and copies them into TrendDataManager's static fields, which the refresh reads back. A
 * pull-to-refresh (a_) with network fires four presenter syncs against one shared nowDate, each
 * starting from the end time last saved for its period and device. Each success saves nowDate as
 * that period's new end time. Success and failure alike bump the inherited syncCount and call
 * refreshIfSyncFinished.
 */
package com.mivaro.health.devicemanager.userdatauidetail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.health.chartlib.BaseTrendActivity;
import com.mivaro.health.chartlib.data.TrendDataManager;
import com.mivaro.health.chartlib.mvp.presenter.UserDetailHealthTrendPresenter;
import com.mivaro.health.chartlib.mvp.presenter.UserDetailHealthTrendPresenterImpl;
import com.mivaro.health.chartlib.mvp.view.UserDetailHealthTrendView;
import com.mivaro.health.chartlib.utils.DateUtil;
import com.mivaro.health.chartlib.utils.PreferenceUtil;
import com.mivaro.health.chartlib.view.HealthTrendView;
import com.mivaro.health.chartlib.view.TrendView;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.utils.NetworkUtil;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.history.HistoryActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDetailHealthTrendActivity extends BaseTrendActivity implements View.OnClickListener, UserDetailHealthTrendView {

    public static final String logTag = "UserDetailHealthTrendActivity";

    private String deviceId;
    private String ownerId;

    private Date nowDate = null;

    private ImageView rightImageView;

    private UserDetailHealthTrendPresenter trendPresenter = null;

    @Override
    protected void initView() {
        super.initView();
        rightImageView = (ImageView) findViewById(R.id.iv_right_img);
    }

    @Override
    protected void initData() {
        LogUtil.debug(logTag, "HealthTrendActivity initData ......");

        super.initData();

        trendPresenter = new UserDetailHealthTrendPresenterImpl(this);

        backView.setOnClickListener(this);
        titleView.setText("健康趋势");
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.chartlib_device_history_bg_selector);
        rightImageView.setOnClickListener(this);
        dataTitles = getResources().getStringArray(R.array.chartlib_health_data_list);
        deviceId = getIntent().getStringExtra("deviceId");
        ownerId = getIntent().getStringExtra("ownerId");
        // These static fields, not this activity's deviceId field, are what a_ and the sync
        // callbacks read, so they act as shared state across the screen.
        TrendDataManager.currentOwnerId = ownerId;
        TrendDataManager.currentDeviceId = deviceId;
        deviceType = TrendDataManager.getDeviceType(deviceId);

        // Both selections start at index 0; timeType is also the value createTrendViews passes to
        // each of its four views.
        timeType = 0;
        trendType = 0;
    }

    @Override
    protected List<TrendView> createTrendViews() {
        // The last argument is the period index 0 to 3, the same index a_ uses for
        // getSyncStartTime and getSyncTimeKey, so the list order (day, week, month, year) matches
        // the sync order.
        HealthTrendView healthDayTrendView = new HealthTrendView(this, timeType, 0);
        HealthTrendView healthWeekTrendView = new HealthTrendView(this, timeType, 1);
        HealthTrendView healthMonthTrendView = new HealthTrendView(this, timeType, 2);
        HealthTrendView healthYearTrendView = new HealthTrendView(this, timeType, 3);

        trendViews = new ArrayList<>();
        trendViews.add(healthDayTrendView);
        trendViews.add(healthWeekTrendView);
        trendViews.add(healthMonthTrendView);
        trendViews.add(healthYearTrendView);
        return trendViews;
    }

    @Override
    public void onClick(View v) {
        // The history screen gets the same deviceId and ownerId this screen was opened with.
        if (v == rightImageView) {
            Intent intent = new Intent(UserDetailHealthTrendActivity.this, HistoryActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("ownerId", ownerId);
            startActivity(intent);
        } else if (v == backView) {
            finish();
        }
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        // Offline, the refresh goes straight to the base class, and no sync starts and no stored
        // time changes.
        boolean networkConnected = NetworkUtil.isNetworkConnected(getBaseContext());
        LogUtil.debug(logTag, "UserDetailHealthTrendActivity onRefresh ..., networkConnected: " + networkConnected);
        if (!networkConnected) {
            super.a_(refreshLayout);
            return;
        }

        // One instant serves all four syncs, so every period's saved end time is the same moment
        // at its own granularity.
        nowDate = new Date();
        LogUtil.debug(logTag, "UserDetailHealthTrendActivity onRefresh ..., mNowDate: " + nowDate + "; mUserDetailHealthTrendPresenter: " + trendPresenter);
        // Recreated if missing so the four calls below always have a presenter.
        if (trendPresenter == null) {
            trendPresenter = new UserDetailHealthTrendPresenterImpl(this);
        }

        // The start time comes from getSyncStartTime with the key getSyncTimeKey(index, device),
        // the same key the matching success callback writes, so each refresh starts from what the
        // last successful sync of that period stored.
        trendPresenter.syncDayData(false,
                userInfo.getUserId(),
                TrendDataManager.currentDeviceId,
                getSyncStartTime(0,
                        TrendDataManager.getSyncTimeKey(0, TrendDataManager.currentDeviceId)),
                nowDate
        );

        trendPresenter.syncWeekData(false,
                userInfo.getUserId(),
                TrendDataManager.currentDeviceId,
                getSyncStartTime(1,
                        TrendDataManager.getSyncTimeKey(1, TrendDataManager.currentDeviceId)),
                nowDate);

        trendPresenter.syncMonthData(false,
                userInfo.getUserId(),
                TrendDataManager.currentDeviceId,
                getSyncStartTime(2,
                        TrendDataManager.getSyncTimeKey(2, TrendDataManager.currentDeviceId)),
                nowDate);

        trendPresenter.syncYearData(false,
                userInfo.getUserId(),
                TrendDataManager.currentDeviceId,
                getSyncStartTime(3,
                        TrendDataManager.getSyncTimeKey(3, TrendDataManager.currentDeviceId)),
                nowDate);

        // The base refresh runs once the four requests are issued; their results come back through
        // the callbacks below.
        super.a_(refreshLayout);
    }

    @Override
    public void syncUserDetailHealthDayViewSuccess() {
        LogUtil.debug(logTag, "syncUserDetailHealthDayViewSuccess ...");
        // Day data stores its end time to the hour (yyyy/MM/dd/HH), whereas week and month store
        // the day and year stores the month, each under its own index key.
        String syncEndTime = DateUtil.format(nowDate, "yyyy/MM/dd/HH");
        LogUtil.debug(logTag, "syncUserDetailHealthDayViewSuccess mSyncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceUtil.putString(getApplicationContext(),
                TrendDataManager.syncPrefName,
                TrendDataManager.getSyncTimeKey(
                        0,
                        TrendDataManager.currentDeviceId
                ),
                syncEndTime);

        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            // syncCount is an atomic counter; when it is null the count is not advanced and no
            // finish check runs.
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthDayViewSuccess mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
    }

    @Override
    public void syncUserDetailHealthDayViewFailed(Exception e, String errMsg) {
        LogUtil.debug(logTag, "syncUserDetailHealthDayViewFailed ...; mSyncCount: " + syncCount + "; desc: " + errMsg + "; e: " + e);
        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            // A failure advances the count just like a success, so the round can still finish, but
            // no end time is saved, so the next refresh starts this period from its previous
            // stored time.
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthDayViewFailed mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
        // showToast is called once for each failed period, so several failures in one refresh each
        // raise it.
        showToast(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void syncUserDetailHealthWeekViewSuccess() {
        LogUtil.debug(logTag, "syncUserDetailHealthWeekViewSuccess ...");
        // Week end time is kept at day precision, the same format as month.
        String syncEndTime = DateUtil.format(nowDate, "yyyy/MM/dd");
        LogUtil.debug(logTag, "syncUserDetailHealthWeekViewSuccess mSyncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceUtil.putString(getApplicationContext(),
                TrendDataManager.syncPrefName,
                TrendDataManager.getSyncTimeKey(
                        1,
                        TrendDataManager.currentDeviceId
                ),
                syncEndTime);

        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthWeekViewSuccess mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
    }

    @Override
    public void syncUserDetailHealthWeekViewFailed(Exception e, String errMsg) {
        LogUtil.debug(logTag, "syncUserDetailHealthWeekViewFailed ...; mSyncCount: " + syncCount + "; desc: " + errMsg + "; e: " + e);
        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            // Counted the same way as the day failure path, and the week's stored time stays
            // unchanged.
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthWeekViewFailed mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
        // Same failure tip as the other three periods.
        showToast(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void syncUserDetailHealthMonthViewSuccess() {
        LogUtil.debug(logTag, "syncUserDetailHealthMonthViewSuccess ...");
        String syncEndTime = DateUtil.format(nowDate, "yyyy/MM/dd");
        LogUtil.debug(logTag, "syncUserDetailHealthMonthViewSuccess mSyncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        // Index 2 matches the index a_ passes when it starts syncMonthData.
        PreferenceUtil.putString(getApplicationContext(),
                TrendDataManager.syncPrefName,
                TrendDataManager.getSyncTimeKey(2, TrendDataManager.currentDeviceId),
                syncEndTime);

        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthMonthViewSuccess mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
    }

    @Override
    public void syncUserDetailHealthMonthViewFailed(Exception e, String errMsg) {
        LogUtil.debug(logTag, "syncUserDetailHealthMonthViewFailed ...; mSyncCount: " + syncCount + "; desc: " + errMsg + "; e: " + e);
        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            // The month's stored yyyy/MM/dd time is left as it was, so the next refresh repeats
            // this period from there.
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthMonthViewFailed mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
        showToast(R.string.chartlib_sync_trend_data_failed_tip);
    }

    @Override
    public void syncUserDetailHealthYearViewSuccess() {
        LogUtil.debug(logTag, "syncUserDetailHealthYearViewSuccess ...");
        // Year data keeps only the month, the coarsest of the four end times.
        String syncEndTime = DateUtil.format(nowDate, "yyyy/MM");
        LogUtil.debug(logTag, "syncUserDetailHealthYearViewSuccess mSyncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        PreferenceUtil.putString(getApplicationContext(),
                TrendDataManager.syncPrefName,
                TrendDataManager.getSyncTimeKey(3, TrendDataManager.currentDeviceId),
                syncEndTime);

        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            // As after every other callback, the shared count is raised before
            // refreshIfSyncFinished runs, so the year result is included in that check.
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthYearViewSuccess mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
    }

    @Override
    public void syncUserDetailHealthYearViewFailed(Exception e, String errMsg) {
        LogUtil.debug(logTag, "syncUserDetailHealthYearViewFailed ...; mSyncCount: " + syncCount + "; desc: " + errMsg + "; e: " + e);
        // 累加同步计数并检查同步结果
        if (syncCount != null) {
            // A failed year sync leaves the stored yyyy/MM time in place for the next refresh.
            syncCount.incrementAndGet();
            LogUtil.debug(logTag, "syncUserDetailHealthYearViewFailed mSyncCount: " + syncCount);
            refreshIfSyncFinished();
        }
        showToast(R.string.chartlib_sync_trend_data_failed_tip);
    }

}
