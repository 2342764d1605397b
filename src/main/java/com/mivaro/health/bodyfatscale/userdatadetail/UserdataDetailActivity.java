/*
 * Shows one body-fat scale and its selected owner: the latest indicator values, an indicator grid,
 * a weight trend chart and the Bluetooth connection label. The scale arrives as the
 * "smartDeviceinfo" extra and is passed on to every page opened from here. onCreate must run
 * findViews, then initDeviceInfo, then initPresenters, then registerOwnerReceiver, because each
 * step uses fields set by the one before. UserDataDetailPresenter loads the data and calls back
 * showList, showTrendData and showIndicators, while DeviceConnectPresenter handles the scale
 * connection and calls back onConnectStateChanged, onDeviceConnected and onReportSuccess.
 * smartDeviceOwner and ownerId are shared state, changed by owner-switch results and by the local
 * owner-update broadcast.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.Manifest;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.addmember.AddMemberActivity;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDetailHeadBean;
import com.mivaro.health.bodyfatscale.devicemeasure.icomon.IcomonMeasureActivity;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.bodyfatscale.ownerlist.OwnerListActivity;
import com.mivaro.health.bodyfatscale.report.ScaleReportActivity;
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
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastObserver;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastRegistry;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.mobile.commonview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情页
 */
public class UserdataDetailActivity extends BaseActivity implements com.scwang.smartrefresh.layout.e.c, UserDetailContract.UserDetailDataView, CustomSmartRefreshLayout.OnRefreshListener, BroadcastObserver {

    /**
     * Log tag made of the device manager prefix followed by the class name.
     */
    private static final String LOG_TAG = DeviceManagerConstants.LOG_TAG_PREFIX + "UserdataDetailActivity";

    /**
     * 展示设备详情的适配器
     */
    private UserDataDetailAdapter adapter;
    /**
     * Created in initPresenters. It opens pages, loads detail data and fills the owner header
     * views, and createReleasables hands it back to BaseActivity.
     */
    private UserDetailContract.UserDetailActivityView presenter;
    /**
     * 设备信息
     */
    private SmartDeviceInfo smartDeviceInfo;
    /**
     * 子用户对象
     */
    private SmartDeviceOwner smartDeviceOwner;

    /**
     * Set in initDeviceInfo and used as the page title. If no device extra arrives it stays null
     * and the title is set to null.
     */
    private String deviceNickname;
    private CustomSmartRefreshLayout refreshLayout;
    private View navigationBackView;
    private TextView titleView3;
    /**
     * 蓝牙连接状态
     */
    private TextView connectStatusView;
    private CircleImageView userAvatarView;
    private ImageView accountMultTipView;
    private View accountLayout;
    /**
     * 账户Id
     */
    public String ownerId;
    private View headContainerView;
    private View chartTopPaddingView;
    private View chartView;
    private TextView upTipView;
    private RecyclerView contentRecyclerView;
    private Context context;
    private SimpleWeightChartView weightChartView;
    private TextView weightView;
    private TextView measureDataView;
    private TextView bmiView;
    private TextView fatResultView;
    private TextView muscleResultView;
    private TextView scoreView;
    private TextView descriptionView;
    private View bannerDefaultView;
    /**
     * Written by showTrendData and showIndicators. The banner click handler reads it to decide
     * whether to show the "no data" toast.
     */
    private boolean hasChartData;
    private View tipMoreView;
    private CircleImageView headIconView;
    private ImageView genderIconView;
    private TextView nameView;
    private View switchOwnerLayout;
    private View historyLayout;
    private View addMemberLayout;
    private GridLayoutManager layoutManager;
    /**
     * 当前是否连接设备标志位，默认为false
     */
    private boolean scaleConnected = false;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 设备模式ID
     */
    public String modelId;
    /**
     * Built with deviceId and modelId, so initDeviceInfo must have run first. It owns the
     * Bluetooth and delete receivers, which are registered in onResume and registerOwnerReceiver
     * and removed in onPause and onDestroy.
     */
    private DeviceConnectPresenter dataManager;
    private View contentLayout;
    private View errorLayout;
    private TextView errorTitleView;
    private TextView errorContentView;
    /**
     * Starts true, so the first empty result in showList starts one measurement. startMeasure and
     * any non-empty showList set it to false, so later empty results never launch the measure page
     * again.
     */
    private boolean shouldAutoMeasure = true;
    /**
     * 是否进入到测量页面
     */
    private boolean enterMeasurePage;
    /**
     * Found under the key "user". It supplies the user id that is logged and the access token
     * handed to the scale device in initDeviceInfo.
     */
    private UserService2 userService;
    /**
     * Registered with LocalBroadcastManager in registerOwnerReceiver and unregistered in
     * onDestroy.
     */
    private OwnerInfoUpdateReceiver ownerInfoReceiver;

