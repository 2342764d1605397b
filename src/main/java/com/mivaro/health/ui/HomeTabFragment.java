/*
 * Runs the health home tab: a ring with today's steps and sport time against their targets,
 * distance and calorie totals, an ad banner, one bound-device card or a suggested product, and a
 * device update list. onActivityCreated binds the views and listeners, sizes the status bar, then
 * initData creates HomeTabPresenter, which loads data and answers through the
 * HomeContract.HomeListener callbacks that fill the views. Those callbacks store currentDevice and
 * adsList, and the click handlers later read them. The QR-scan and Bluetooth flows ask for
 * permissions through PermissionManager; their request codes come back in onActivityResult.
 * onDestroy undoes the registrations made in bindListeners and initData.
 */
package com.mivaro.health.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.bounddevice.HomeListAdapter;
import com.mivaro.health.bean.hometab.HealthInfoBean;
import com.mivaro.health.bean.hometab.MyDeviceBean;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.BluetoothUtils;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastObserver;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastRegistry;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.decoration.SpacingItemDecoration;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.home.HomeContract;
import com.mivaro.health.home.HomeTabPresenter;
import com.mivaro.health.httplib.bean.other.HttpAdsRespDetailBean;
import com.mivaro.health.initial.mvp.presenter.BodyFatDevicePresenter;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;
import com.mivaro.health.ui.webview.WebViewCommonActivity;
import com.mivaro.health.utils.GlideImageLoader;
import com.mivaro.health.view.ProgressCricleView;
import com.mivaro.mobile.stepcounter.step.service.StepService;
import com.mivaro.newstatistics.tools.StatisticConstant;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 Fragment
 */
