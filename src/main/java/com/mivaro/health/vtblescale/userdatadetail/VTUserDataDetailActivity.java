/*
 * Drives a body-fat scale screen that shows one owner's latest measurement, a weight trend chart
 * and a grid of indicators, and starts scanning for the scale once location, Bluetooth and the
 * location permission are in place. Presenters created in initData feed it through view callbacks:
 * showDeviceList fills the header values and grid, showReportData and showIndicatorData fill the
 * chart, and the bind callbacks swap in the bound SmartDeviceInfo. mSmartDeviceInfo, mDeviceID,
 * modelId, mUacOwner and mOwnerId are shared state that click handlers, onResume, data-change
 * events and activity results read and rewrite. Child screens and system prompts report back
 * through onActivityResult, keyed by the request codes used to launch them. Receivers registered
 * in initData and initAdapter are removed in onDestroy, and those registered in onResume are
 * removed in onPause.
 */
package com.mivaro.health.vtblescale.userdatadetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.bodyfatscale.addmember.AddMemberActivity;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDetailHeadBean;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.bodyfatscale.ownerlist.OwnerListActivity;
import com.mivaro.health.bodyfatscale.report.ScaleReportActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserDetailHealthTrendActivity;
import com.mivaro.health.bodyfatscale.userdatadetail.UserDataDetailAdapter;
import com.mivaro.health.bodyfatscale.util.DateFormatter;
import com.mivaro.health.chartlib.view.SimpleWeightChartView;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.BluetoothUtils;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.LocationHelper;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastObserver;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastRegistry;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.vtblescale.R;
import com.mivaro.health.vtblescale.bind.BindContract;
import com.mivaro.health.vtblescale.bind.BindPresenter;
import com.mivaro.health.vtblescale.devicemeasure.VTMeasureActivity;
import com.mivaro.mobile.commonview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据详情页面
 */

public class VTUserDataDetailActivity extends BaseActivity implements com.scwang.smartrefresh.layout.e.c, CustomSmartRefreshLayout.OnRefreshListener, BroadcastObserver, BindContract.BindView, OwnerListContract.OwnerListView {

    private static final String TAG = DeviceManagerConstants.LOG_PREFIX + "VtUserdataDetailActivity";
    /**
     * Catalogue entry for a device that is not yet bound; read from the launching intent and
     * forwarded to the measure screen and to the bind check.
     */
    private SupportedSmartDeviceInfo mAddDeviceInfo;
    /**
     * The bound device, or null when the screen opens for an unbound device; while it is null,
     * onResume shows the no-data error. It is replaced after a measure result or a bind callback.
     */
    private SmartDeviceInfo mSmartDeviceInfo;
    /**
     * Current owner; stays null until updateOwner receives a non-null owner, and a null owner is
     * handled like a typeTwo owner when loading data.
     */
    private SmartDeviceOwner mUacOwner;
    private String mDeviceID;
    /**
     * Kept in step with mUacOwner by updateOwner; OwnerInfoUpdateReceiver compares broadcast ids
     * against it to ignore other owners.
     */
    public String mOwnerId;
    private UserService2 mUserService;
    /**
     * True until the first measure attempt or until showDeviceList receives data; while it is
     * true, an empty data list starts measuring once.
     */
    private boolean isAutoMeasure = true;
    /**
     * Mirrors the loading state reported through setLoadingState.
     */
    private boolean isScanning = false;
    public String modelId;
    /**
     * Set from the enterMeasurePage extra so onCreate goes straight to measuring; startMeasure
     * clears it.
     */
    private boolean isGoMeasurePeriod;

    private OwnerListContract.OwnerView mUserDataPresenter;
    private VtDevicePresenter mMeasurePresenter;
    private BindContract.BindChecker mBindPresenter;

    private TextView mTitleText;
    private TextView mConnectStatueText;
    private CircleImageView mAccountIv;
    private ImageView mAccountMultiTip;
    private View mAccountLl;
    private View mUserdataHeadContaintView;
    private View mUserdataDetailChartTorpddingView;
    private View mChartview;
    private TextView mUpTipTv;
    private RecyclerView mRecycerView;
    private String mDeviceName;
    private UserDataDetailAdapter mUserdataDetailAdapter;
    private SimpleWeightChartView mWeightView;
    private TextView mWeightText;
    private TextView mTimeText;
    private TextView mBmiText;
    private TextView mMbrText;
    private TextView mMuText;
    private TextView mScore;
    private TextView mDescription;
    private View mUserdataBannerDefault;
    private View mTipMoreView;
    private GridLayoutManager mGridLayoutManager;
    private BodyFatScaleDevice mBodyFatScaleManager;
    /**
     * Set by the chart callbacks; the default banner click shows the no-data toast only while this
     * is false.
     */
    private boolean hasData;