    /**
     * 需请求的定位权限
     */
    private String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Kept so that checkLocationPermission returns early while an earlier explanation dialog is
     * still showing, instead of opening a second one.
     */
    private CommonAlertDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdata_detail);
        // Read before anything else so that the end of onCreate can decide whether to start a
        // measurement at once.
        enterMeasurePage = getIntent().getBooleanExtra("enterMeasurePage", false);
        // The application context outlives this activity. Toasts, the grid layout manager and the
        // network checks in the refresh handler use it, so it must be assigned before findViews.
        context = getApplicationContext();
        userService = (UserService2) ServiceLocator.getService("user");
        // findViews must run before initDeviceInfo, which writes to connectStatusView, and before
        // bindListeners, which attaches listeners to the views.
        findViews();
        // Sets deviceId and modelId, which initPresenters passes to DeviceConnectPresenter.
        initDeviceInfo();
        setTitleText(deviceNickname);
        bindListeners();
        initPresenters();
        // Calls dataManager.registerDeleteReceiver, so it must follow initPresenters.
        registerOwnerReceiver();
        // When the caller asked for the measure page, a measurement is tried right away.
        // startMeasure then sets enterMeasurePage back to false.
        if (enterMeasurePage){
            startMeasure();
        }
    }

    /**
     * Creates both presenters and loads the SDK for the scale model. It then starts the Bluetooth
     * and location check and registers this activity as a BroadcastObserver, so that onEvent2
     * receives data changes until onDestroy unregisters it.
     */
    private void initPresenters() {
        presenter = new UserDataDetailPresenter(this, getApplicationContext());
        dataManager = new DeviceConnectPresenter(this, getApplication(), deviceId, modelId);
        dataManager.initBleSdk2(modelId);
        // Either asks the user to turn on Bluetooth (request 1002) or moves on to the location
        // permission step. Both paths return through onActivityResult or the permission callback
        // and end in refreshConnectState.
        checkLocationService();
        //注册数据观察者
        BroadcastRegistry.getInstance().register(this);
        presenter.showEmpty();
    }

    /**
     * 注册属主信息变化广播接收器
     */
    private void registerOwnerReceiver() {
        // The delete receiver is unregistered in onDestroy.
        dataManager.registerDeleteReceiver();
        // 注册属主信息变化广播接收器
        ownerInfoReceiver = new OwnerInfoUpdateReceiver();
        // Only broadcasts with this exact action reach OwnerInfoUpdateReceiver. That receiver then
        // ignores owners whose id differs from ownerId.
        IntentFilter filter = new IntentFilter("com.mivaro.health.action.OWNER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(ownerInfoReceiver, filter);
    }

    /**
     * 读取传入的设备信息
     */
    private void initDeviceInfo() {
        // "smartDeviceinfo", with a lower-case i, is the key used for every intent this activity
        // sends or reads.
        smartDeviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        // Without the extra, deviceId, modelId and the nickname stay null and are passed on as
        // null.
        if (smartDeviceInfo != null) {
            deviceId = smartDeviceInfo.getDeviceId();
            modelId = smartDeviceInfo.getModelId();
            // An empty nickname falls back to the device name. For example, nickname "" and device
            // name "Scale A" give the title "Scale A".
            deviceNickname = !TextUtils.isEmpty(smartDeviceInfo.getNickName()) ? smartDeviceInfo.getNickName() : smartDeviceInfo.getDeviceName();
            // The label shows "disconnected" until onConnectStateChanged reports the real state.
            String connectStatus = getResources().getString(R.string.userdata_actionbar_disconnect_status);
            connectStatusView.setText(connectStatus);
            connectStatusView.setTextColor(getResources().getColor(R.color.sub_title2_color));
        }
        DebugLogger.logDebug(this, "userId:" + userService.getUserId());
        // The cast relies on the registry returning a BodyFatScaleDevice for "Body_fat_scale".
        // startMeasure and refreshConnectState repeat the same lookup.
        BodyFatScaleDevice device = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // The scale device is initialized with the user's access token before any presenter
        // exists.
        device.init(getBaseContext(), userService.getAccessToken());
    }

    private void findViews() {
        refreshLayout = findViewById(R.id.userdata_detail_refes_srl);
        navigationBackView = findViewById(R.id.navigationBack_iv);
        titleView3 = findViewById(R.id.userdatadetail_atcionbar_content_tv);
        connectStatusView = findViewById(R.id.userdataDetail_atcionbar_connect_status);
        userAvatarView = findViewById(R.id.useraccount_iv);
        accountMultTipView = findViewById(R.id.account_mult_tip);
        accountLayout = findViewById(R.id.account_layout);
        headContainerView = findViewById(R.id.userdata_head_containt);
        chartTopPaddingView = findViewById(R.id.userdata_detail_chart_top_padding_view);
        chartView = findViewById(R.id.userdata_detail_chart);
        upTipView = findViewById(R.id.userdata_detail_up_tip);
        contentRecyclerView = findViewById(R.id.userdata_detail_containt_rv);
        weightChartView = findViewById(R.id.userdataui_linechart_layout);
        weightView = findViewById(R.id.data_deteail_weight_tv);
        measureDataView = findViewById(R.id.data_detail_measure_data);
        bmiView = findViewById(R.id.data_detail_bmi_resut_tv);
        fatResultView = findViewById(R.id.data_detail_fat_result_tv);
        muscleResultView = findViewById(R.id.data_detail_muscle_result_tv);
        scoreView = findViewById(R.id.userdata_detail_score);
        descriptionView = findViewById(R.id.data_detail_description_tv);
        bannerDefaultView = findViewById(R.id.userdataui_banner_default);
        tipMoreView = findViewById(R.id.userdata_detail_tip_more);
        headIconView = findViewById(R.id.user_head_icon_iv);
        genderIconView = findViewById(R.id.user_gender_icon_im);
        nameView = findViewById(R.id.user_name_tv);
        switchOwnerLayout = findViewById(R.id.user_switch_ll);
        historyLayout = findViewById(R.id.ll_user_history);
        addMemberLayout = findViewById(R.id.ll_add_member);
        contentLayout = findViewById(R.id.userdata_detail_content_ll);
        errorLayout = findViewById(R.id.userdata_detail_error_ll);
        errorTitleView = findViewById(R.id.userdata_detail_error_message_title);
        errorContentView = findViewById(R.id.userdata_detail_error_message_content);
        contentRecyclerView.setFocusableInTouchMode(false);
        adapter = new UserDataDetailAdapter();
        // The indicator grid has three columns. It uses the application context assigned in
        // onCreate.
        layoutManager = new GridLayoutManager(context, 3);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);
        navigationBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation is handled by the presenter rather than by finish().
                presenter.showActivity(UserdataDetailActivity.this);
            }
        });
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                // Opens the settings page by an explicit component name. Request code 1000 comes
                // back to onActivityResult, which reads "current_device_nickname" into the title
                // and the device object.
                intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.ui.homeadjust.moresetting.MoreSettingActivity"));
                presenter.startActivityWith(UserdataDetailActivity.this, intent, 1000);
            }
        });
        headContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report opens only when the weight text is not "0.0", the value showList
                // writes when there are no records.
                if (!"0.0".equals(weightView.getText())) {
                    Intent intent = new Intent(UserdataDetailActivity.this, ScaleReportActivity.class);
                    DebugLogger.logDebug(LOG_TAG, "UserdataDetailActivity mUserdataHeadContaintView setOnClickListeners mSmartDeviceInfo: " + smartDeviceInfo + "; mOwnerId:" + ownerId + "mdeviceID:" + deviceId);
                    intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                    intent.putExtra("smartDeviceOwner", smartDeviceOwner);
                    // Mode "1" is used by all three report entries on this page. onReportSuccess
                    // instead forwards whatever mode the presenter gives it.
                    intent.putExtra("mode_operation", "1");
                    presenter.startActivityWith(UserdataDetailActivity.this, intent);
                }
            }
        });
        //顶部引导文字
        upTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual start that ignores shouldAutoMeasure. startMeasure still resets that
                // flag.
                startMeasure();
            }
        });
        //下方指标点击进入测量报告
        adapter.setItemClickListener(new UserDataDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                // Tapping any grid item opens the same report as the header, with no item-specific
                // extras.
                Intent intent = new Intent(UserdataDetailActivity.this, ScaleReportActivity.class);
                DebugLogger.logDebug(LOG_TAG, "UserdataDetailActivity mUserdataDetailAdapter setOnClickListeners mSmartDeviceInfo: " + smartDeviceInfo + "; mOwnerId:" + ownerId + "mdeviceID:" + deviceId);
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                intent.putExtra("smartDeviceOwner", smartDeviceOwner);
                intent.putExtra("mode_operation", "1");
                presenter.startActivityWith(UserdataDetailActivity.this, intent);
            }
        });
        //线性图表点击跳转健康走势页面
        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trend page gets only the device and not the current owner.
                Intent intent = new Intent(UserdataDetailActivity.this, UserDetailHealthTrendActivity.class);
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                presenter.startActivityWith(UserdataDetailActivity.this, intent);
            }
        });
        bannerDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reacts only while no trend data is shown; once chart data exists, clicking does
                // nothing.
                if (!hasChartData) {
                    Toast.makeText(context, R.string.userdata_none_data, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tipMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserdataDetailActivity.this, ScaleReportActivity.class);
                DebugLogger.logDebug(LOG_TAG, "UserdataDetailActivity mTipMoreView setOnClickListeners mSmartDeviceInfo: " + smartDeviceInfo + "; mOwnerId:" + ownerId + "mdeviceID:" + deviceId);
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                intent.putExtra("smartDeviceOwner", smartDeviceOwner);
                intent.putExtra("mode_operation", "1");
                presenter.startActivityWith(UserdataDetailActivity.this, intent);
            }
        });
        //账户view点击
        switchOwnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserdataDetailActivity.this, OwnerListActivity.class);
                // Request 1001 comes back either as RESULT_OK with a new owner, or with result
                // code 10001 or 10002 for an owner that was edited or deleted.
                intent.putExtra("action_type", 1);
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                intent.putExtra("smartDeviceOwner", smartDeviceOwner);
                startActivityForResult(intent, 1001);
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserdataDetailActivity.this, HistoryActivity.class);
                // The history page is given feature type "1" together with the current device and
                // owner.
                intent.putExtra("historyscalereportfeaturetype", "1");
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                intent.putExtra("smartDeviceOwner", smartDeviceOwner);
                startActivity(intent);
            }
        });
        //添加成员
        addMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.hideEmpty();
            }
        });
    }

    /**
     * 开始测量
     */
    private void startMeasure() {
        // Both flags are cleared before any check, so a failed attempt is never retried by the
        // automatic path in showList or by the launch extra.
        shouldAutoMeasure = false;
        enterMeasurePage = false;
        // Read up front, but it only matters once Bluetooth and permission have passed.
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(this);
        BodyFatScaleDevice device = (BodyFatScaleDevice) DeviceManager.getInstance()
                .getDeviceByType("Body_fat_scale");
        // Requires the scale device's isConnected() check (refreshConnectState turns Bluetooth on
        // when it is false) and the fine-location permission. If either fails, the Bluetooth and
        // permission flow runs instead, and it ends in refreshConnectState rather than opening the
        // measure page.
        if (device.isConnected() && !PermissionUtils.lacksPermissions(this, locationPermissions)) {
            if (!isNetworkConnected) {
                showShortToastRes(R.string.msg_network_not_connected);
            } else {
                // A connection is requested only if onDeviceConnected has not reported the scale
                // as connected. The measure page opens in both cases.
                if (!scaleConnected) {
                    dataManager.startConnectDevice();
                }
                Intent intent = new Intent(this, IcomonMeasureActivity.class);
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                intent.putExtra("smartDeviceOwner", smartDeviceOwner);
                presenter.startActivityWith(UserdataDetailActivity.this, intent);
            }
        } else {
            checkLocationService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(LOG_TAG, "onResume");
        // A null owner or a typeTwo owner loads typeTwo details, and a typeThree owner loads
        // typeThree. Any other flag loads nothing. onEvent2 follows the same rule.
        if (smartDeviceOwner != null && !StatusFlags.typeTwo.equals(smartDeviceOwner.getFlag())) {
            if (StatusFlags.typeThree.equals(smartDeviceOwner.getFlag())) {
                presenter.showDetail(deviceId, ownerId, modelId, StatusFlags.typeThree);
            }
        } else {
            presenter.showDetail(deviceId, ownerId, modelId, StatusFlags.typeTwo);
        }
        // The owner header is refreshed on every resume. This picks up owners that
        // onActivityResult or the receiver set while the activity was in the background.
        presenter.showOwnerIcon(headIconView, smartDeviceOwner);
        presenter.showOwnerAvatar(genderIconView, smartDeviceOwner);
        presenter.showOwnerName(nameView, smartDeviceOwner);
        // The current owner must be set before dataManager.startMeasure below.
        dataManager.setOwner(smartDeviceOwner);
        // Registered on every resume. The Bluetooth adapter receiver below is paired with
        // unregisterBtAdapterStatusReceiver in onPause.
        this.dataManager.registerEnabledStateListener();
        //注册蓝牙适配器状态变化广播接收器
        this.dataManager.registerBtAdapterStatusReceiver2();
        presenter.showToast(getClass().getName());
        // Each resume restarts the measurement flow for this model and device.
        dataManager.startMeasure(modelId, deviceId);
    }

    /**
     * Runs after location permission is granted, or after request 3 returns result 10010. If
     * Bluetooth is off it asks the device to enable it and shows a toast, then syncs the page with
     * the device's real connection.
     */
    public void refreshConnectState() {
        //获取设备连接状态
        BodyFatScaleDevice device = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        if (!device.isConnected()) {
            device.enableBluetooth();
            showShortToastRes(R.string.ble_off);
        }
        //获取设备是否已连接
        boolean deviceConnected = device.isDeviceConnected(deviceId);
        // Both callbacks are called directly, so the label and scaleConnected match the state just
        // queried before a connection or measurement starts.
        onConnectStateChanged(deviceConnected);
        onDeviceConnected(deviceConnected);
        // A disconnected scale gets a connection attempt, and a connected scale goes straight to
        // measuring.
        if (!deviceConnected) {
            dataManager.startConnectDevice();
        } else {
            dataManager.startMeasure(modelId, deviceId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLogger.logDebug(LOG_TAG, "onPause");
        //反注册蓝牙适配器状态广播接收器
        this.dataManager.unregisterBtAdapterStatusReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate: the delete receiver, the data observer, the
        // refresh callbacks and the local owner receiver.
        super.onDestroy();
        //反注册删除设备的广播接收器
        this.dataManager.unregisterDeleteReceiver();
        //反注册数据观察者
        BroadcastRegistry.getInstance().unregister(this);
        //释放刷新控件的回调
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        refreshLayout.setRefreshCallBack(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ownerInfoReceiver);
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Returns dataManager and presenter, in that order, as the objects BaseActivity releases.
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(dataManager);
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void setTitleText(String text) {
        titleView3.setText(text);
    }

    /**
     * list must hold the header beans at index 0 and the grid rows at index 1. A null or empty
     * list resets every header value to its placeholder and shows the "no data" error.
     */
    @Override
    public void showList(List list) {
        if (list == null || list.size() == 0) {
            // The automatic measurement happens only on the first empty result, because
            // startMeasure sets shouldAutoMeasure to false.
            if (shouldAutoMeasure) {
                startMeasure();
            }
            // "0.0" is the placeholder that the header click handler checks before opening a
            // report.
            weightView.setText("0.0");
            measureDataView.setText("");
            bmiView.setText("0");
            fatResultView.setText("0");
            muscleResultView.setText("0");
            adapter.setItems(null);
            chartView.setVisibility(View.GONE);
            chartTopPaddingView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorTitleView.setText(R.string.report_error_message_no_data_title);
            errorContentView.setText(R.string.report_error_message_no_data_content);
        } else {
            //判定是否是游客，如果是则隐藏健康走势view
            if (smartDeviceOwner != null && StatusFlags.typeThree.equals(smartDeviceOwner.getFlag())) {
                // Owners flagged typeThree never see the trend chart, even when they have data.
                chartTopPaddingView.setVisibility(View.GONE);
                chartView.setVisibility(View.GONE);
            } else {
                chartView.setVisibility(View.VISIBLE);
                chartTopPaddingView.setVisibility(View.VISIBLE);
            }
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // Any non-empty result stops later empty results from starting a measurement
            // automatically.
            shouldAutoMeasure = false;
            // An unchecked cast: index 0 must be a list of UserDetailHeadBean.
            List<UserDetailHeadBean> data = (List<UserDetailHeadBean>) list.get(0);
            for (int i = 0; i < data.size(); i++) {
                UserDetailHeadBean headBean = data.get(i);
                String value = null;
                if (headBean != null) {
                    // An empty indicator value is shown as "0".
                    value = headBean.getIndicatorValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "0";
                    }
                }
                // The position decides the field: 0 is weight with its measure time, 1 is BMI, 2
                // is body fat and 3 is muscle. Entries after index 3 are ignored.
                if (i == 0) {
                    //体重
                    weightView.setText(value);
                    if (headBean != null) {
                        // getTime is converted with Long.valueOf and formatted by DateFormatter.
                        // The result is inserted into the measure-time string resource.
                        String result = DateFormatter.formatDateTime(Long.valueOf(headBean.getTime()));
                        String string = String.format(getResources().getString(R.string.userdata_header_measure_time), result);
                        measureDataView.setText(string);
                    }
                } else if (i == 1) {
                    //BMI
                    bmiView.setText(value);
                } else if (i == 2) {
                    //体脂率
                    fatResultView.setText(value);
                } else if (i == 3) {
                    //肌肉量
                    float muscle = Float.valueOf(value);
                    // A negative muscle value is shown as "60". For example, "-1.0" becomes "60"
                    // and "45.2" stays as it is.
                    if (muscle < 0) {
                        value = "60";
                    }
                    muscleResultView.setText(value);
                }
            }
            // The second list holds the indicator rows. The loop decides the page state only on
            // its last pass. It stays in "underweight" mode until some row after index 0 has a
            // non-empty value, and incompleteData ends up true only if index 1 is the last such row.
            // Example: values "62.0","","" show the underweight error; "62.0","21.5","" show
            // incomplete data; "62.0","21.5","18.3" show the content. An empty list runs no pass,
            // so the visibility set above stays.
            List<UserDataBaseBean> returnList = (List<UserDataBaseBean>) list.get(1);
            // The initial values here mean a list that contains only a weight row counts as
            // underweight.
            boolean weightOnly = true;
            boolean incompleteData = false;
            for (int i = 0; i < returnList.size(); i++) {
                UserDataBaseBean indicatorBean = returnList.get(i);
                if (indicatorBean != null) {
                    String value = indicatorBean.getIndicatorValue();
                    if (!TextUtils.isEmpty(value) && i > 0) {
                        incompleteData = i == 1;
                        weightOnly = false;
                    }
                }
                if (i == returnList.size() - 1) {
                    if (weightOnly) {
                        //体重
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTitleView.setText(R.string.report_error_message_underweight_title);
                        errorContentView.setText(R.string.report_error_message_content);
                        // Error states reset the muscle text to "0", replacing the value written
                        // by the header loop.
                        muscleResultView.setText("0");
                    } else {
                        if (incompleteData) {
                            contentLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            errorTitleView.setText(R.string.report_error_message_incomplete_data_title);
                            errorContentView.setText(R.string.report_error_message_incomplete_data_content);
                            muscleResultView.setText("0");
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The first three rows are removed from the list in place before the grid gets it. A
            // list of 5 leaves 2 items, and a list of 2 is passed whole. The removal changes the
            // list the presenter handed in.
            if (returnList.size() >= 3) {
                returnList.subList(0, 3).clear();
            }
            adapter.setItems(returnList);
        }
    }

    @Override
    public void showTrendData(List<ArrayList<String>> listMap) {
        // The trend needs a dates list at index 0 and a values list at index 1. Without both, the
        // banner replaces the chart.
        if (listMap == null || listMap.size() < 2) {
            hasChartData = false;
            bannerDefaultView.setVisibility(View.VISIBLE);
            weightChartView.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> dates = listMap.get(0);
        ArrayList<String> values = listMap.get(1);
        // When either list is empty only the flag is cleared, and the chart and banner visibility
        // stay as they were.
        if (dates.size() != 0 && values.size() != 0) {
            bannerDefaultView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.VISIBLE);
            weightChartView.setChartData(dates, values);
            hasChartData = true;
        } else {
            hasChartData = false;
        }
    }

    @Override
    public void showIndicators(List<ArrayList<String>> listMap) {
        // Unlike showTrendData, a missing or short list changes only the flag here and leaves the
        // banner and chart visibility alone.
        List<ArrayList<String>> lastMeasureData = listMap;
        if (listMap == null || listMap.size() < 2) {
            hasChartData = false;
            return;
        }
        ArrayList<String> dates = lastMeasureData.get(0);
        ArrayList<String> values = lastMeasureData.get(1);
        if (dates.size() != 0 && values.size() != 0) {
            bannerDefaultView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.VISIBLE);
            weightChartView.setChartData(dates, values);
            hasChartData = true;
        } else {
            hasChartData = false;
        }
    }

    @Override
    public void onBleError(String code) {
        // The error code string is shown as is, in a short toast.
        showShortToast(code);
    }

    @Override
    public void onReportSuccess(String mode, BodyFatWeighDataRecord bodyFatWeighDataRecord) {
        DebugLogger.logInfo(LOG_TAG, "Jump to ScaleReportActivity");
        // Opens the report for the record just measured, passing the current owner and device, the
        // presenter's mode and send type limitTen.
        Intent intent = new Intent(getApplicationContext(), ScaleReportActivity.class);
        // If a ScaleReportActivity is already in the task, the activities above it are cleared
        // instead of stacking a second report.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("smartDeviceOwner", smartDeviceOwner);
        intent.putExtra("smartDeviceinfo", smartDeviceInfo);
        intent.putExtra("newscalereport", bodyFatWeighDataRecord);
        intent.putExtra("mode_operation", mode);
        intent.putExtra("scalereportsendtype", StatusFlags.limitTen);
        startActivity(intent);
    }

    @Override
    public void hideTip() {
        refreshLayout.f(500);
    }

    @Override
    public void onConnectStateChanged(boolean deviceConnected) {
        // Connected shows the connected status in the green color resource. Disconnected shows the
        // same text and color that initDeviceInfo sets at start.
        String connectedStatus = getResources().getString(deviceConnected ? R.string.common_device_connect_status : R.string.userdata_actionbar_disconnect_status);
        DebugLogger.logDebug(LOG_TAG, "updataConnectStatus()---isConnect:" + deviceConnected + "---connectedStatus:" + connectedStatus);
        connectStatusView.setText(connectedStatus);
        if (deviceConnected) {
            connectStatusView.setTextColor(getResources().getColor(R.color.device_manager_color_10B410));
        } else {
            connectStatusView.setTextColor(getResources().getColor(R.color.sub_title2_color));
        }
    }

    @Override
    public void onDeviceConnected(boolean deviceConnected) {
        // startMeasure reads this flag to decide whether a new connection is needed.
        scaleConnected = deviceConnected;
    }

    /**
     * 更新属主信息
     */
    public void updateOwnerInfo(SmartDeviceOwner owner) {
        // A null owner is only logged, and the previous owner and ownerId stay in place.
        if (owner != null) {
            // Nothing is reloaded here. onResume, which follows the activity result, or onEvent2
            // picks up the new owner. ownerId is what OwnerInfoUpdateReceiver compares against.
            smartDeviceOwner = owner;
            ownerId = owner.getOwnerId();
        } else {
            DebugLogger.logDebug(LOG_TAG, "updataOwnerInfo()---owner:" + owner);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogger.logDebug(LOG_TAG, "onActivityResult :" + requestCode + " " + resultCode);
        // The result of the settings page opened from accountLayout.
        if (requestCode == 1000 && resultCode == RESULT_OK){//修改昵称成功
            String deviceName = data.getStringExtra("current_device_nickname");
            titleView3.setText(deviceName);
            smartDeviceInfo.setNickName(deviceName);
        } else if (requestCode == 1001 && resultCode == RESULT_OK) { // 切换属主
            // An owner switch with no result intent leaves the current owner unchanged.
            if (data == null) {
                return;
            }
            SmartDeviceOwner owner = data.getParcelableExtra("smartDeviceOwner");
            updateOwnerInfo(owner);
        } else if (requestCode == 3 && resultCode == 10010) { // 蓝牙连接状态
            refreshConnectState();
        } else if (requestCode == 1002) { // 开启蓝牙
            if (resultCode == RESULT_OK) {
                checkLocationPermission();
            }
        } else if ((requestCode == 10001 && resultCode == RESULT_OK) ||
                (requestCode == 1001 && (resultCode == 10001 || resultCode ==10002))) { // 编辑属主信息 OR 删除属主
            // Reached only for an AddMember result (10001 with RESULT_OK) or for 1001 with result
            // 10001 or 10002, since 1001 with RESULT_OK is handled above. A returned owner is
            // adopted and a measurement starts.
            SmartDeviceOwner owner = data.getParcelableExtra("smartDeviceOwner");
            if (owner != null) {
                updateOwnerInfo(owner);
                startMeasure();
            }
        }
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        // The explanation dialog appears until the user confirms it once, and ConfigPrefs stores
        // that choice. Later calls go straight to the system permission request.
        if (!ConfigPrefs.getBoolean(getApplicationContext(), "key_bluetooth_scan_location_permission", false)) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = showConfirmDialog(0,
                    R.string.common_dialog_bluetooth_scan_location_permission_description,
                    R.string.title_exit, R.string.title_confirm,
                    3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining the explanation closes this page.
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is saved before the request, so the dialog is not shown
                            // again even if the user then denies the permission.
                            ConfigPrefs.saveBoolean(getApplicationContext(), "key_bluetooth_scan_location_permission", true);
                            requestLocationPermission();
                        }
                    });
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // Request code 3 is used, and only the granted callback is handled. On grant the page
        // syncs its connection state.
        PermissionManager.requestPermissions(this, 3, "BluetoothDeviceScanActivity", locationPermissions, null, new PermissionCallback() {
            @Override
            public void onGranted() {
                refreshConnectState();
            }
        });
    }

    @Override
    public void a_(h refreshlayout) {
        // With a network, loading is hidden and the sync time is saved under this class name.
        // Without one, only the call to d(1000) below runs.
        boolean networkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug(LOG_TAG, "onRefresh()---networkConnected:" + networkConnected);
        if (networkConnected) {
            presenter.hideLoading();
            SyncTimeManager.getInstance(context).saveSyncTimeNow(getClass().getName());
        }
        refreshLayout.d(1000);
    }

    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onEvent2(Object data) {
        // Runs for every data change posted after initPresenters registered this observer. It
        // reloads details with the same owner-flag rule as onResume, but it does not refresh the
        // owner header or restart measurement.
        DebugLogger.logDebug(this, "body dataChanged");
        if (smartDeviceOwner != null && !StatusFlags.typeTwo.equals(smartDeviceOwner.getFlag())) {
            if (StatusFlags.typeThree.equals(smartDeviceOwner.getFlag())) {
                presenter.showDetail(deviceId, ownerId, modelId, StatusFlags.typeThree);
            }
        } else {
            presenter.showDetail(deviceId, ownerId, modelId, StatusFlags.typeTwo);
        }
    }

    /**
     * 判断添加用户个数，跳转到编辑用户页面
     */
    @Override
    public void showOwners(boolean result, List<SmartDeviceOwner> list) {
        DebugLogger.logDebug(LOG_TAG, "UserdataDetailActivity checkTempOwnerListFromDbResult result: " + result + "; list: " + list);
        // At most 30 owners are allowed. A null list counts as under the limit. Otherwise
        // AddMemberActivity opens with request 10001, and its result is handled in
        // onActivityResult.
        if (list != null && list.size() >= 30) {
            showShortToastRes(R.string.device_manager_device_owner_count_tip);
        } else {
            Intent intent = new Intent(UserdataDetailActivity.this, AddMemberActivity.class);
            intent.putExtra("mode_operation", 3);
            intent.putExtra("smartDeviceinfo", smartDeviceInfo);
            intent.putExtra("action_type", 1);
            startActivityForResult(intent, 10001);
        }
    }

    /**
     * 检测蓝牙开关
     */
    private void checkLocationService() {
        // Bluetooth comes first and uses request 1002. Only when it is on does the location
        // permission step run, directly.
        if (!BluetoothUtils.isBluetoothEnabled(this)) { // 先判断蓝牙开关
            BluetoothUtils.requestEnableBluetooth(this, 1002);
        } else { // 然后检查定位权限
            checkLocationPermission();
        }
    }

    /**
     * Handles the local owner-update broadcast registered in registerOwnerReceiver.
     */
    private class OwnerInfoUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SmartDeviceOwner smartDeviceOwner = intent.getParcelableExtra("smartDeviceOwner");
            if (smartDeviceOwner != null) {
                DebugLogger.logDebug(this, "OwnerInfoUpdateBroadcastReceiver onReceive mOwnerId:" + ownerId + " update ownerId:" + smartDeviceOwner.getOwnerId());
                // Only the owner currently shown is updated. While ownerId is null, no broadcast
                // matches.
                if (smartDeviceOwner.getOwnerId().equals(ownerId)) {
                    updateOwnerInfo(smartDeviceOwner);
                    // Passes the field that updateOwnerInfo just set, so DeviceConnectPresenter
                    // measures for the updated owner. The page data is not reloaded until the next
                    // onResume or onEvent2.
                    dataManager.setOwner(UserdataDetailActivity.this.smartDeviceOwner);
                    dataManager.startMeasure(modelId, deviceId);
                }
            }
        }
    }
}
