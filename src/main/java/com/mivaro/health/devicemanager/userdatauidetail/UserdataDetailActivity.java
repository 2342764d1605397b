/*
 * Shows one body-fat scale's latest readings, a weight chart and a grid of further indicators, and
 * sends taps to report, trend, settings and measurement screens. onCreate binds views, reads the
 * device from the launching Intent, and then builds the navigator and presenter. The presenter
 * fills the screen by calling back through the DetailView methods such as showHeadData,
 * showChartData, showTrendData, updateConnectStatus and setConnected. Each onResume reloads user
 * info, fetches data, checks Bluetooth and starts a connection when the scale is not connected.
 * The connected flag decides what the measure tip does, and hasChartData decides whether tapping
 * the empty banner shows a toast.
 */
package com.mivaro.health.devicemanager.userdatauidetail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.mivaro.health.chartlib.view.SimpleWeightChartView;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.device.factory.DeviceManagerFactory;
import com.mivaro.health.commonlib.device.manager.bodyfat.BodyFatScaleManager;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.utils.NetworkUtil;
import com.mivaro.health.commonlib.utils.RefreshTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.NoNetworkRefreshHeader;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.observer.bodydata.BodyDataObservable;
import com.mivaro.health.database.observer.bodydata.BodyDataObserver;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.bean.userdataui.UserDetailHeadBean;
import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;
import com.mivaro.health.devicemanager.devicemeasure.icomon.IcomonMeasureActivity;
import com.mivaro.health.devicemanager.report.ReportActivity;
import com.mivaro.health.devicemanager.utils.DateFormatUtil;
import com.mivaro.mobile.commonview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用户具体的健康数据
 */

public class UserdataDetailActivity extends BaseActivity implements com.scwang.smartrefresh.layout.e.c, CustomSmartRefreshLayout.RefreshCallBack, BodyDataObserver, UserdataDetailContract.DetailView {

    /**
     * Tag made of the module prefix and the simple class name; every LogUtil call here uses it
     * except the one in onDataChanged.
     */
    private static final String LOG_TAG = DeviceManagerConstants.LOG_TAG_PREFIX + UserdataDetailActivity.class.getSimpleName();

    private CustomSmartRefreshLayout refreshLayout;
    private TextView titleText;
    private CircleImageView avatarView;
    private ImageView multiTipIcon;
    private View backView;
    /**
     * Base context taken in onCreate; used for the grid layout manager, the navigator, refresh
     * headers, network checks and the no-data toast.
     */
    private Context context;
    private UserdataDetailAdapter dataAdapter;
    private TextView connectStatusText;
    /**
     * Header fields filled by showHeadData from the first four head beans: weight with its measure
     * time, BMI, fat with its unit, and muscle; scoreText and descriptionText are only bound here.
     */
    private TextView weightText, measureDataText, bmiText, fatResultText, muscleResultText,scoreText,descriptionText;
    /**
     * UI 面板
     */
    private View accountLayout, headContainer, chartLayout, moreTipView;
    private TextView upTipText;
    /**
     * Three-column grid that shows the second list passed to showHeadData.
     */
    private RecyclerView contentRecycler;
    private SimpleWeightChartView weightChart;
    private View defaultBannerView;
    private GridLayoutManager layoutManager;

    /**
     * 设备信息
     */
    public String modelId;
    /**
     * Read from the Intent's device info and left null when that extra is missing; passed to the
     * presenter, the connection checks and every screen started from here.
     */
    private String deviceId;
    private String nickName;
    /**
     * Parcelable read from the "smartDeviceinfo" extra; forwarded to the settings and measure
     * screens, and its nickname is replaced when the settings screen returns OK.
     */
    private SmartDeviceInfo deviceInfo;

    private UserdataDetailPresenter presenter;
    /**
     * Handles screen navigation, user-info and avatar loading, refresh and page tracking for this
     * activity.
     */
    private UserdataDetailContract.Navigator navigator;