    private CircleImageView mUserHeadIconView;
    private ImageView mGenderIconView;
    private TextView mNameTv;
    private View mSwitchUserView;
    private View mHistoryView;
    private View mAddMemberView;
    private View mContentLayout;
    private View mErrorLayout;
    private TextView mErrorMessageTitleText;
    private TextView mErrorMessageContentText;
    private CustomSmartRefreshLayout mRefreshLayout;
    private LocationHelper mLocationHelper;
    private View mBackIv;
    private Context mAppContext;
    /**
     * Must be granted before startMeasure opens the measure screen; startBluetoothScan requests
     * the same set.
     */
    private String[] mNeedCheckPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION"
    };
    /**
     * Held so checkPermissionAndScan does not stack a second explanation dialog while one is still
     * showing.
     */
    private CommonAlertDialog mPermissionRequestDialog = null;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private OwnerInfoUpdateReceiver mOwnerInfoUpdateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vt_user_data_detail);
        DebugLogger.logDebug(TAG, "On Create");
        isGoMeasurePeriod = getIntent().getBooleanExtra("enterMeasurePage", false);
        mAppContext = getApplicationContext();
        mUserService = (UserService2) ServiceLocator.getService("user");
        mBodyFatScaleManager = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        mLocationHelper = new LocationHelper(this);
        // Order matters: views and the adapter must exist before listeners attach, and initData
        // creates the presenters that initAdapter and startMeasure use, so both calls must come
        // after it.
        initViews();
        initListeners();
        initData();
        initAdapter();
        // Runs only after all setup, because startMeasure needs mMeasurePresenter and the device
        // info read in initData.
        if (isGoMeasurePeriod) {
            startMeasure();
        }
    }

    /**
     * Binds each view once; the recycler view gets a three-column grid and a new adapter, which
     * initListeners later gives an item click listener.
     */
    private void initViews() {
        mRefreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.userdata_detail_refes_srl);
        mBackIv = findViewById(R.id.navigationBack_iv);
        mTitleText = (TextView) findViewById(R.id.userdatadetail_atcionbar_content_tv);
        mConnectStatueText = (TextView) findViewById(R.id.userdataDetail_atcionbar_connect_status);
        mAccountIv = (CircleImageView) findViewById(R.id.useraccount_iv);
        mAccountMultiTip = (ImageView) findViewById(R.id.account_mult_tip);
        mAccountLl = findViewById(R.id.account_layout);
        mUserdataHeadContaintView = findViewById(R.id.userdata_head_containt);
        mUserdataDetailChartTorpddingView = findViewById(R.id.userdata_detail_chart_top_padding_view);
        mChartview = findViewById(R.id.userdata_detail_chart);
        mUpTipTv = (TextView) findViewById(R.id.userdata_detail_up_tip);
        mRecycerView = (RecyclerView) findViewById(R.id.userdata_detail_containt_rv);
        mWeightView = (SimpleWeightChartView) findViewById(R.id.userdataui_linechart_layout);
        mWeightText = (TextView) findViewById(R.id.data_deteail_weight_tv);
        mTimeText = (TextView) findViewById(R.id.data_detail_measure_data);
        mBmiText = (TextView) findViewById(R.id.data_detail_bmi_resut_tv);
        mMbrText = (TextView) findViewById(R.id.data_detail_fat_result_tv);
        mMuText = (TextView) findViewById(R.id.data_detail_muscle_result_tv);
        mScore = (TextView) findViewById(R.id.userdata_detail_score);
        mDescription = (TextView) findViewById(R.id.data_detail_description_tv);
        mUserdataBannerDefault = findViewById(R.id.userdataui_banner_default);
        mTipMoreView = findViewById(R.id.userdata_detail_tip_more);
        mUserHeadIconView = (CircleImageView) findViewById(R.id.user_head_icon_iv);
        mGenderIconView = (ImageView) findViewById(R.id.user_gender_icon_im);
        mNameTv = (TextView) findViewById(R.id.user_name_tv);
        mSwitchUserView = findViewById(R.id.user_switch_ll);
        mHistoryView = findViewById(R.id.ll_user_history);
        mAddMemberView = findViewById(R.id.ll_add_member);
        mContentLayout = findViewById(R.id.userdata_detail_content_ll);
        mErrorLayout = findViewById(R.id.userdata_detail_error_ll);
        mErrorMessageTitleText = (TextView) findViewById(R.id.userdata_detail_error_message_title);
        mErrorMessageContentText = (TextView) findViewById(R.id.userdata_detail_error_message_content);
        mRecycerView.setFocusableInTouchMode(false);
        mUserdataDetailAdapter = new UserDataDetailAdapter();
        mGridLayoutManager = new GridLayoutManager(mAppContext, 3);
        mRecycerView.setLayoutManager(mGridLayoutManager);
        mRecycerView.setAdapter(mUserdataDetailAdapter);
    }

    /**
     * Reads the device extras, creates the three presenters, starts connecting to the scale and
     * checks scan prerequisites; anything that uses a presenter must run after this.
     */
    private void initData() {
        Intent intent = getIntent();
        mAddDeviceInfo = intent.getParcelableExtra("addDeviceInfo");
        mSmartDeviceInfo = intent.getParcelableExtra("smartDeviceinfo");
        DebugLogger.logDebug(TAG, "Init data: mAddDeviceInfo - " + mAddDeviceInfo + ", mSmartDeviceInfo - " + mSmartDeviceInfo);
        // When both extras are present the bound device wins: its model id overwrites the
        // catalogue one. mDeviceID is set only from the bound device, so it stays null for an
        // unbound device.
        if (mAddDeviceInfo != null) {
            mDeviceName = mAddDeviceInfo.getModelName();
            modelId = mAddDeviceInfo.getThirdModelId();
        }
        if (mSmartDeviceInfo != null) {
            mDeviceID = mSmartDeviceInfo.getDeviceId();
            modelId = mSmartDeviceInfo.getModelId();
            // A user-set nickname takes priority over the device name as the screen title.
            if (!TextUtils.isEmpty(mSmartDeviceInfo.getNickName())) {
                mDeviceName = mSmartDeviceInfo.getNickName();
            } else {
                mDeviceName = mSmartDeviceInfo.getDeviceName();
            }
            // Starts the status label as disconnected; setScanningState overwrites it once
            // onResume decides whether scanning can run.
            String stringConnectStuse = this.getResources().getString(R.string.userdata_actionbar_disconnect_status);
            mConnectStatueText.setText(stringConnectStuse);
            mConnectStatueText.setTextColor(this.getResources().getColor(R.color.sub_title2_color));
        }

        String userIdString = mUserService.getUserId();
        DebugLogger.logDebug(TAG, "Init data: userId - " + userIdString);
        BodyFatScaleDevice bodyFatScaleManager = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // The shared scale device is initialised with the user token before the presenters below
        // are created and connectScale runs.
        bodyFatScaleManager.init(getBaseContext(), mUserService.getUserToken());
        mUserDataPresenter = new UserDetailPresenter(this, getApplicationContext());
        // Receives the device id and model id as they stand at this point, so for an unbound
        // device the device id is null.
        mMeasurePresenter = new VtDevicePresenter(this, getApplication(), mDeviceID, modelId);
        mBindPresenter = new BindPresenter(this, this);
        mMeasurePresenter.connectScale(modelId);
        setTitleText(mDeviceName);
        // May show the location dialog, request Bluetooth, or go on to the permission step; the
        // first two answer through onActivityResult codes 1004 and 1002.
        checkScanPrerequisites();
        // Registers this activity so data changes arrive in onEvent2; undone in onDestroy.
        BroadcastRegistry.getInstance().register(this);
        mUserDataPresenter.dismissProgress();
        //注册更新用户信息的广播
        mOwnerInfoUpdateReceiver = new OwnerInfoUpdateReceiver();
        // Goes through LocalBroadcastManager, so only senders in this app's process reach
        // OwnerInfoUpdateReceiver.
        IntentFilter intentFilter = new IntentFilter("com.mivaro.health.action.OWNER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mOwnerInfoUpdateReceiver, intentFilter);
    }

    /**
     * Only wires callbacks; the handlers reach mUserDataPresenter when clicked, which is why this
     * can run before initData creates it.
     */
    private void initListeners() {
        mRefreshLayout.a(this);
        mRefreshLayout.setRefreshCallBack(this);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserDataPresenter.gotoActivity(VTUserDataDetailActivity.this);
            }
        });
        mAccountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
                ComponentName componentName = new ComponentName("com.mivaro.health", "com.mivaro.health.ui.homeadjust.moresetting.MoreSettingActivity");
                intent.setComponent(componentName);
                // Request code 1000 brings back a new nickname, which onActivityResult writes to
                // the title and to mSmartDeviceInfo.
                mUserDataPresenter.startActivityWithParams(VTUserDataDetailActivity.this, intent, 1000);
            }
        });
        mUserdataHeadContaintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the weight text with the "0.0" placeholder that showDeviceList writes
                // when no data exists, opening the report only when they differ.
                if (!"0.0".equals(mWeightText.getText())) {
                    Intent intent = new Intent(VTUserDataDetailActivity.this, ScaleReportActivity.class);
                    DebugLogger.logDebug(TAG, "mUserdataHeadContaintView OnClick mSmartDeviceInfo: " + mSmartDeviceInfo + "; mOwnerId:" + mOwnerId + "mdeviceID:" + mDeviceID);
                    intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
                    intent.putExtra("smartDeviceOwner", mUacOwner);
                    // Report launches from this screen pass mode_operation "1"; onRecordUploaded
                    // instead passes the device id under that key.
                    intent.putExtra("mode_operation", "1");
                    mUserDataPresenter.startActivityWithParams(VTUserDataDetailActivity.this, intent);
                }
            }
        });
        mUpTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMeasure();
            }
        });
        mUserdataDetailAdapter.setItemClickListener(new UserDataDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(VTUserDataDetailActivity.this, ScaleReportActivity.class);
                DebugLogger.logDebug(TAG, "mUserdataDetailAdapter setOnClickListeners mSmartDeviceInfo: " + mSmartDeviceInfo + "; mOwnerId:" + mOwnerId + "mdeviceID:" + mDeviceID);
                intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
                intent.putExtra("smartDeviceOwner", mUacOwner);
                intent.putExtra("mode_operation", "1");
                mUserDataPresenter.startActivityWithParams(VTUserDataDetailActivity.this, intent);
            }
        });
        // 点击跳转生理趋势界面
        mChartview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VTUserDataDetailActivity.this, UserDetailHealthTrendActivity.class);
                intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
                mUserDataPresenter.startActivityWithParams(VTUserDataDetailActivity.this, intent);
            }
        });
        mUserdataBannerDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only while no chart data is present; once hasData is true the click does
                // nothing.
                if (!hasData) {
                    Toast.makeText(mAppContext, R.string.userdata_none_data, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 体脂
        mTipMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VTUserDataDetailActivity.this, ScaleReportActivity.class);
                DebugLogger.logDebug(TAG, "mTipMoreView setOnClickListeners mSmartDeviceInfo: " + mSmartDeviceInfo + "; mOwnerId:" + mOwnerId + "mdeviceID:" + mDeviceID);
                intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
                intent.putExtra("smartDeviceOwner", mUacOwner);
                intent.putExtra("mode_operation", "1");
                mUserDataPresenter.startActivityWithParams(VTUserDataDetailActivity.this, intent);
            }
        });
        mSwitchUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VTUserDataDetailActivity.this, OwnerListActivity.class);
                intent.putExtra("action_type", 1);
                intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
                intent.putExtra("smartDeviceOwner", mUacOwner);
                // The owner picked in the list comes back under request 1001 and replaces
                // mUacOwner through updateOwner.
                startActivityForResult(intent, 1001);
            }
        });
        mHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VTUserDataDetailActivity.this, HistoryActivity.class);
                intent.putExtra("historyscalereportfeaturetype", "1");
                intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
                intent.putExtra("smartDeviceOwner", mUacOwner);
                startActivity(intent);
            }
        });
        mAddMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tap to the presenter's finishView rather than opening
                // AddMemberActivity here; showOwners is where that screen is launched.
                mUserDataPresenter.finishView();
            }
        });
    }

    /**
     * Both flags are cleared first, so neither the empty-data path in showDeviceList nor the
     * launch extra can start measuring again. If the scale is unavailable or the permission is
     * missing it falls back to the prerequisite checks; with both in place but no network it only
     * shows a toast and stops.
     */
    private void startMeasure() {
        isAutoMeasure = false;
        isGoMeasurePeriod = false;
        boolean networkConnected = NetworkUtils.isNetworkConnected(this);
        boolean availabled = ((BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale")).isAvailable();
        if (availabled && !PermissionUtils.lacksPermissions(this, mNeedCheckPermissions)) {
            if (!networkConnected) {
                showShortToastRes(R.string.msg_network_not_connected);
                return;
            }
            // 停止自动测量页面的扫描
            mMeasurePresenter.removeScanMessages();
            Intent intent = new Intent(this, VTMeasureActivity.class);
            if (mAddDeviceInfo != null) {
                intent.putExtra("addDeviceInfo", mAddDeviceInfo);
            }
            if (mSmartDeviceInfo != null) {
                intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
            }
            intent.putExtra("smartDeviceOwner", mUacOwner);
            // The result under 1003 may carry a newly bound device, which onActivityResult adopts
            // only when this screen had none.
            startActivityForResult(intent, 1003);
        } else {
            checkScanPrerequisites();
        }
    }

    /**
     * Registers the measure presenter's delete receiver; onDestroy unregisters it.
     */
    private void initAdapter() {
        mMeasurePresenter.registerDeleteReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(TAG, "On Resume: mSmartDeviceInfo - " + mSmartDeviceInfo);
        if (mSmartDeviceInfo != null) {
            // A null or typeTwo owner loads typeTwo data and a typeThree owner loads typeThree
            // data; an owner with any other flag loads nothing here.
            if (mUacOwner == null || StatusFlags.typeTwo.equals(mUacOwner.getFlag())) {
                mUserDataPresenter.showOwnerInfo(mDeviceID, mOwnerId, modelId, StatusFlags.typeTwo);
            } else if (StatusFlags.typeThree.equals(mUacOwner.getFlag())) {
                mUserDataPresenter.showOwnerInfo(mDeviceID, mOwnerId, modelId, StatusFlags.typeThree);
            }

            mAccountLl.setVisibility(View.VISIBLE);
            mAddMemberView.setVisibility(View.VISIBLE);
            mHistoryView.setVisibility(View.VISIBLE);
        } else {
            // Without a bound device the content is replaced by the no-data error, and the account
            // entry is made INVISIBLE, so it keeps its space in the layout.
            mAccountLl.setVisibility(View.INVISIBLE);
            mContentLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorMessageTitleText.setText(R.string.report_error_message_no_data_title);
            mErrorMessageContentText.setText(R.string.report_error_message_no_data_content);

        }
        // These run even when mUacOwner is null, so the presenter methods receive null before an
        // owner is chosen.
        mUserDataPresenter.showOwnerAvatar(mUserHeadIconView, mUacOwner);
        mUserDataPresenter.showOwnerIcon(mGenderIconView, mUacOwner);
        mUserDataPresenter.showOwnerName(mNameTv, mUacOwner);
        mMeasurePresenter.setOwner(mUacOwner);
        BodyFatScaleDevice bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        boolean isAvaliable = bodyFatScaleDevice.isAvailable();
        boolean position = LocationHelper.isLocationEnabled(this);
        // Scanning starts only when the scale device is available and location services are on;
        // otherwise any scan is stopped and the label is set to the stopped state.
        if (isAvaliable == true && position == true) {
            checkPermissionAndScan();
        } else {
            bodyFatScaleDevice.stopScan();
            setScanningState(false);
        }
        // 注册蓝牙状态监听广播
        mMeasurePresenter.registerBtAdapterStatusReceiver3();
        // Paired with the unregister calls in onPause, so the listeners are registered again on
        // each resume.
        mMeasurePresenter.registerBleEnabledListener();
        mUserDataPresenter.showToast(getClass().getName());
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Hands both presenters to BaseActivity as releasables; the bind presenter is not in the
        // list.
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(mMeasurePresenter);
        releasables.add(mUserDataPresenter);
        return releasables;
    }

    @Override
    public void setTitleText(String titleText) {
        mTitleText.setText(titleText);
    }

    @Override
    public void showDeviceList(List dataList) {
        // Expects dataList[0] to hold header beans in the order weight, BMI, fat, muscle and
        // dataList[1] to hold the indicator beans for the grid. A null or empty list resets the
        // values to zeros and shows the no-data error.
        if (dataList != null && dataList.size() != 0) {
            // typeThree owners never see the trend chart or its top padding.
            if (mUacOwner != null && StatusFlags.typeThree.equals(mUacOwner.getFlag())) {
                mUserdataDetailChartTorpddingView.setVisibility(View.GONE);
                mChartview.setVisibility(View.GONE);
            } else {
                mChartview.setVisibility(View.VISIBLE);
                mUserdataDetailChartTorpddingView.setVisibility(View.VISIBLE);
            }
            mContentLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
            // Data arrived, so a later empty result will not auto-start measuring.
            isAutoMeasure = false;
            List headerList = (List) dataList.get(0);
            for (int i = 0; i < headerList.size(); i++) {
                UserDetailHeadBean bean = (UserDetailHeadBean) headerList.get(i);
                String indicatorValue;
                if (bean != null) {
                    indicatorValue = bean.getIndicatorValue();
                    String indicatorUnit = bean.getIndicatorUnit();
                    // A missing value is shown as "0"; a null bean leaves the text null.
                    if (TextUtils.isEmpty(indicatorValue)) {
                        indicatorValue = "0";
                    }
                    TextUtils.isEmpty(indicatorUnit);
                } else {
                    indicatorValue = null;
                }
                if (i == 0) {
                    mWeightText.setText(indicatorValue);
                    if (bean != null) {
                        // bean.getTime() is parsed as a long and passed to DateFormatter, and the
                        // result fills the measure-time template.
                        String time = DateFormatter.formatDateTime(Long.valueOf(bean.getTime()));
                        String timeData = String.format(this.getResources().getString(R.string.userdata_header_measure_time), time);
                        mTimeText.setText(timeData);
                    }
                } else if (i == 1) {
                    mBmiText.setText(indicatorValue);
                } else if (i == 2) {
                    mMbrText.setText(indicatorValue);
                } else if (i == 3) {
                    // A negative muscle value is shown as "60" instead.
                    if (Float.valueOf(indicatorValue) < 0) {
                        indicatorValue = "60";
                    }
                    mMuText.setText(indicatorValue);
                }
            }

            List list = (List) dataList.get(1);
            // isUnderweight stays true until an entry after index 0 has a value; isIncompleteData
            // records whether the last such entry was at index 1. Example: values only at 0 and 1
            // give false and true, so the incomplete-data error; values at 1 and 4 give false and
            // false, so the age check decides.
            boolean isUnderweight = true;
            boolean isIncompleteData = false;
            for (int i = 0; i < list.size(); i++) {
                UserDataBaseBean dataDetailBean = (UserDataBaseBean) list.get(i);
                if (dataDetailBean != null && !TextUtils.isEmpty(dataDetailBean.getIndicatorValue()) && i > 0) {
                    isUnderweight = false;
                    isIncompleteData = i == 1;
                }
                // The verdict is applied only on the last pass, so an empty grid list leaves the
                // visibility set above. Each error case also resets the muscle text to "0".
                if (i == list.size() - 1) {
                    if (isUnderweight) {
                        mContentLayout.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorMessageTitleText.setText(R.string.report_error_message_underweight_title);
                        mErrorMessageContentText.setText(R.string.report_error_message_content);
                        mMuText.setText("0");
                    } else if (isIncompleteData) {
                        mContentLayout.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorMessageTitleText.setText(R.string.report_error_message_incomplete_data_title);
                        mErrorMessageContentText.setText(R.string.report_error_message_incomplete_data_content);
                        mMuText.setText("0");
                    } else if (DataUtil2.getOwnerAge(mUacOwner) <= 10) {
                        mContentLayout.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorMessageTitleText.setText(R.string.report_error_message_age_too_small);
                        mErrorMessageContentText.setText(R.string.report_error_message_age_too_small_content);
                        mMuText.setText("0");
                    } else {
                        mContentLayout.setVisibility(View.VISIBLE);
                        mErrorLayout.setVisibility(View.GONE);
                    }
                }
            }
            // The grid drops the first three entries, then the last one, changing the list in
            // place. For ten entries, seven remain after the clear and six reach the adapter; with
            // two entries only the last is removed, leaving one.
            if (list.size() >= 3) {
                list.subList(0, 3).clear();
            }
            if (list.size() > 0) {
                list.remove(list.size() - 1);
            }
            mUserdataDetailAdapter.setItems(list);
        } else {
            // Auto measuring fires only while isAutoMeasure is still true, that is before any data
            // or measure attempt.
            if (isAutoMeasure) {
                startMeasure();
            }
            mWeightText.setText("0.0");
            mTimeText.setText("");
            mBmiText.setText("0");
            mMbrText.setText("0");
            mMuText.setText("0");
            mUserdataDetailAdapter.setItems(null);
            mChartview.setVisibility(View.GONE);
            this.mUserdataDetailChartTorpddingView.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorMessageTitleText.setText(R.string.report_error_message_no_data_title);
            mErrorMessageContentText.setText(R.string.report_error_message_no_data_content);
        }
    }

    @Override
    public void hideTip() {
    }

    @Override
    public void showReportData(List<ArrayList<String>> dataList) {
        // Expects weights at index 0 and times at index 1. Fewer than two lists shows the default
        // banner instead of the chart; lists that are present but empty only clear hasData and
        // leave visibility as it was.
        if (dataList == null || dataList.size() < 2) {
            hasData = false;
            mUserdataBannerDefault.setVisibility(View.VISIBLE);
            mWeightView.setVisibility(View.GONE);
        } else {
            ArrayList<String> weights = dataList.get(0);
            ArrayList<String> times = dataList.get(1);
            if (weights.size() == 0 || times.size() == 0) {
                hasData = false;
            } else {
                mUserdataBannerDefault.setVisibility(View.GONE);
                mWeightView.setVisibility(View.VISIBLE);
                mWeightView.setChartData(weights, times);
                hasData = true;
            }
        }
    }

    //生理指标曲线数据
    @Override
    public void showIndicatorData(List<ArrayList<String>> dataList) {
        // Unlike showReportData, missing data here only clears hasData and never brings the banner
        // back.
        if (dataList == null || dataList.size() < 2) {
            hasData = false;
        } else {
            ArrayList<String> weights = dataList.get(0);
            ArrayList<String> times = dataList.get(1);
            if (weights.size() == 0 || times.size() == 0) {
                hasData = false;
            } else {
                mUserdataBannerDefault.setVisibility(View.GONE);
                mWeightView.setVisibility(View.VISIBLE);
                mWeightView.setChartData(weights, times);
                hasData = true;
            }
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        showShortToast(msg);
    }

    @Override
    public void dismissLastSportsDialog() {
        mRefreshLayout.f(500);
    }

    @Override
    public void setScanningState(boolean isConnect) {
        // True shows the scan-started text in the started colour and false the stopped text in the
        // secondary colour; onResume also calls this with false when scanning cannot start.
        String connectedStatusString = this.getResources().getString(isConnect ? R.string.userdata_actionbar_scan_status_start : R.string.userdata_actionbar_scan_status_stop);
        DebugLogger.logDebug(TAG, "Update Connect Status : isConnect - " + isConnect + ", connectedStatus - " + connectedStatusString);
        mConnectStatueText.setText(connectedStatusString);
        if (isConnect) {
            mConnectStatueText.setTextColor(this.getResources().getColor(R.color.device_manager_color_10B410));
        } else {
            mConnectStatueText.setTextColor(this.getResources().getColor(R.color.sub_title2_color));
        }
    }


    @Override
    public void setLoadingState(boolean isLoading) {
        isScanning = isLoading;
    }

    public void updateOwner(SmartDeviceOwner owner) {
        DebugLogger.logDebug(TAG, "Update OwnerInfo: owner - " + owner);
        // A null owner is ignored. Otherwise the current owner and id are replaced, and the
        // owner's gender, birthday and height are passed to the scale device.
        if (owner != null) {
            mUacOwner = owner;
            mOwnerId = mUacOwner.getOwnerId();
            mBodyFatScaleManager.setUserInfo(getBaseContext(), mUacOwner.getGender(), mUacOwner.getBirthday(), mUacOwner.getHeight());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogger.logDebug(TAG, "On ActivityResult : requestCode - " + requestCode + ", resultCode - " + resultCode + ", data - " + data);
        // 1000 is the settings screen launched from the account entry; this path reads data and
        // mSmartDeviceInfo without null checks, so both must be present.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String nickName = data.getStringExtra("current_device_nickname");
            mTitleText.setText(nickName);
            mSmartDeviceInfo.setNickName(nickName);
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            SmartDeviceOwner deviceOwner = data.getParcelableExtra("smartDeviceOwner");
            updateOwner(deviceOwner);
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            SmartDeviceInfo smartDeviceInfo = data.getParcelableExtra("smartDeviceinfo");
            // A device from the measure screen is adopted only if none was set, so an already
            // bound device is never replaced here.
            if (mSmartDeviceInfo == null && smartDeviceInfo != null) {
                mSmartDeviceInfo = smartDeviceInfo;
                mDeviceID = mSmartDeviceInfo.getDeviceId();
                modelId = mSmartDeviceInfo.getModelId();
            }
        } else if (requestCode == 3) {
            if (resultCode == 10010) {
                // 开始重新扫描
                mMeasurePresenter.startScanDevice();
            } else if (resultCode == 10011) {
                finish();
            }
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                checkPermissionAndScan();
            }
        } else if (requestCode == 1004) {
            if (LocationHelper.isLocationEnabled(this)) {
                checkScanPrerequisites();
            }
        } else if ((requestCode == 10001 && resultCode == Activity.RESULT_OK) ||
                (requestCode == 1001 && (resultCode == 10001 || resultCode == 10002))) {
            SmartDeviceOwner deviceOwner = data.getParcelableExtra("smartDeviceOwner");
            if (deviceOwner != null) {
                updateOwner(deviceOwner);
                startMeasure();
            }
        }
    }


    @Override
    public void a_(h refreshLayout) {
        // With a network it shows progress and stores the current sync time under this class name;
        // the layout call at the end runs in both cases.
        boolean networkConnected = NetworkUtils.isNetworkConnected(mAppContext);
        DebugLogger.logDebug(TAG, "onRefresh()---networkConnected:" + networkConnected);
        if (networkConnected) {
            mUserDataPresenter.showProgress();
            SyncTimeManager.getInstance(mAppContext).saveSyncTimeNow(getClass().getName());
        }
        mRefreshLayout.d(1000);
    }

    @Override
    public void onLoadMore() {
        mRefreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void onEvent2(Object data) {
        DebugLogger.logDebug(TAG, "Data Changed");
        // Reloads owner data with the same flag choice as onResume whenever the registry reports a
        // change.
        if (mUacOwner == null || StatusFlags.typeTwo.equals(mUacOwner.getFlag())) {
            mUserDataPresenter.showOwnerInfo(mDeviceID, mOwnerId, modelId, StatusFlags.typeTwo);
        } else if (StatusFlags.typeThree.equals(mUacOwner.getFlag())) {
            mUserDataPresenter.showOwnerInfo(mDeviceID, mOwnerId, modelId, StatusFlags.typeThree);
        }
    }

    @Override
    public void showOwners(boolean result, List<SmartDeviceOwner> list) {
        DebugLogger.logDebug(TAG, "Check TempOwnerListFromDbResult result: " + result + "; list: " + list);
        // Opens add-member under request 10001 while the list is null or has fewer than 30 owners;
        // at 30 or more only the limit toast appears. The result flag is only logged.
        if (list == null || list.size() < 30) {
            Intent intent = new Intent(this, AddMemberActivity.class);
            intent.putExtra("mode_operation", 3);
            intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
            intent.putExtra("action_type", 1);
            startActivityForResult(intent, 10001);
        } else {
            showShortToastRes(R.string.device_manager_device_owner_count_tip);
        }
    }

    @Override
    public void showDeviceInfo(SmartDeviceInfo deviceInfo) {
        // Passes the current, fetched and catalogue device info to the bind presenter, which
        // answers through onNeedBind, onDeviceBound, onBindSuccess or onCheckError.
        mBindPresenter.checkNeedBind(mSmartDeviceInfo, deviceInfo, mAddDeviceInfo);
    }

    @Override
    public void onNeedBind() {
        // Shows the loading dialog while binding; each of the other bind callbacks calls
        // hideLoading2.
        showLoadingDialogCancelable(false, 1, "");
    }

    @Override
    public void onDeviceBound(SmartDeviceInfo info) {
        // Adopts the already bound device and uploads the record; the upload finishes in
        // onRecordUploaded.
        hideLoading2();
        mSmartDeviceInfo = info;
        mDeviceID = mSmartDeviceInfo.getDeviceId();
        modelId = mSmartDeviceInfo.getModelId();
        mMeasurePresenter.uploadDataRecord();
    }

    @Override
    public void onBindSuccess(SmartDeviceInfo info) {
        // Same as onDeviceBound, but also sets RESULT_OK with the new device so the launching
        // screen receives it when this one finishes.
        hideLoading2();
        mSmartDeviceInfo = info;
        mDeviceID = mSmartDeviceInfo.getDeviceId();
        modelId = mSmartDeviceInfo.getModelId();
        Intent intent = new Intent();
        intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
        setResult(Activity.RESULT_OK, intent);
        mMeasurePresenter.uploadDataRecord();
    }

    @Override
    public void onCheckError() {
        hideLoading2();
    }

    @Override
    public void onRecordUploaded(String deviceId, BodyFatWeighDataRecord record) {
        DebugLogger.logInfo(TAG, "Jump to ScaleReportActivity");
        // Opens the report for the uploaded record with FLAG_ACTIVITY_CLEAR_TOP, passing the
        // device id under mode_operation where other launches pass "1".
        Intent intent = new Intent(getApplicationContext(), ScaleReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("smartDeviceOwner", mUacOwner);
        intent.putExtra("smartDeviceinfo", mSmartDeviceInfo);
        intent.putExtra("newscalereport", record);
        intent.putExtra("mode_operation", deviceId);
        intent.putExtra("scalereportsendtype", StatusFlags.limitTen);
        startActivity(intent);
    }


    private void checkScanPrerequisites() {
        /*
         * 判断是否具备扫描设备的条件，需要定位开关打开，蓝牙开关打开，需要有相关权限。
         * 1. 检查定位服务是否打开。
         * 2. 检查蓝牙是否打开，没打开请求打开。
         * 3. 权限检查。
         */
        DebugLogger.logInfo(TAG, "Check Location switch Bluetooth switch And Permission");
        if (!LocationHelper.isLocationEnabled(this)) {
            // The negative button passes a null listener; the settings button opens location
            // settings, whose return arrives as request 1004.
            showConfirmDialog(R.string.tips_scale_scan_error,
                    R.string.tips_scale_scan_need_location_service,
                    com.mivaro.health.running.R.string.title_negative, com.mivaro.health.running.R.string.tips_goto_setting,
                    Gravity.START, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationHelper.openLocationSettings(VTUserDataDetailActivity.this, 1004);
                        }
                    });
        } else {
            // The Bluetooth request returns as 1002; only when both location and Bluetooth are on
            // does it go on to the permission step.
            if (!BluetoothUtils.isBluetoothEnabled(this)) {
                BluetoothUtils.requestEnableBluetooth(this, 1002);
            } else {
                checkPermissionAndScan();
            }
        }
    }

    //要求用户开启定位权限
    private void checkPermissionAndScan() {
        // The explanation dialog appears until the user confirms it once; the confirmation is
        // stored in ConfigPrefs, so later calls go straight to the scan, while the exit button
        // closes the screen.
        if (!ConfigPrefs.getBoolean(getApplicationContext(), "key_bluetooth_scan_location_permission", false)) {
            // Returning early keeps repeated calls, such as one on each onResume, from stacking
            // dialogs.
            if (mPermissionRequestDialog != null && mPermissionRequestDialog.isShowing()) {
                return;
            }
            mPermissionRequestDialog = showConfirmDialog(0,
                    R.string.common_dialog_bluetooth_scan_location_permission_description,
                    R.string.title_exit, R.string.title_confirm,
                    Gravity.LEFT, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //保存标记点已经提示过，不再重复提示
                            ConfigPrefs.saveBoolean(getApplicationContext(), "key_bluetooth_scan_location_permission", true);
                            startBluetoothScan();
                        }
                    });
        } else {
            startBluetoothScan();
        }
    }

    // 开始蓝牙扫描
    private void startBluetoothScan() {
        // Request code 3 ties the answer to onActivityResult; after a grant, scanning starts only
        // if the scale device is still available.
        PermissionManager.requestPermissions(this,
                3,
                "BluetoothDeviceScanActivity",
                mNeedCheckPermissions,
                null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        boolean isOpen = ((BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale")).isAvailable();
                        if (isOpen) {
                            mMeasurePresenter.startScanDevice();
                        }
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        DebugLogger.logDebug(TAG, "On Pause");
        // Pairs with onResume, which registers these two listeners each time the screen resumes.
        mMeasurePresenter.unregisterBtAdapterStatusReceiver();
        mMeasurePresenter.unregisterBleEnabledListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(TAG, "On Destroy");
        // Undoes the registrations from initData and initAdapter, releases the scale device and
        // clears both listeners set on the refresh layout in initListeners.
        mBodyFatScaleManager.release();
        mBodyFatScaleManager.unregisterListeners();
        mMeasurePresenter.unregisterDeleteReceiver();
        BroadcastRegistry.getInstance().unregister(this);
        mRefreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        mRefreshLayout.setRefreshCallBack(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOwnerInfoUpdateReceiver);
    }

    /**
     * Applies an owner broadcast only when its id equals the current mOwnerId; a missing owner
     * extra or another owner's id is ignored, and while mOwnerId is null no broadcast matches.
     */
    private class OwnerInfoUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmartDeviceOwner ownerInfo = intent.getParcelableExtra("smartDeviceOwner");
            if (ownerInfo != null) {
                DebugLogger.logDebug(this, "OwnerInfoUpdateBroadcastReceiver onReceive mOwnerId:" + mOwnerId + " update ownerId:" + ownerInfo.getOwnerId());
                if (ownerInfo.getOwnerId().equals(mOwnerId)) {
                    updateOwner(ownerInfo);
                }
            }
        }
    }
}
