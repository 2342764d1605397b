/*
 * Shows the sports records of one sport type for one month, with four totals above the list. On
 * creation it reads the type from the intent and creates the presenter and the adapter. If the
 * last networked sync is over an hour old and the network is up, it starts a sync through the
 * refresh layout; otherwise it asks the presenter for the stored list and totals. The type and
 * month pickers change mSportsType or mSelectedDate and reload, and the presenter calls back into
 * showRecords, showTotalData and the result methods. Tapping a row opens the report screen for its
 * sport type, and deleting a row goes through the mask view, a loading dialog and the presenter.
 */
package com.mivaro.health.running.sportsrecord;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.util.DateUtils;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.DeleteMaskView;
import com.mivaro.health.commonlib.view.OperableRecyclerView;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.MachineSportsRecordData2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.c.DataCallback;
import com.mivaro.health.running.sportsreport.CyclingReportActivity;
import com.mivaro.health.running.sportsreport.HikingReportActivity;
import com.mivaro.health.running.sportsreport.SportsReportActivity;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 运动记录
 */
public class SportsRecordActivity extends BaseActivity
        implements View.OnClickListener, com.scwang.smartrefresh.layout.e.c,
        CustomSmartRefreshLayout.OnHeaderDisappearListener,
        CustomSmartRefreshLayout.OnRefreshListener,
        DeleteMaskView.MaskItemClickListener, SportsRecordContract.SportsRecordView,
        SportsRecordAdapter.OnItemClickListener {

    private static final String TAG = "SportsRecordActivity";
    /**
     * Key under which SyncTimeManager keeps the time of the last sync started with network;
     * initData compares it with the current time to decide whether to sync on entry.
     */
    private static final String SPORTS_RECORD_SYNC_TIME_KEY = "sportsRecordSyncTime";
    /**
     * Tag that ties the delete loading dialog to finishLoading and onResult, so onResult reacts
     * only to delete outcomes.
     */
    private static final String DELETE_RECORD_TAG = "sports_record_delete_key";
    /**
     * The three type arrays are used by the same index: picker position i shows
     * sportsTypeNames[i], sets the title sportsTitles[i] and selects the code sportsTypeCodes[i],
     * so the resource arrays must keep the same order and length.
     */
    public String[] sportsTypeNames;
    public String[] sportsTitles;
    private int[] sportsTypeCodes;

    private SportsRecordPresenterImpl mPresenter;
    private UserService2 mUserService;
    /**
     * Record last tapped, kept because onSearchReportResult arrives later and must know which
     * report to open.
     */
    private SportsRecordData mSelectRecord;

    private OperableRecyclerView mRecyclerView;
    private SportsRecordAdapter mRecordAdapter;
    private CustomSmartRefreshLayout mRefreshLayout;

    private View mRightImage;
    private View mBackButton;
    private View mTypeSelectLayout;
    private TextView mTitleText;

    private View mDateSelectLayout;
    private TextView mSelectedDateText;

    private TextView mDistanceText;
    private TextView mTimesText;
    private TextView mTimeText;
    private TextView mConsumeText;

    private View mDividerUp;
    private View mDividerDown;
    private View mRootLayout;

    /**
     * Sport type code sent with every presenter request; it stays 0 unless the intent's sportsType
     * extra or the type picker sets another.
     */
    private int mSportsType = 0;
    /**
     * Selected month as year and month joined by '-'; it is passed to every load and split on '-'
     * by showDatePicker.
     */
    private String mSelectedDate;
    /**
     * Month from the previous date pick, used to skip a reload when the same month is picked
     * again.
     */
    private String mLastSelectedDate;
    /**
     * The same list the adapter shows; each showRecords call replaces both references, so click
     * positions index into it.
     */
    private List<SportsRecordData> mRecords;
    /**
     * Position of mSportsType in the type arrays; it sets the title and the picker's first
     * selection.
     */
    private int mTypeIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData uses the views found by initViews, and setListeners uses the
        // adapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_record);
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Passes null for both listeners this activity registered on the refresh layout in
        // initViews, so the layout no longer calls back into this activity.
        super.onDestroy();
        mRefreshLayout.setRefreshCallBack(null);
        mRefreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(mPresenter);
        return releasables;
    }

    /**
     * Finds the summary, list, selector and divider views. It then installs a DeleteMaskView on
     * the list, whose delete clicks come back to onDeleteClick, and registers this activity with
     * the refresh layout.
     */
    private void initViews() {
        initHeaderViews();
        mDistanceText = findViewById(R.id.tv_sports_record_record_distance);
        mTimesText = findViewById(R.id.tv_sports_record_times);
        mTimeText = findViewById(R.id.tv_sports_record_time);
        mConsumeText = findViewById(R.id.tv_sports_record_consume);
        mRecyclerView = findViewById(R.id.rv_sports_record);
        mTypeSelectLayout = findViewById(R.id.ll_sports_record_type_select);
        mDateSelectLayout = findViewById(R.id.ll_sports_record_date_select);
        mSelectedDateText = (TextView) findViewById(R.id.sports_record_select_date);
        mTitleText = (TextView) findViewById(R.id.tv_sports_record_title);
        mDividerUp = findViewById(R.id.iv_sports_record_rv_divider_up);
        mDividerDown = findViewById(R.id.iv_sports_record_rv_divider_down);
        mRefreshLayout = findViewById(R.id.srl_sports_record_refresh);

        //删除
        DeleteMaskView maskView = new DeleteMaskView(this);
        mRecyclerView.setMaskItemLayout(maskView);
        maskView.setMaskItemClickListener(this);
        mRefreshLayout.setRefreshCallBack(this);
        mRefreshLayout.a(this);
        mRefreshLayout.setmOnHeaderDisappearListener(this);
    }

    private void initHeaderViews() {
        mRootLayout = findViewById(R.id.rl_common_head_root);
        mRightImage = findViewById(R.id.iv_right_img);
        mBackButton = findViewById(R.id.btn_back);
        // The header root comes from a shared header layout and is made transparent here.
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initData() {
        sportsTypeNames = getResources().getStringArray(R.array.sports_record_type_title_list);
        sportsTitles = getResources().getStringArray(R.array.sports_record_title_list);
        sportsTypeCodes = getResources().getIntArray(R.array.sports_record_type_list);

        setTitle(R.string.title_sports_record);
        setHeadShadowEnabled(false);
        // Starts on the current month; Calendar.MONTH counts from zero, so the +1 turns March's 2
        // into 3.
        Calendar calendar = Calendar.getInstance();
        mSelectedDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-" + DateUtils.a(calendar.get(Calendar.MONTH) + 1);
        mLastSelectedDate = mSelectedDate;
        mSelectedDateText.setText(mSelectedDate);
        // readSportsTypeExtra needs sportsTitles, which is loaded above.
        readSportsTypeExtra();
        // hideTip creates mPresenter, so it must run before any presenter call below.
        hideTip();

        mRecords = new ArrayList<>();
        // The adapter receives this same list object; showRecords later replaces both references.
        mRecordAdapter = new SportsRecordAdapter(mRecords, getApplicationContext());
        mRecyclerView.setAdapter(mRecordAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mUserService = (UserService2) ServiceLocator.getService("user");
        // readSyncTimeOrZero gives 0 when nothing was saved. With the network up, a first visit
        // therefore always exceeds the one-hour limit of 3,600,000 ms and takes the first branch.
        long lastSyncTime = SyncTimeManager.getInstance(getApplicationContext()).readSyncTimeOrZero(SPORTS_RECORD_SYNC_TIME_KEY);
        if (System.currentTimeMillis() - lastSyncTime > 1 * 60 * 60 * 1000 && checkNetworkConnected(false)) {
            //超过一个小时触发一次下拉刷新
            mRefreshLayout.p();
        } else {
            // Without a sync, the list and the totals for the current type and month come from two
            // separate presenter calls.
            mPresenter.loadRecords(mUserService.getUserId(), mSportsType, mSelectedDate);
            mPresenter.loadTotalData(mUserService.getUserId(), mSelectedDate, mSportsType);
        }
    }

    /**
     * Maps the sport type codes 0, 1, 2, 4 and 5 to array positions 0 to 4. Any other code leaves
     * mTypeIndex at its current value, which is 0 on the only call from initData.
     */
    private void readSportsTypeExtra() {
        mSportsType = getIntent().getIntExtra("sportsType", mSportsType);
        if (mSportsType == 0) {
            mTypeIndex = 0;
        } else if (mSportsType == 1) {
            mTypeIndex = 1;
        } else if (mSportsType == 2) {
            mTypeIndex = 2;
        } else if (mSportsType == 4) {
            mTypeIndex = 3;
        } else if (mSportsType == 5) {
            mTypeIndex = 4;
        }
        mTitleText.setText(sportsTitles[mTypeIndex]);
    }

    public void setListeners() {
        mDateSelectLayout.setOnClickListener(this);
        mTypeSelectLayout.setOnClickListener(this);
        mRecordAdapter.setOnItemClickListener(this);
    }

    /**
     * Creates the presenter with this activity as its view; the presenter lives in mPresenter and
     * is returned by createReleasables.
     */
    public void hideTip() {
        mPresenter = new SportsRecordPresenterImpl(this);
    }

    public void dismissLastSportsDialog() {

        // Shows the sport type picker built from sportsTypeNames, starting at mTypeIndex; the
        // listener below receives the chosen position.
        cn.qqtheme.framework.picker.d picker = new cn.qqtheme.framework.picker.d(this, sportsTypeNames);
        picker.f(true);
        picker.b(mTypeIndex);
        picker.a(BitmapFactory.decodeResource(this.getResources(), com.mivaro.mobile.login.R.drawable.icon_line_divider_long));
        picker.c(true);
        picker.d(14);
        picker.a(new cn.qqtheme.framework.picker.d.a_2() {
            @Override
            public void a(int position, String selectType) {
                DebugLogger.logDebug(TAG, "showRunningTypePicker onOptionPicked type= "
                        + sportsTypeCodes[position] + " item= " + selectType);
                // Reloads only when the chosen code differs, so picking the current type again
                // changes nothing.
                if (mSportsType != sportsTypeCodes[position]) {
                    mSportsType = sportsTypeCodes[position];
                    mTitleText.setText(sportsTitles[position]);
                    mTypeIndex = position;
                    reloadRecords();
                }
            }
        });
        picker.m();
    }

    /**
     * show date picker
     */
    public void showDatePicker() {

        // Builds a year-month picker from the current year and month and from the month picked
        // last.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份

        cn.qqtheme.framework.picker.a_2 picker = new cn.qqtheme.framework.picker.a_2(this, 1);
        picker.f(true);
        picker.a(BitmapFactory.decodeResource(this.getResources(), com.mivaro.mobile.login.R.drawable.icon_line_divider_short));
        picker.d(true);
        picker.d(mYear, mMonth);
        picker.c(2018, 11);
        // Relies on mSelectedDate having the year-month form with a '-' separator; for example
        // "2019-03" gives year 2019 and month 3.
        picker.e(Integer.valueOf(mSelectedDate.split("-")[0]),Integer.valueOf(mSelectedDate.split("-")[1]));//初始化上次选中时间
        picker.a(false);
        picker.a(new cn.qqtheme.framework.picker.a_2.d() {
            @Override
            public void a(String year, String month) {

                // The year and month strings are joined as they come. The date text and the data
                // change only when the result differs from the previous pick, and
                // mLastSelectedDate is updated either way.
                mSelectedDate = year + "-" + month;
                if(!mSelectedDate.equals(mLastSelectedDate)) { //时间发生变化时才加载数据
                    mSelectedDateText.setText(mSelectedDate);
                    reloadRecords();
                }
                mLastSelectedDate = mSelectedDate;
            }
        });
        picker.m();
    }

    private void reloadRecords() {
        // A null list empties the view because getItemCount counts null as zero rows, and
        // showTotalData(null) puts the placeholder text in all four totals until the new loads
        // answer.
        mRecordAdapter.setRecords(null);
        showTotalData(null);
        mPresenter.loadRecords(mUserService.getUserId(), mSportsType, mSelectedDate);
        mPresenter.loadTotalData(mUserService.getUserId(), mSelectedDate, mSportsType);
        mRefreshLayout.p();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only the date and type selectors use this listener, as registered in setListeners.
        if (vId == R.id.ll_sports_record_date_select) {
            showDatePicker();
        } else if (vId == R.id.ll_sports_record_type_select) {
            dismissLastSportsDialog();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        DebugLogger.logDebug(TAG, "onItemDelete");
        if (!checkNetworkConnected(false)) {
            Toast.makeText(this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog(2, getResources().getString(R.string.common_deleting), DELETE_RECORD_TAG);

        // position indexes mRecords, which is the list the adapter is showing.
        SportsRecordData data = mRecords.get(position);
        mPresenter.deleteRecord(data);
    }

    @Override
    public void onItemClick(int position) {
        mSelectRecord = mRecords.get(position);
        if (!checkNetworkConnected(false)) {
            mPresenter.queryReportExists(mSelectRecord.getUuid(), mSelectRecord.getSportType());
            return;
        }
        int type = mSelectRecord.getSportType();
        // Types 1 and 2 share SportsReportActivity; a type with no branch opens nothing.
        if (type == 1 || type == 2) {
            openSportsReport(mSelectRecord);
        } else if (type == 3) {
            openWalkingMachineReport(mSelectRecord);
        } else if (type == 4) {
            openCyclingReport(mSelectRecord);
        } else if (type == 5) {
            openHikingReport(mSelectRecord);
        }
    }

    @Override
    public void onDeleteResult(SportsRecordData data, boolean success) {
        finishLoading(success, DELETE_RECORD_TAG);
        if (success) {
            DebugLogger.logDebug(TAG, "deleteSportsReportResult success reload data");
            mPresenter.loadRecords(mUserService.getUserId(), mSportsType, mSelectedDate);
            mPresenter.loadTotalData(mUserService.getUserId(), mSelectedDate, mSportsType);
        }
    }

    private void openSportsReport(SportsRecordData data) {
        Intent intent = new Intent(this, SportsReportActivity.class);
        // Each of the three report screens receives a SportsParamBean holding the type, the
        // subtype, the uuid and 1, under the key sports_params.
        SportsParamBean paramBean = new SportsParamBean(data.getSportType(), data.getSubType(), data.getUuid(), 1);
        intent.putExtra("sports_params", paramBean);
        startActivity(intent);
    }

    /**
     * Finds the type 3 report activity by class name at run time; if that class cannot be found,
     * the stack trace is printed and nothing opens. The deviceId cast requires type 3 records to
     * be MachineSportsRecordData2 instances.
     */
    private void openWalkingMachineReport(SportsRecordData data) {
        Intent intent = null;
        try {
            intent = new Intent(this, Class.forName("com.mivaro.health.walkingmachine.sportsreport.SwmSportsReportActivity"));
            intent.putExtra("swmReportSource", 4101);
            intent.putExtra("uuid", data.getUuid());
            intent.putExtra("deviceId", ((MachineSportsRecordData2) data).getDeviceId());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    private void openCyclingReport(SportsRecordData data) {
        Intent intent = new Intent(this, CyclingReportActivity.class);
        SportsParamBean paramBean = new SportsParamBean(data.getSportType(), data.getSubType(), data.getUuid(), 1);
        intent.putExtra("sports_params", paramBean);
        startActivity(intent);
    }

    private void openHikingReport(SportsRecordData data) {
        Intent intent = new Intent(this, HikingReportActivity.class);
        SportsParamBean paramBean = new SportsParamBean(data.getSportType(), data.getSubType(), data.getUuid(), 1);
        intent.putExtra("sports_params", paramBean);
        startActivity(intent);
    }

    @Override
    public void showRecords(List records) {
        // The dividers around the list are hidden when the list is empty and shown otherwise.
        if (records.size() == 0) {
            mDividerUp.setVisibility(View.GONE);
            mDividerDown.setVisibility(View.GONE);
        } else {
            mDividerUp.setVisibility(View.VISIBLE);
            mDividerDown.setVisibility(View.VISIBLE);
        }

        // The activity and the adapter take the same new list, which keeps click positions aligned
        // with the rows.
        mRecords = records;
        mRecordAdapter.setRecords(mRecords);
    }

    @Override
    public void showTotalData(SportsRecordTotalData sportsRecordTotalData) {
        mRefreshLayout.l();
        String defaultInfo = getString(R.string.sports_default_text);
        String recordTotalDistance = defaultInfo;
        String recordTotalTime = defaultInfo;
        String recordTotalRecord = defaultInfo;
        String recordTotalCalories = defaultInfo;
        if (sportsRecordTotalData != null) {
            Log.d(TAG, "updateSportsRecordTotalData : sportsRecordTotalData - " + sportsRecordTotalData.toString());
            String totalDistanceStr = sportsRecordTotalData.getTotalDistance();
            if (!TextUtils.isEmpty(totalDistanceStr)) {
                Double sportsRecordTotalDistance = Double.valueOf(totalDistanceStr);
                if (sportsRecordTotalDistance >= (BaseRunPresenter.minRunDistance / 1000d)) {
                    recordTotalDistance = NumberFormatUtil.formatFixedTwoDecimals(sportsRecordTotalDistance);
                }
            }

            String totalTimeStr = sportsRecordTotalData.getTotalTime();
            if (!TextUtils.isEmpty(totalTimeStr)) {
                // Time and count strings may contain decimals; they are parsed as doubles and
                // truncated, so "125.9" becomes 125.
                int sportsRecordTotalTime = Double.valueOf(totalTimeStr).intValue();
                if (sportsRecordTotalTime >= BaseRunPresenter.minRunTime) {
                    recordTotalTime = DateUtil.formatHourMinuteSecond(sportsRecordTotalTime);
                }
            }

            String totalRecordStr = sportsRecordTotalData.getTotalRecord();
            if (!TextUtils.isEmpty(totalRecordStr)) {
                int recordTotal = Double.valueOf(totalRecordStr).intValue();
                if (recordTotal > 0) {
                    recordTotalRecord = Integer.toString(recordTotal);
                }
            }

            String totalCalorieStr = sportsRecordTotalData.getTotalCalories();
            if (!TextUtils.isEmpty(totalCalorieStr)) {
                Double sportsRecordTotalCalorie = Double.valueOf(totalCalorieStr);
                if (sportsRecordTotalCalorie >= BaseRunPresenter.minRunCalories) {
                    recordTotalCalories = NumberFormatUtil.formatInteger(sportsRecordTotalCalorie);
                }
            }
            mDistanceText.setText(recordTotalDistance);
            mTimeText.setText(recordTotalTime);
            mTimesText.setText(recordTotalRecord);
            mConsumeText.setText(recordTotalCalories);
        } else {
            mDistanceText.setText(recordTotalDistance);
            mTimeText.setText(recordTotalTime);
            mTimesText.setText(recordTotalRecord);
            mConsumeText.setText(recordTotalCalories);
        }
    }

    @Override
    public void onSyncFailed(String des) {
        mRefreshLayout.l();
    }

    @Override
    public void onSearchReportResult(boolean isExists) {
        DebugLogger.logDebug(this, "notifySearchSportsReportResult isExists:" + isExists);
        if (isExists) {
            cancelToast();
            int type = mSelectRecord.getSportType();
            if (type == 3) {
                openWalkingMachineReport(mSelectRecord);
            } else if (type == 1 || type == 2) {
                openSportsReport(mSelectRecord);
            } else if (type == 4) {
                openCyclingReport(mSelectRecord);
            } else if (type == 5) {
                openHikingReport(mSelectRecord);
            }
        } else {
            showShortToastRes(com.mivaro.health.commonlib.R.string.msg_network_not_connected);
        }
    }

    @Override
    public void a_(h refreshlayout) {
        mRecyclerView.setShowMaskAble(false);
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(TAG, "onRefresh()---networkConnected:" + isNetworkConnected);
        if (isNetworkConnected) {
            // The time is saved before the outcome is known, so even a failed sync delays the next
            // automatic sync on entry by an hour.
            SyncTimeManager.getInstance(getApplicationContext()).saveSyncTimeNow(SPORTS_RECORD_SYNC_TIME_KEY);
            String userId = mUserService.getUserId();
            // The device id is what fills the token argument of queryUserData.
            String userToken = DeviceUtils.getDeviceId(getApplicationContext()); //device id
            mPresenter.queryUserData(userId, userToken, new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    DebugLogger.logDebug(TAG, "syncSportsReportData doSuccess");
                    mPresenter.syncRecords(mUserService.getUserId(), mSportsType, mSelectedDate);
                }

                @Override
                public void onFailure(String errDesc) {
                    DebugLogger.logDebug(TAG, "syncSportsReportData doFail: " + errDesc);
                }
            });
        }
        mRefreshLayout.l();
    }

    @Override
    public void onLoadMore() {
        mRefreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void onHeaderDisappear() {
        DebugLogger.logDebug(TAG, "onRefresh animator finished");
        mRecyclerView.setShowMaskAble(true);
    }

    @Override
    public void onResult(boolean success, String tag) {
        super.onResult(success, tag);
        if (DELETE_RECORD_TAG.equals(tag)) {
            if (!success) {
                showLongToastRes(R.string.common_delete_fail);
            }
        }
    }
}