public class HomeTabFragment extends BaseFragment implements View.OnClickListener,
        com.scwang.smartrefresh.layout.e.c, HomeContract.HomeListener, CustomSmartRefreshLayout.OnRefreshListener, BroadcastObserver,
        ProgressCricleView.ProgressClickListener, OnBannerListener {

    /**
     * Application context, assigned in initData. Click handlers and preference reads use it, so it
     * stays null until onActivityCreated has run.
     */
    private Context context;
    private String TAG = HomeTabFragment.class.getSimpleName();
    // 状态栏view
    private View statusBarView = null;
    // 下拉刷新
    private CustomSmartRefreshLayout refreshLayout = null;
    // 进度圆环
    private ProgressCricleView stepProgressCircle = null;
    // 二维码扫描
    private ImageView qrCodeScanIcon = null;
    // 菜单
    private ImageView setupIcon = null;

    // 累计公里数
    private TextView distanceText = null;
    // 累计卡路里
    private TextView calorieText = null;
    // 累计公里数布局
    private LinearLayout distanceLayout = null;
    // 累计卡路里布局
    private LinearLayout calorieLayout = null;

    // banner广告图片轮播
    private Banner banner;
    // 广告分布数组
    private List<HttpAdsRespDetailBean> adsList;
    // 广播接受器
    private BroadcastReceiver receiver = null;
    // 内容列表显示
    private RecyclerView contentRecyclerView = null;
    // 绑定的设备列表
    private HomeListAdapter deviceAdapter = null;
    // 绑定的设备列表更新item
    private List<HomeUpdateBean> homeUpdates = new ArrayList<>();
    // 我的设备信息
    private MyDeviceBean myDeviceBean = null;
    // 健康信息
    private HealthInfoBean healthInfoBean = null;
    // 智能设备信息
    private SmartDeviceInfo smartDeviceInfo = null;
    // 业务服务类
    private UserService2 userService = null;
    // 服务连接
    private ServiceConnection serviceConnection = null;
    // 计步服务
    private StepService stepService = null;
    // 首页与业务层相关的交互
    private HomeContract.HomeView homeTabPresenter;
    /**
     * Scale fetched from DeviceManager in initData. onResume reads its connection map to decide
     * which bound devices to measure.
     */
    private BodyFatScaleDevice bodyFatScaleDevice = null;
    /**
     * Presenter that onResume uses to start measurements on connected bound devices.
     * createReleasables also hands it to the base class.
     */
    private BodyFatDevicePresenter initialPresenter = null;
    // 当前显示的设备
    private SmartDeviceInfo currentDevice = null;


    //我的设备
    private LinearLayout myDeviceLayout = null;
    // 添加设备
    private TextView addDeviceText = null;
    // 我的设备图片
    private ImageView myDeviceImage = null;
    // 我的设备名字
    private TextView myDeviceName = null;
    // 我的设备最近有效连接时间
    private TextView myDeviceLatestTime = null;
    // 我的设备操作
    private TextView myDeviceOperate = null;
    // 多设备布局
    private LinearLayout moreDeviceLayout = null;
    // 多设备文字
    private TextView moreDeviceText = null;
    // 推荐设备
    private LinearLayout suggestedDeviceLayout = null;
    // 推荐设备图片
    private ImageView suggestedDeviceImage = null;
    // 推荐设备名字
    private TextView suggestedDeviceName = null;
    // 推荐设备操作
    private TextView suggestedDeviceOperate = null;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the base-class statistics flag. recordStatistic below is the override that
        // reports this screen's visits.
        statisticEnabled = true;
        DebugLogger.logDebug(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLogger.logDebug(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_house_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLogger.logDebug(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views must be bound first: bindListeners, adjustStatusBar and initData all dereference
        // the fields that bindViews assigns. initData runs last because it needs
        // contentRecyclerView, and the presenter callbacks it triggers write to the other views.
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        adjustStatusBar();
        initData();
    }

    protected void adjustStatusBar() {
        // The status-bar placeholder view is made exactly as tall as the system status bar. The
        // refresh layout is then pushed down by the same amount, so its content starts below that
        // bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        DebugLogger.logDebug(TAG, "dealView()---statusBarHeight:" + statusBarHeight);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);

        // From API 23 (M) the placeholder gets a light colour; older versions get plain black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
        } else {
            statusBarView.setBackgroundColor(Color.BLACK);
        }
        // These new FrameLayout params replace whatever the layout file set. The refresh layout
        // keeps match_parent in both directions plus a top margin equal to the status bar height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, statusBarHeight, 0, 0);
        refreshLayout.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLogger.logDebug(TAG, "onResume");
        // homeTabPresenter is created in initData, which the lifecycle runs in onActivityCreated
        // before any onResume. On every return to the tab, local data is redrawn after the
        // stale-refresh check.
        homeTabPresenter.autoRefreshIfStale();
        homeTabPresenter.refreshHomeTabFromLocal();
        // The map is keyed by device id, with the connection flag as the value. The raw cast lets
        // it be walked as String-to-Boolean entries.
        HashMap<String, Boolean> connectedDeviceMap = (HashMap) bodyFatScaleDevice.getConnectStatusMap();
        // Nothing is measured if the adapter was never created or the scale reports no map.
        if (null != deviceAdapter && null != connectedDeviceMap) {
            List<SmartDeviceInfo> boundDeviceList = deviceAdapter.getDeviceList();
            for (Map.Entry<String, Boolean> entry : connectedDeviceMap.entrySet()) {
                String deviceId = entry.getKey();
                boolean connectStatus = entry.getValue();
                DebugLogger.logDebug(TAG, "HomeTabFragment onResume deviceId: " + deviceId + "; connectStatus: " + connectStatus);
                if (connectStatus) {
                    // Every connected id is compared with every bound device, so the cost is
                    // connected × bound. A bound list that holds the same id twice starts the
                    // measurement twice.
                    for (SmartDeviceInfo smartDeviceInfo : boundDeviceList) {
                        String boundDeviceId = smartDeviceInfo.getDeviceId();
                        DebugLogger.logDebug(TAG, "HomeTabFragment onResume boundDeviceId: " + boundDeviceId);
                        // Bound devices with an empty or null id can never match and are skipped.
                        if (TextUtils.isEmpty(boundDeviceId)) continue;
                        if (boundDeviceId.equals(deviceId)) {
                            // Example: the map is {"A": true, "B": false} and the bound list holds
                            // devices A and C. Only A is measured, with A's model id.
                            initialPresenter.startMeasurement(smartDeviceInfo.getModelId(), deviceId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLogger.logDebug(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLogger.logDebug(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both calls mirror those in bindListeners, passing null where bindListeners passed this
        // fragment.
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        refreshLayout.setRefreshCallBack(null);
        // These undo, in turn, the receiver registration, the step-service binding and the step
        // callback set up through the presenter in initData.
        homeTabPresenter.unregisterBroadcastReceivers();
        homeTabPresenter.unbindStepService();
        homeTabPresenter.unregisterStepCallback();
        banner.releaseBanner();
        // Pairs with the register call in bindListeners, so onEvent2 stops arriving after
        // destruction.
        BroadcastRegistry.getInstance().unregister(this);
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> releasables = new ArrayList<>();
        releasables.add(homeTabPresenter);
        releasables.add(initialPresenter);
        return releasables;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 3 and 4 are the ones startQrScan and startBluetoothScan pass to
        // PermissionManager.requestPermissions. Any other code falls to default and is ignored.
        switch (requestCode) {
            case 3:
                // The scan resumes only if startQrScan had saved the "isClickQRCodeScanIcon" flag.
                // Nothing in this class resets that flag.
                if (resultCode == 10010
                        && ConfigPrefs.getBoolean(context, "isClickQRCodeScanIcon", false)) {
                    onQrScanGranted();
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    homeTabPresenter.handleIntent(data);
                }
                break;
            case 4:
                // Leads to the same device-detail screen that the granted Bluetooth permission
                // callback opens.
                if (resultCode == 10010) {
                    connectBoundDevice();
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    homeTabPresenter.applyHomeAdjustResult();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void autoRefresh() {
        /**
         * 下拉刷新完成
         */
        refreshLayout.p();
    }

    @Override
    public void onAdsLoaded(List<HttpAdsRespDetailBean> adsList) {
        // A null list is swapped for an empty one, so adsList is never null after this call.
        // OnBannerClick indexes this same list.
        this.adsList = adsList;
        if (this.adsList == null) {
            this.adsList = new ArrayList<>();
        }
        // The banner is made transparent once ads arrive. Images load through GlideImageLoader in
        // list order, so each banner position matches an adsList index.
        banner.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        banner.setImages(this.adsList)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
    }

    @Override
    public void showLoading() {
        showLoadingDialog(1);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        statusBarView = getView().findViewById(R.id.home_tab_status_bar_bg);
        refreshLayout = (CustomSmartRefreshLayout) getView().findViewById(R.id.main_page_refresh_layout);
        stepProgressCircle = (ProgressCricleView) getView().findViewById(R.id.step_progress_circle);
        qrCodeScanIcon = (ImageView) getView().findViewById(R.id.iv_home_qrcode_scan);
        setupIcon = (ImageView) getView().findViewById(R.id.iv_home_nav_setup);
        contentRecyclerView = (RecyclerView) getView().findViewById(R.id.rv_home_content_view);
        distanceText = (TextView) getView().findViewById(R.id.tv_distance);
        calorieText = (TextView) getView().findViewById(R.id.tv_calorie);
        distanceLayout = (LinearLayout) getView().findViewById(R.id.ll_distance);
        calorieLayout = (LinearLayout) getView().findViewById(R.id.ll_calorie);
        banner = (Banner) getView().findViewById(R.id.home_tab_banner_view);
        myDeviceLayout = (LinearLayout) getView().findViewById(R.id.ll_my_device_layout);
        addDeviceText = (TextView) getView().findViewById(R.id.tv_app_add_device);
        myDeviceImage = (ImageView) getView().findViewById(R.id.iv_my_device_img);
        myDeviceName = (TextView) getView().findViewById(R.id.tv_my_device_name);
        myDeviceLatestTime = (TextView) getView().findViewById(R.id.tv_my_device_latest_time);
        myDeviceOperate = (TextView) getView().findViewById(R.id.tv_my_device_operate);
        moreDeviceLayout = (LinearLayout) getView().findViewById(R.id.ll_more_device_layout);
        moreDeviceText = (TextView) getView().findViewById(R.id.tv_more_device);
        suggestedDeviceLayout = (LinearLayout) getView().findViewById(R.id.ll_suggested_device_layout);
        suggestedDeviceImage = (ImageView) getView().findViewById(R.id.iv_suggested_device_img);
        suggestedDeviceName = (TextView) getView().findViewById(R.id.tv_suggested_device_name);
        suggestedDeviceOperate = (TextView) getView().findViewById(R.id.tv_suggested_device_operate);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The application context rather than the activity is kept, so this field does not hold
        // the activity alive.
        context = getActivity().getApplicationContext();
        // The same lookup is repeated in onClick when checking the scale's connection.
        bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        initialPresenter = new BodyFatDevicePresenter(getActivity().getApplication());
        userService = (UserService2) ServiceLocator.getService("user");
        homeTabPresenter = new HomeTabPresenter(this);
        // Binding the step service here is undone by unbindStepService in onDestroy, as
        // registerBroadcastReceivers (receivers) is by unregisterBroadcastReceivers.
        homeTabPresenter.bindStepService();
        homeTabPresenter.initHomeData();
        homeTabPresenter.loadBoundDevices();
        homeTabPresenter.syncDeviceUserGuide();
        homeTabPresenter.syncSportDataAndStartStep(false);
        homeTabPresenter.registerBroadcastReceivers();
        // deviceAdapter is assigned only here. onUpdateListLoaded and refreshHomeCards dereference
        // it, so presenter calls that lead to those callbacks must come after this line, as
        // loadHomeList does.
        deviceAdapter = new HomeListAdapter(getContext());
        // Vertical scrolling is turned off for the list itself. Together with disabling focus in
        // touch mode, this keeps the list from taking scroll or focus away from the rest of the
        // page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setFocusableInTouchMode(false);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.addItemDecoration(new SpacingItemDecoration(10));
        contentRecyclerView.setAdapter(deviceAdapter);
        homeTabPresenter.updateHomeTargetStep();
        homeTabPresenter.updateHomeTargetSportsTime();
        // Uses the same argument that onEvent2 passes when body data changes.
        homeTabPresenter.refreshBodyFatCard(2);
        homeTabPresenter.loadHomeList();
        homeTabPresenter.loadBannerAds("1");
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // Every view registered here shares the single onClick below, which branches on the view
        // id.
        qrCodeScanIcon.setOnClickListener(this);
        setupIcon.setOnClickListener(this);
        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);
        stepProgressCircle.setViewClickListener(this);
        calorieLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        // Registers this fragment as a BroadcastObserver so that onEvent2 is called. onDestroy
        // unregisters it.
        BroadcastRegistry.getInstance().register(this);
        myDeviceLayout.setOnClickListener(this);
        addDeviceText.setOnClickListener(this);
        myDeviceOperate.setOnClickListener(this);
        moreDeviceLayout.setOnClickListener(this);
        suggestedDeviceOperate.setOnClickListener(this);
    }


    @Override
    public void onUpdateListLoaded(List<HomeUpdateBean> updateList) {
        deviceAdapter.setHomeUpdates(updateList);
    }

    @Override
    public void onDevicesLoaded(List<SmartDeviceInfo> smartDeviceInfos) {
        // With no bound device, the suggestion card replaces the device card. The suggested
        // product is requested with "all" and arrives later in onProductLoaded.
        if (null == smartDeviceInfos || smartDeviceInfos.size() == 0) {
            homeTabPresenter.loadSuggestedProduct("all");
            myDeviceLayout.setVisibility(View.GONE);
            suggestedDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            suggestedDeviceLayout.setVisibility(View.GONE);
            myDeviceLayout.setVisibility(View.VISIBLE);
            // Only the first device in the list is shown, and it becomes the target of the card's
            // click handlers.
            currentDevice = smartDeviceInfos.get(0);
            String imageUrl = currentDevice.getImageUrl();
            DeviceProductInfo productInfo = currentDevice.getProductInfo();
            // When product info exists, its index icon replaces the device image URL, even if that
            // icon is empty. The loader then shows the default drawable.
            if (productInfo != null) {
                String indexIcon = productInfo.getIndexIcon();
                imageUrl = indexIcon;
            }
            ImageLoaderUtil.getInstance().loadCircleThumbnail(context, R.drawable.ic_device_icon_default, imageUrl, myDeviceImage);
            String deviceName = currentDevice.getDeviceName();
            String nickName = currentDevice.getNickName();
            // A non-empty nickname takes priority over the device name.
            if (!TextUtils.isEmpty(nickName)) {
                deviceName = nickName;
            }
            myDeviceName.setText(deviceName);

            // Example: a last report date on 5 March of some year is formatted as "yyyy-03-05"
            // with its four-digit year. It is then inserted into the string resource, which is
            // parsed as HTML.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = currentDevice.getLastReprotTime();
            // With no date, the text view keeps whatever it showed before.
            if (date != null) {
                myDeviceLatestTime.setText(Html.fromHtml(getResources().getString(R.string.device_latest_use_date, sdf.format(date))));
            }

            String categoryId = currentDevice.getCategoryId();
            // Only these two category ids change the button text. Any other category leaves the
            // previous text in place.
            if ("0100".equals(categoryId)) {
                myDeviceOperate.setText(getString(R.string.app_my_device_use));
            } else if ("0036".equals(categoryId)) {
                myDeviceOperate.setText(getString(R.string.app_my_device_scale));
            }

            // Example: with three bound devices the "check all" row is shown with 3 as its format
            // argument. With one device the row is hidden.
            if (smartDeviceInfos.size() > 1) {
                moreDeviceLayout.setVisibility(View.VISIBLE);
                moreDeviceText.setText(getResources().getString(R.string.device_check_all, smartDeviceInfos.size()));
            } else {
                moreDeviceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProductLoaded(DeviceProductInfo productInfo) {
        // A null product leaves the suggestion card unchanged.
        if (null == productInfo) return;
        suggestedDeviceName.setText(productInfo.getProductName());
        ImageLoaderUtil.getInstance().loadImage(context, productInfo.getIndexIcon(), suggestedDeviceImage);
    }

    @Override
    public void refreshHomeCards() {
        deviceAdapter.refreshAdapters();
    }

    /**
     * 此接口实现，请使用，UI 更新 放置到Activity 环境不然会报错
     *
     * @param step
     */
    @Override
    public void onStepTargetChanged(final int step) {
        // getActivity() is read at call time, and the view update is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stepProgressCircle.setStepTarget(step);
                float stepToday = stepProgressCircle.getStepToday();
                // Float division, e.g. 5000 steps today with a target of 10000 gives 0.5, and 360
                // × 0.5 = 180 degrees of ring. With a zero target the division yields Infinity, or
                // NaN if today is also zero.
                float percent = stepToday / step;
                DebugLogger.logDebug(TAG, "updateHomeTargetStep stepToday: " + stepToday + "; percent: " + percent);
                stepProgressCircle.setStepCirclePercentValue(360 * percent);
            }
        });
    }

    /**
     * 此接口实现，请使用，UI 更新 放置到Activity 环境不然会报错
     *
     * @param sportsTimeTarget
     */
    @Override
    public void onSportsTimeTargetChanged(final int sportsTimeTarget) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stepProgressCircle.setSportsTimeTargetUnitSecond(sportsTimeTarget);
                float sportsTimeToday = stepProgressCircle.getSportsTimeToday();
                // Same arc calculation as for steps: 1800 seconds today against a 3600-second
                // target fills 180 degrees.
                float percent = sportsTimeToday / sportsTimeTarget;
                DebugLogger.logDebug(TAG, "updateHomeTargetSportsTime sportsTimeToday: " + sportsTimeToday + "; percent: " + percent);
                stepProgressCircle.setSportsTimeCirclePercentValue(360 * percent);
            }
        });
    }


    @Override
    public void onStepDataChanged(long stepCount, float distance, float calorie) {
        // Unlike the target callbacks, this one updates the views directly on the calling thread.
        stepProgressCircle.setStepToday(stepCount);
        float stepTarget = stepProgressCircle.getStepTarget();
        // The long count is divided as float, e.g. 7500 / 10000 = 0.75, which draws a 270-degree
        // arc.
        float percent = stepCount / stepTarget;
        DebugLogger.logDebug(this, "steptest, stepTarget: " + stepTarget + "; stepCount: " + stepCount + "; percent: " + percent);
        stepProgressCircle.setStepCirclePercentValue(360 * percent);
        // Distance is shown with two decimals (3.456 → "3.46") and calories with one (120.26 →
        // "120.3"), using the default locale's decimal mark.
        distanceText.setText(String.format("%.2f", distance));
        calorieText.setText(String.format("%.1f", calorie));
    }

    @Override
    public void onSportsTimeLoaded(long sportsTime) {
        // An unchanged sport time skips the redraw and the log.
        if (sportsTime == stepProgressCircle.getSportsTimeToday()) return;
        stepProgressCircle.setSportsTimeToday(sportsTime);
        float sportsTimeTarget = stepProgressCircle.getSportsTimeTargetUnitSecond();
        float percent = sportsTime / sportsTimeTarget;
        DebugLogger.logDebug(this, "updateSportsTime, sportsTimeTarget: " + sportsTimeTarget + "; sportsTime: " + sportsTime + "; percent: " + percent);
        stepProgressCircle.setSportsTimeCirclePercentValue(360 * percent);
    }

    @Override
    public void onClick(View v) {
        // The step-trend screens are opened with 1 for distance and 2 for calories.
        // onStepTextClick uses 0 and onSportsTimeClick uses 3.
        if (v.getId() == R.id.iv_home_nav_setup) {
            homeTabPresenter.openHomeAdjust(this);
            StatisticsReporter.reportClickLog(getActivity(), getString(R.string.visit_home_tab), getString(R.string.click_home_adjust));
        } else if (v.getId() == R.id.ll_distance) {
            homeTabPresenter.openStepTrend(getActivity(), 1);
            StatisticsReporter.reportClickLog(getActivity(), getString(R.string.visit_home_tab), getString(R.string.click_home_sports_distance));
            UmengStatisticEnum.EVENT_CLICK_TOTAL_SPORTS_DISTANCE.onStatistic();
        } else if (v.getId() == R.id.ll_calorie) {
            homeTabPresenter.openStepTrend(getActivity(), 2);
            StatisticsReporter.reportClickLog(getActivity(), getString(R.string.visit_home_tab), getString(R.string.click_home_calorie));
            UmengStatisticEnum.EVENT_CLICK_TOTAL_CALORIES.onStatistic();
        } else if (v.getId() == R.id.iv_home_qrcode_scan) {
            // The explanation dialog appears until the user confirms it once. Only the confirm
            // listener saves the flag, so choosing exit shows the dialog again on the next tap.
            if (!ConfigPrefs.getBoolean(context, "key_scan_qrcode_camera_permission_showed", false)) {
                showConfirmDialog(0,
                        R.string.common_dialog_scan_qrcode_description,
                        R.string.title_exit, R.string.title_confirm,
                        3,
                        null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigPrefs.saveBoolean(context, "key_scan_qrcode_camera_permission_showed", true);
                        startQrScan();
                    }
                });
            } else {
                startQrScan();
            }
        } else if (v.getId() == R.id.ll_my_device_layout) {
            // currentDevice is null until onDevicesLoaded has shown a device. While the layout is
            // hidden the user cannot click it.
            homeTabPresenter.openDeviceDetail(getActivity(), currentDevice, false);
        } else if (v.getId() == R.id.ll_more_device_layout) {
            Intent intent =new Intent(getActivity(), MyDeviceActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.tv_app_add_device || v.getId() == R.id.tv_suggested_device_operate) {
            Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
            getActivity().startActivity(intent);
            StatisticsReporter.reportClickLog(context, context.getString(R.string.visit_home_tab), context.getString(R.string.click_add_device));
            UmengStatisticEnum.EVENT_CLICK_ADD_DEVICE.onStatistic();
        } else if (v.getId() == R.id.tv_my_device_operate) {
            // Only status "0", "1" or "3" requires the scale connection, permission and network
            // checks. Any other status opens the detail screen at once.
            String status = homeTabPresenter.getDeviceType(currentDevice);
            if ("0".equals(status) || "1".equals(status) || "3".equals(status)) {
                boolean isNetWorkConnect = NetworkUtils.isNetworkConnected(context);
                // The scale being disconnected or the location permission missing both lead to
                // the Bluetooth check, and the network is not checked on that path.
                if (!((BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale")).isDeviceConnected()
                        || PermissionUtils.lacksPermissions(context, locationPermissions)) {
                    checkLocationService();
                    return;
                }
                // This is reached only when the scale is connected and location permission is
                // held.
                if (!isNetWorkConnect) {
                    showShortToastRes(R.string.msg_network_not_connected);
                    return;
                }
            }
            // Also reached directly for statuses outside the checked set.
            homeTabPresenter.openDeviceDetail(getActivity(), currentDevice, true);
        }
    }

    private void checkLocationService() {
        // Bluetooth must be on before the permission step. The enable request uses code 1002,
        // which has no case in onActivityResult, so its result is ignored there.
        if (!BluetoothUtils.isBluetoothEnabled(context)) {
            BluetoothUtils.requestEnableBluetooth(getActivity(), 1002);
        } else {
            checkBluetoothPermission();
        }
    }

    private void checkBluetoothPermission() {
        //如果之前已经提示过需要获取定位权限，则重新申请权限
        if (!ConfigPrefs.getBoolean(context, "key_bluetooth_scan_location_permission", false)) {
            showConfirmDialog(0,
                    R.string.common_dialog_bluetooth_scan_location_permission_description,
                    R.string.title_exit, R.string.title_confirm,
                    3,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigPrefs.saveBoolean(context, "key_bluetooth_scan_location_permission", true);
                            startBluetoothScan();
                        }
                    });
        } else {
            startBluetoothScan();
        }
    }

    private void startBluetoothScan() {
        // The permission request uses code 4, so a result delivered through onActivityResult also
        // reaches connectBoundDevice.
        PermissionManager.requestPermissions(this, 4,
                "BluetoothDeviceScanActivity", locationPermissions, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        connectBoundDevice();
                    }
                });
    }


    private void connectBoundDevice() {
        // Opens currentDevice's detail with true, the same call the device-operate button makes
        // after its checks pass.
        homeTabPresenter.openDeviceDetail(getActivity(), currentDevice, true);
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        homeTabPresenter.refreshHomeTabDataFromNet(true);
        // refreshLayout here is the method parameter, which shadows the field. The x() call goes
        // to the layout passed in.
        refreshLayout.x();
    }

    @Override
    public void onLoadMore() {
        // Each call builds a new PersistentClassicsHeader that holds this fragment.
        refreshLayout.a(new PersistentClassicsHeader(getActivity(), this));
    }

    @Override
    public void onSportsTimeClick() {
        homeTabPresenter.openStepTrend(getActivity(), 3);
        StatisticsReporter.reportClickLog(getActivity(), getString(R.string.visit_home_tab), getString(R.string.click_home_sports_time));
        UmengStatisticEnum.EVENT_CLICK_TOTAL_SPORTS_TIME.onStatistic();
    }

    @Override
    public void onStepTextClick() {
        homeTabPresenter.openStepTrend(getActivity(), 0);
        StatisticsReporter.reportClickLog(getActivity(), getString(R.string.visit_home_tab), getString(R.string.click_home_step_count));
        UmengStatisticEnum.EVENT_CLICK_TOTAL_STEP_COUNT.onStatistic();
    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes the list set in onAdsLoaded, in the order the images were given to the
        // banner.
        HttpAdsRespDetailBean ads = adsList.get(position);
        String typeId = ads.getTypeId();

        // Type "1" with a URL opens the in-app web view with its close button hidden and reports
        // the click. Type "2" hands the URL to any app that can view it, without reporting. Other
        // types do nothing.
        if ("1".equals(typeId) && !TextUtils.isEmpty(ads.getUrl())) {
            Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
            intent.putExtra("url", ads.getUrl());
            intent.putExtra("isHideCloseBtn", true);
            startActivity(intent);
            homeTabPresenter.reportAdClick(getContext(), ads);
        } else if ("2".equals(typeId)) {
            String uri = ads.getUrl();
            if (TextUtils.isEmpty(uri)) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    }

    @Override
    public void onEvent2(Object data) {
        DebugLogger.logDebug(this, "body dataChanged");
        homeTabPresenter.refreshBodyFatCard(2);
    }

    @Override
    protected void recordStatistic(StatisticConstant.DataType type) {
        // Visits are reported under the home-tab screen id, with the visit type chosen by the
        // caller.
        String mCurrentScreenId = getString(R.string.visit_home_tab);
        StatisticsReporter.reportVisitLog(getContext(), mCurrentScreenId, type);
    }

    private void startQrScan() {
        // The flag is saved before the request, so a permission result routed through
        // onActivityResult code 3 can still resume the scan.
        scanPermissions = new String[]{Manifest.permission.CAMERA};
        ConfigPrefs.saveBoolean(context, "isClickQRCodeScanIcon", true);
        PermissionManager.requestPermissions(HomeTabFragment.this, 3, "ScanQRCode", scanPermissions, null, new PermissionCallback() {
            @Override
            public void onGranted() {
                onQrScanGranted();
            }
        });
    }

    private void onQrScanGranted() {
        // Passes this fragment to the presenter, which starts the QR code scan.
        homeTabPresenter.startQrCodeScan(this);
    }

    /**
     * Assigned in startQrScan just before each camera permission request.
     */
    private String[] scanPermissions;
    /**
     * Permission checked on the device-operate path and requested in startBluetoothScan.
     */
    private String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

}