    /**
     * 设备所属用户 id
     */
    public String ownerId;
    /**
     * 蓝牙连接状态
     */
    private boolean connected = false;
    /**
     * 图表数据是否存在
     */
    private boolean hasChartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdata_detail);
        // The order below matters: findViews must run before readIntent, which writes into
        // connectStatusText, and readIntent must run before initPresenters so the presenter
        // receives deviceId and modelId.
        context = getBaseContext();
        //获取控件
        this.findViews();
        //从 Intent 获取设备信息
        this.readIntent();
        //设置显示昵称
        this.setTitle(nickName);

        // Click handlers bound here read navigator and presenter only when clicked, so binding
        // them before initPresenters creates those objects is fine.
        this.bindListeners();
        this.initPresenters();
        //获取数据列表
        this.loadData();
    }

    /**
     * Creates the navigator and presenter from the values read out of the Intent, then registers
     * for body-data changes so onDataChanged is called; onDestroy holds the matching unregister.
     */
    private void initPresenters() {
        navigator = new UserdataDetailNavigator(this, context);
        presenter = new UserdataDetailPresenter(this, getApplication(), deviceId, modelId);

        AppUtils2.setContext(getApplicationContext());
        BodyDataObservable.getInstance().register(this);
    }

    /**
     * Starts the presenter once on creation; onResume, which follows right after, runs its own
     * fetch and queries as well.
     */
    private void loadData() {
        presenter.start();
    }

    /**
     * With no "smartDeviceinfo" extra nothing is set, so deviceId, modelId and nickName stay null
     * and the status text keeps its layout value. The nickname falls back to the device name when
     * it is null or empty. The status starts as the disconnected label plus the id, e.g.
     * "<disconnected label> <deviceId>", until onResume calls updateConnectStatus.
     */
    private void readIntent() {
        //获取 一些对象信息
        deviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        if (null != deviceInfo) {
            deviceId = deviceInfo.getDeviceId();
            modelId = deviceInfo.getModelId();
            //显示 昵称
            if (!TextUtils.isEmpty(deviceInfo.getNickName())) {
                nickName = deviceInfo.getNickName();
            } else {
                nickName = deviceInfo.getDeviceName();
            }
            String status = getResources().getString(R.string.userdata_actionbar_disconnect_status);
            connectStatusText.setText(status + " " + deviceId);
        }
    }

    private void findViews() {
        refreshLayout = findViewById(R.id.userdata_detail_refes_srl);
        backView = findViewById(R.id.navigationBack_iv);
        titleText = findViewById(R.id.userdatadetail_atcionbar_content_tv);
        connectStatusText = findViewById(R.id.userdataDetail_atcionbar_connect_status);

        avatarView = findViewById(R.id.useraccount_iv);
        multiTipIcon = findViewById(R.id.account_mult_tip);
        accountLayout = findViewById(R.id.account_layout);

        headContainer = findViewById(R.id.userdata_head_containt);
        chartLayout = findViewById(R.id.userdata_detail_chart);
        upTipText = findViewById(R.id.userdata_detail_up_tip);

        contentRecycler = findViewById(R.id.userdata_detail_containt_rv);

        weightChart = findViewById(R.id.userdataui_linechart_layout);

        weightText = findViewById(R.id.data_deteail_weight_tv);
        measureDataText = findViewById(R.id.data_detail_measure_data);

        bmiText = findViewById(R.id.data_detail_bmi_resut_tv);
        fatResultText = findViewById(R.id.data_detail_fat_result_tv);
        muscleResultText = findViewById(R.id.data_detail_muscle_result_tv);

        scoreText = findViewById(R.id.userdata_detail_score);
        descriptionText = findViewById(R.id.data_detail_description_tv);

        defaultBannerView = findViewById(R.id.userdataui_banner_default);
        moreTipView = findViewById(R.id.userdata_detail_tip_more);
        contentRecycler.setFocusableInTouchMode(false);

        dataAdapter = new UserdataDetailAdapter();
        // Three cells per row, so for example seven body indicators lay out as rows of 3, 3 and 1.
        layoutManager = new GridLayoutManager(context, 3);
        contentRecycler.setLayoutManager(layoutManager);
        contentRecycler.setAdapter(dataAdapter);


    }

    private void bindListeners() {
        refreshLayout.a(this);
        // Registers this activity so the layout can call setRefreshHeader.
        refreshLayout.setRefreshCallBack(this);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.goBack(UserdataDetailActivity.this);
            }
        });

        // Opens a settings screen in another package by explicit component name and passes the
        // device info under two keys; request code 1000 is the one onActivityResult checks to pick
        // up a changed nickname.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("smartDeviceinfo", deviceInfo);
                intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.ui.homeadjust.moresetting.MoreSettingActivity"));
                intent.putExtra("DeviceExtraConstant.EXTRA_SMART_DEVICE_INF", deviceInfo);
                navigator.startActivityForResult(UserdataDetailActivity.this, intent, 1000);
            }
        });


        // The header, a grid item and the "more" tip all open ReportActivity with the same
        // deviceId and ownerId extras.
        headContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserdataDetailActivity.this, ReportActivity.class);
                LogUtil.d(LOG_TAG, "mOwnerId:" + ownerId + "mdeviceID:" + deviceId);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("ownerId", ownerId);
                navigator.startActivity(UserdataDetailActivity.this, intent);
            }
        });

        // Checks run in order: network, then Bluetooth, then connection, and only the first failed
        // check acts. For example, with network up and Bluetooth on but no connection, it calls
        // connectDevice and shows the connect tip; when all three pass it opens the measure screen
        // with the device info.
        upTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkConnected = NetworkUtil.isNetworkConnected(UserdataDetailActivity.this);
                boolean isBleOn = ((BodyFatScaleManager) DeviceManagerFactory.getInstance().getDeviceManager("Body_fat_scale")).isBluetoothEnabled();
                if (!isNetworkConnected) {
                    showToastRes(R.string.msg_network_not_connected);
                } else if (!isBleOn) {
                    showToastRes(R.string.ble_off);
                } else if (!connected) {
                    presenter.connectDevice();
                    showToastRes(R.string.device_connect_tip);
                } else {
                    Intent intent = new Intent(UserdataDetailActivity.this, IcomonMeasureActivity.class);
                    intent.putExtra("smartDeviceinfo", deviceInfo);
                    navigator.startActivity(UserdataDetailActivity.this, intent);
                }
            }
        });
        dataAdapter.setOnItemClickListener(new UserdataDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(UserdataDetailActivity.this, ReportActivity.class);
                LogUtil.d(LOG_TAG, "mOwnerId:" + ownerId + "mdeviceID:" + deviceId);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("ownerId", ownerId);
                navigator.startActivity(UserdataDetailActivity.this, intent);
            }
        });

        // Opens the health trend screen for this device and owner.
        chartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserdataDetailActivity.this, UserDetailHealthTrendActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("ownerId", ownerId);
                navigator.startActivity(UserdataDetailActivity.this, intent);
            }
        });
        // The banner reacts only while hasChartData is false; otherwise a tap does nothing.
        defaultBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasChartData) {
                    Toast.makeText(context, R.string.userdata_none_data, Toast.LENGTH_SHORT).show();
                }
            }
        });

        moreTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserdataDetailActivity.this, ReportActivity.class);
                LogUtil.d(LOG_TAG, "mOwnerId:" + ownerId + "mdeviceID:" + deviceId);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("ownerId", ownerId);
                navigator.startActivity(UserdataDetailActivity.this, intent);
            }
        });
    }


    /**
     * Runs each time the screen comes to the foreground, including right after onCreate, so the
     * data and connection state are refreshed on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(LOG_TAG, "onResume");
        navigator.loadUserInfo(deviceId, ownerId, modelId);
        navigator.loadAvatar(avatarView);
        //get data
        presenter.fetchData(modelId);

        BodyFatScaleManager bodyFatScale = (BodyFatScaleManager) DeviceManagerFactory.getInstance().getDeviceManager("Body_fat_scale");
        // When Bluetooth is off it requests enabling and shows a toast, but still goes on to the
        // connection check below.
        if (!bodyFatScale.isBluetoothEnabled()) {
            //请求打开蓝牙
            bodyFatScale.enableBluetooth();
            showToastRes(R.string.ble_off);
        }
        //是否蓝牙连接
        boolean connected = bodyFatScale.isConnected(deviceId);

        // The local connected shadows the field; the status text and the field both take the fresh
        // value from the scale manager, and connectDevice is called on every resume while the
        // scale reports no connection.
        this.updateConnectStatus(connected);
        this.setConnected(connected);
        if (!connected)
            //连接蓝牙
            presenter.connectDevice();

        // The latest-data and chart queries are issued after the connection step, whatever its
        // result.
        presenter.queryLatestData();
        presenter.queryChartData();

        // The page is reported by the activity's full class name.
        navigator.onPageResumed(UserdataDetailActivity.this.getClass().getName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(LOG_TAG, "onPause");
        // Lets the presenter pause its work while the screen is hidden.
        presenter.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed first, then the activity leaves the body-data observers.
        presenter.destroy();
        BodyDataObservable.getInstance().unregister(this);

    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }


    /**
     * listData holds two lists: header beans at index 0 and grid beans at index 1. Null or empty
     * input changes nothing. A null bean gives a null value; an empty value shows "--" and an
     * empty unit shows "". For example, index 2 with value "23.5" and unit "%" shows "23.5%". Only
     * the fat field shows the unit, and beans past index 3 are ignored.
     */
    @Override
    public void showHeadData(List listData) {
        if (null != listData && listData.size() != 0) {
            List<UserDetailHeadBean> headData = (List<UserDetailHeadBean>) listData.get(0);
            for (int i = 0; i < headData.size(); i++) {
                UserDetailHeadBean bean = headData.get(i);
                String value = null;
                String unit = null;
                if (null != bean) {
                    value = bean.getIndicatorValue();
                    unit = bean.getIndicatorUnit();
                    value = TextUtils.isEmpty(value) ? "--" : value;
                    unit = TextUtils.isEmpty(unit) ? "" : unit;
                }

                if (0 == i) {
                    weightText.setText(value);
                    if (null != bean) {
                        // The bean's time is converted with Long.valueOf, formatted, and placed
                        // into the measure-time string resource.
                        String time = DateFormatUtil.formatDate(Long.valueOf(bean.getTime()).longValue());
                        String measureTiem = String.format(getResources().getString(R.string.userdata_header_measure_time), time);
                        measureDataText.setText(measureTiem);
                    }
                } else if (1 == i) {
                    bmiText.setText(value);
                } else if (2 == i) {
                    fatResultText.setText(value + unit);
                } else if (3 == i) {
                    muscleResultText.setText(value);
                }
            }


            // Passes the second list straight to the grid adapter.
            List<UserDetailHeadBean> body = (List<UserDetailHeadBean>) listData.get(1);
            dataAdapter.setData(body);
        }
    }


    /**
     * Expects dates at index 0 and weights at index 1. If either list is empty it clears
     * hasChartData and returns without touching visibility; with null or fewer than two lists it
     * shows the banner and hides the chart.
     */
    @Override
    public void showChartData(List<ArrayList<String>> listList) {
        if (null != listList && listList.size() >= 2) {
            //服务器 返回的数据
            ArrayList<String> dateList = listList.get(0);
            ArrayList<String> weightList = listList.get(1);
            if (0 == dateList.size() || 0 == weightList.size()) {
                hasChartData = false;
                return;
            }
            defaultBannerView.setVisibility(View.GONE);
            weightChart.setVisibility(View.VISIBLE);
            weightChart.setChartData(dateList, weightList);
            hasChartData = true;
        } else {
            hasChartData = false;
            defaultBannerView.setVisibility(View.VISIBLE);
            weightChart.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showChartData for non-empty data, but with null or fewer than two lists it only
     * clears hasChartData and leaves the banner and chart as they are.
     */
    @Override
    public void showTrendData(List<ArrayList<String>> listData) {

        if (null != listData && listData.size() >= 2) {
        //服务器 返回的数据
        ArrayList<String> dateList = listData.get(0);
        ArrayList<String> weightList = listData.get(1);
        if (0 == dateList.size() || 0 == weightList.size()) {
            hasChartData = false;
            return;
        }
        defaultBannerView.setVisibility(View.GONE);
        weightChart.setVisibility(View.VISIBLE);
        weightChart.setChartData(dateList, weightList);
        hasChartData = true;
        } else {
        hasChartData = false;
       }

    }

    @Override
    public void showToast(String msg) {
        // Shows the message through the base activity's text toast helper.
        showToastText(msg);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.f(500);
    }


    @Override
    public void updateConnectStatus(boolean isConnect) {
        Resources resources = getResources();
        String connectedStatus = isConnect ? resources.getString(R.string.userdata_actionbar_connect_status) : resources.getString(R.string.userdata_actionbar_disconnect_status);
        LogUtil.d(LOG_TAG, "updataConnectStatus()---isConnect:" + isConnect + "---connectedStatus:" + connectedStatus);
        connectStatusText.setText(connectedStatus + " " + deviceId);
    }

    @Override
    public void setConnected(boolean connected) {
        // Called by the presenter and by onResume; the measure-tip handler reads the value it
        // stores.
        this.connected = connected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(LOG_TAG, "onActivityResult :" + requestCode + " " + resultCode);
        // Acts only on request code 1000 with RESULT_OK; the returned nickname updates the title
        // and deviceInfo, so screens opened later receive the new name.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String deviceNickName = data.getStringExtra("current_device_nickname");
            titleText.setText(deviceNickName);
            deviceInfo.setNickName(deviceNickName);
        }
    }

    @Override
    public void a_(h refreshlayout) {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(context);
        LogUtil.d(LOG_TAG, "onRefresh()---networkConnected:" + isNetworkConnected);
        if (isNetworkConnected) {
            navigator.refresh();
            RefreshTimeManager.getInstance(context).updateRefreshTime(UserdataDetailActivity.this.getClass().getName());
        }
        refreshLayout.d(1000);
    }

    /**
     * Chooses the refresh header by network state; when offline it also shows the no-network
     * toast.
     */
    @Override
    public void setRefreshHeader() {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(context);
        LogUtil.d(LOG_TAG, "setRefreshHeader()---networkConnected:" + isNetworkConnected);
        if (isNetworkConnected) {
            ClassicsHeader header = new ClassicsHeader(context);
            refreshLayout.a(header);
        } else {
            showToastRes(R.string.msg_network_not_connected);
            NoNetworkRefreshHeader headerView = new NoNetworkRefreshHeader(context);
            refreshLayout.a(headerView);
        }
    }

    @Override
    public void onDataChanged(Object data) {
        LogUtil.d(this, "body dataChanged");
        navigator.loadUserInfo(deviceId, ownerId, modelId);
    }

    @Override
    public void onDataAdded() {
    }

    @Override
    public void onDataDeleted() {
    }
}
