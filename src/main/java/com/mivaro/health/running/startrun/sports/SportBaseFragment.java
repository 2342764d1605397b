/*
 * Shared start page for the sport-type fragments. It binds the layout and, on every resume, asks
 * SportsStatisticsPresenter for the totals, the last session and the recent statistics, then
 * renders what the presenter sends back through the StatisticsView callbacks. initViews runs in
 * onCreateView and initData runs later in onActivityCreated; initData must come second because it
 * fills the outdoor/indoor tabs and builds the per-type, per-user preference keys that
 * refreshTipVisibility and initSportTarget read. Starting a session passes through a chain of
 * gates in checkPermissionsAndStart (a one-time GPS statement dialog, the GPS switch, a map
 * agreement flag and the fine-location permission), and each gate is skipped for indoor sub type
 * 10002. When every gate passes, startSportFlow either opens the target screen or plays the spread
 * animation and then launches the activity for the sport type, while the viewCreated and uiVisible
 * flags decide when the warning tip is shown.
 */
package com.mivaro.health.running.startrun.sports;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivaro.health.music.MusicActivity;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AnimationUtil;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.dataoberver.events.sports.DeleteSportsRecordDataEvent;
import com.mivaro.health.database.dataoberver.observer.DataObserverManager;
import com.mivaro.health.database.dataoberver.user.UserDataObserver;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.bean.SportsTargetBean;
import com.mivaro.health.running.helper.SportsStatistics;
import com.mivaro.health.running.sportsrecord.SportsRecordActivity;
import com.mivaro.health.running.sportstarget.SportsTargetActivity;
import com.mivaro.health.running.sportsvoicesetting.SportsVoiceSettingActivity;
import com.mivaro.health.running.startrun.activity.CyclingActivity;
import com.mivaro.health.running.startrun.activity.FastWalkingActivity;
import com.mivaro.health.running.startrun.activity.HikingActivity;
import com.mivaro.health.running.startrun.activity.RunningActivity;
import com.mivaro.health.running.startrun.customview.StartSportSpreadView;
import com.mivaro.health.running.startrun.mvp.presenter.SportsStatisticsPresenter;
import com.mivaro.health.running.startrun.mvp.view.StatisticsView;
import com.mivaro.player.view.MusicCircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动类型页面的Fragment基类（跑步、快走、骑行、徒步）
 */
public abstract class SportBaseFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener, com.scwang.smartrefresh.layout.e.c,
        CustomSmartRefreshLayout.OnRefreshListener, UserDataObserver, StatisticsView {

    private static final String TAG = "e";

    /**
     * Built in onCreateView with the sportsType field's value at that moment, and handed to the
     * base class through createReleasables.
     */
    protected SportsStatisticsPresenter presenter;

    private ImageView settingsIv;
    private MusicCircleImageView musicIv;
    private TextView targetTv;
    protected TextView totalDistanceTv;
    private TextView distanceLabelTv;
    protected Button beginButton;

    protected TextView totalDaysTv;
    private TextView lastSportsTipTv;
    private TextView sportTimesTv;
    protected TextView sportTimesTitleTv;
    private TextView sportTimeTv;
    protected TextView sportTimeTitleTv;
    protected TextView sportTotalDataTv;
    protected TextView sportTotalDataTitleTv;
    protected CustomSmartRefreshLayout refreshLayout;

    protected SegmentTabLayout outerInnerTabLayout;

    protected TextView goSettingsBt;
    protected View closeTipView;
    protected View warningTipView;
    protected TextView warningTipTv;
    protected ImageView upBgIv;
    protected ImageView blowBgIv;
    //目标设置
    protected View sportTargetLayout;
    private StartSportSpreadView spreadView;

    protected View outerInnerContainer;
    protected TextView dataUnitTv;

    //目标设置中运动子类型（室内，户外）
    protected int sportSubType = -1;
    //运动类型
    protected int sportsType = -1;
    /**
     * Day count passed to both loadNearbyStatistics in onResume and syncNearbyStatistics in a_, so
     * the local and synced statistics cover the same span.
     */
    protected int statisticDays = 7;

    private ViewPager sportTabPager;
    private ViewPager mainPager;

    //sp cache
    protected SharedPreferences tipPreferences;
    private SharedPreferences runningPreferences;
    private SharedPreferences targetPreferences;
    protected boolean hideIndoorTip;
    /**
     * initData sets this to the base key plus "_<sportsType>_<userId>", so each sport type and user
     * keeps its own dismissal flag.
     */
    protected String hideTipKey = "hide_sport_type_indoor_tip";
    /**
     * Also extended in initData with the sport type and user id. Until then it does not match the
     * keys read in initSportTarget.
     */
    protected String targetKey = "sport_type_target_setting";

    /**
     * Filled from a string resource in initData; showNearbyStats formats the total time with it,
     * so nearby statistics must not be rendered before initData has run.
     */
    private String elapsedTimeFormat;

    //获取定位权限
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Read from the "sports_params" argument in onActivityCreated. Its sports type drives the
     * presenter loads, the sync-time key and the activity chosen in startSportsActivity, and its
     * sub type is overwritten from sportSubType before each launch.
     */
    private SportsParamBean sportsParams;
    /**
     * Application context taken in onAttach, so it outlives the activity; SyncTimeManager and
     * getSportsColor use it.
     */
    private Context appContext;

    /**
     * Together with uiVisible, gates refreshTipVisibility: the tip is touched only when the views
     * exist and the page is the one the user sees.
     */
    private boolean viewCreated;
    private boolean uiVisible;
    private UserService2 userService;
    /**
     * Chooses the end of startSportFlow: true after a tap on the target layout (open the target
     * screen), false after releasing the begin button (play the animation and start the session).
     * It is kept across the dialogs and the permission request, so the choice survives until a
     * gate finally passes.
     */
    private boolean openTargetOnStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base class already sees the flag while it runs its
        // own creation.
        statisticEnabled = true;
        DebugLogger.logDebug(this, "STAG isStatisticVisitLog true");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports_base_tab_layout, container, false);
        // The presenter and the observer registration are created here rather than in onCreate,
        // and onDestroyView unregisters, so each view instance pairs one register with one
        // unregister.
        presenter = new SportsStatisticsPresenter(this, sportsType);
        runningPreferences = getActivity().getSharedPreferences("sports_running", getActivity().MODE_PRIVATE);
        DataObserverManager.getInstance().register(this);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLogger.logDebug(TAG, "onViewCreated");
        viewCreated = true;
        // The running page reports its visit as soon as its view exists, without waiting for a
        // visibility callback; the other subclasses rely on the base class to call onVisible.
        if (SportBaseFragment.this instanceof RunningFragment) {
            onVisible();
        }
        // Covers the case where setUserVisibleHint(true) ran before the view existed and its own
        // refresh was skipped. On the first creation initData has not built the keys yet and
        // refreshes the tip itself.
        if (userService != null) {
            refreshTipVisibility();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.logDebug(this, "STAG setUserVisibleHint()---isVisibleToUser:" + isVisibleToUser);
        // The tip is refreshed on each becoming-visible call, but refreshTipVisibility does
        // nothing until viewCreated is also true.
        if (isVisibleToUser) {
            uiVisible = true;
            refreshTipVisibility();
        } else {
            // When the page is hidden, a showing tip becomes INVISIBLE rather than GONE, so the
            // layout keeps its space; uiVisible is cleared afterwards in both cases.
            if (viewCreated && !isVisibleToUser && warningTipView != null) {
                if (warningTipView.getVisibility() == View.VISIBLE) {
                    warningTipView.setVisibility(View.INVISIBLE);
                }
            }
            uiVisible = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Taken before super.onAttach from getActivity(), which already returns the host activity
        // at this point.
        appContext = getActivity().getApplicationContext();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Requires the "sports_params" parcelable in the arguments; every later use of
        // sportsParams assumes it is non-null. adjustContentLayout and initData both need views,
        // so they run here after onCreateView has bound them.
        sportsParams = getArguments().getParcelable("sports_params");
        DebugLogger.logDebug(TAG, " onActivityCreated mSportsType= " + sportsParams.getSportsType());
        adjustContentLayout();
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing firstInit marks that the first resume has happened, for the base class.
        firstInit = false;
        DebugLogger.logDebug(TAG, "onResume");
        // Each resume reloads everything from the presenter, so returning from a finished session
        // or from the record screen shows fresh totals.
        presenter.checkFoodInfoExist();
        presenter.checkKnowledgeExist(0);
        presenter.loadTotalInfo(sportsParams.getSportsType());
        presenter.loadLastSportsTime();
        presenter.loadNearbyStatistics(sportsParams.getSportsType(), statisticDays);
        // readSyncTimeOrZero gives 0 when no time was saved. The key is per sport type, for
        // example "runningTotalSyncTimeForSportsType_1" for sports type 1.
        long lastSyncTime = SyncTimeManager.getInstance(appContext).readSyncTimeOrZero("runningTotalSyncTimeForSportsType_" + sportsParams.getSportsType());
        // 距上次同步超过一小时且有网络时自动刷新
        if (System.currentTimeMillis() - lastSyncTime > 3600000L && NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            refreshLayout.p();
        }
        // Runs on every resume so that a target saved in SportsTargetActivity shows as soon as the
        // user comes back.
        initSportTarget();
    }

    /**
     * Builds the target label from the JSON stored under targetKey in the "sports_target"
     * preferences. It returns early, leaving the label unchanged, when initData has not yet opened
     * those preferences or no target was saved for this type and user.
     */
    private void initSportTarget() {
        DebugLogger.logDebug(TAG, "initSportTarget()---start");
        if (targetPreferences == null || !targetPreferences.contains(targetKey)) {
            return;
        }
        String spJsonStr = targetPreferences.getString(targetKey, null);
        DebugLogger.logDebug(TAG, "initSportTarget()---spJsonStr:" + spJsonStr);
        Gson gson = new Gson();
        // Gson maps the stored JSON onto SportsTargetBean; the type check after it keeps a target
        // saved for another sport type from being shown here.
        SportsTargetBean targetBean = gson.fromJson(spJsonStr, SportsTargetBean.class);
        boolean targetHasSet = targetBean.isTargetHasSet();
        int sportsType_ = targetBean.getSportsType();
        if (!targetHasSet || sportsType_ != sportsType) {
            targetTv.setText(getString(R.string.title_sports_target));
        } else {
            String targetNumber = targetBean.getTargetNumber();
            int targetType = targetBean.getTargetType();
            String unit = null;
            // Target type 1 pairs with the kilometre unit, 2 with minutes and 3 with kilocalories.
            if (targetType == 1) {
                unit = getString(R.string.unit_km_eng);
            } else if (targetType == 2) {
                unit = getString(R.string.unit_min);
            } else if (targetType == 3) {
                unit = getString(R.string.unit_kcal);
            }
            String prefix = getString(R.string.sport_target_setting_value);
            // For example, with targetNumber "5" and type 1, the text is the prefix followed by
            // "5" and the km unit.
            String content = prefix + targetNumber + unit;
            SpannableStringBuilder styled = new SpannableStringBuilder(content);
            // Only the part after the prefix (the number and unit) is coloured with the sport's
            // colour; the prefix keeps the label's default colour.
            styled.setSpan(new ForegroundColorSpan(getSportsColor(sportsType)), prefix.length(), styled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetTv.setText(styled);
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
        // Clears the spread circle so the start-page overlay does not stay drawn when the user
        // comes back after a session has been launched.
        spreadView.clearCircle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags keeps refreshTipVisibility and setUserVisibleHint from touching
        // views that no longer exist until onViewCreated runs again.
        viewCreated = false;
        uiVisible = false;
        DataObserverManager.getInstance().unregister(this);
    }

    private void initViews(View view) {
        refreshLayout = (CustomSmartRefreshLayout) view.findViewById(R.id.srl_sports_record_refresh);
        refreshLayout.setRefreshCallBack(this);
        // Registers this fragment a second time on the layout, through the one-letter listener
        // interface; onDestroy passes null to both registrations.
        refreshLayout.a(this);

        totalDistanceTv = (TextView) view.findViewById(R.id.tv_total_distance);
        totalDistanceTv.setTypeface(FontUtils.getDigitTypeface(getContext()));
        // Tapping the total distance opens the record list, dispatched in onClick.
        totalDistanceTv.setOnClickListener(this);
        distanceLabelTv = (TextView) view.findViewById(R.id.tv_total_distance_label);
        beginButton = (Button) view.findViewById(R.id.btn_begin);
        beginButton.setTypeface(FontUtils.getButtonTypeface(getContext()));
        targetTv = (TextView) view.findViewById(R.id.btn_target_begin);
        settingsIv = (ImageView) view.findViewById(R.id.iv_sports_settings);
        settingsIv.setOnClickListener(this);

        musicIv = (MusicCircleImageView) view.findViewById(R.id.iv_sports_music);
        musicIv.setOnClickListener(this);

        lastSportsTipTv = (TextView) view.findViewById(R.id.tv_last_sports_tip);

        totalDaysTv = (TextView) view.findViewById(R.id.total_days_tv);
        sportTimesTv = (TextView) view.findViewById(R.id.sport_times_tv);
        sportTimesTv.setTypeface(FontUtils.getNumberTypeface(getContext()));
        sportTimesTitleTv = (TextView) view.findViewById(R.id.sport_times_title_tv);
        sportTimeTv = (TextView) view.findViewById(R.id.sport_time_tv);
        sportTimeTv.setTypeface(FontUtils.getNumberTypeface(getContext()));
        sportTimeTitleTv = (TextView) view.findViewById(R.id.sport_time_title_tv);
        sportTotalDataTv = (TextView) view.findViewById(R.id.sport_total_data_tv);
        sportTotalDataTv.setTypeface(FontUtils.getNumberTypeface(getContext()));
        sportTotalDataTitleTv = (TextView) view.findViewById(R.id.sport_total_data_title_tv);
        outerInnerTabLayout = (SegmentTabLayout) view.findViewById(R.id.outer_inner_sl);
        outerInnerTabLayout.setOnTabSelectListener(this);
        goSettingsBt = (TextView) view.findViewById(R.id.go2_settings_bt);
        closeTipView = view.findViewById(R.id.close_warning_tip_close_iv);
        goSettingsBt.setOnClickListener(this);
        closeTipView.setOnClickListener(this);
        warningTipView = view.findViewById(R.id.warning_tip_rl);
        upBgIv = (ImageView) view.findViewById(R.id.sport_up_bg_view);
        blowBgIv = (ImageView) view.findViewById(R.id.sport_blowe_bg_view);
        warningTipTv = (TextView) view.findViewById(R.id.warning_tip_tv);
        sportTargetLayout = view.findViewById(R.id.sport_target_ll);
        sportTargetLayout.setOnClickListener(this);
        outerInnerContainer = view.findViewById(R.id.outer_inner_contain_ll);
        dataUnitTv = (TextView) view.findViewById(R.id.data_unit_tv);
        dataUnitTv.setTypeface(FontUtils.getDigitTypeface(getContext()));

        // These three views are looked up by tag in the activity's whole window, not in this
        // fragment's layout, so they belong to the host screen and are shared by every sport tab.
        spreadView = (StartSportSpreadView) getActivity().getWindow().getDecorView().findViewWithTag("start_sport_spread_view");
        sportTabPager = (ViewPager) getActivity().getWindow().getDecorView().findViewWithTag("viewPager_sport_tab");
        mainPager = (ViewPager) getActivity().getWindow().getDecorView().findViewWithTag("main_activity_pager");
        // The begin button is driven only by this touch listener, which returns true and so
        // consumes every event; it has no click listener, and the session starts on ACTION_UP.
        beginButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DebugLogger.logDebug(TAG, "onTouch: ACTION_DOWN");
                        // A fast repeat tap skips the shrink animation, but ACTION_UP still runs
                        // the scale-up and the start checks.
                        if (ViewUtils.isFastClick()) {
                            DebugLogger.logDebug(TAG, "isFastDoubleClick");
                        } else scaleDownButton();
                        break;
                    case MotionEvent.ACTION_UP:
                        DebugLogger.logDebug(TAG, "onTouch: ACTION_UP");
                        // Cleared here so that pressing the begin button always leads to a session
                        // and not to the target screen.
                        openTargetOnStart = false;
                        scaleUpButton();
                        checkPermissionsAndStart();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        DebugLogger.logDebug(TAG, "onTouch: ACTION_CANCEL");
                        // A cancelled touch only restores the button size and starts nothing.
                        scaleUpButton();
                        break;
                }
                return true;
            }
        });
    }

    // 需在 initViews(view) 之后调用，因为用到了 outerInnerTabLayout 变量
    private void initData() {
        // Tab order fixes the position mapping used in onTabSelect: position 0 is outdoor (10001)
        // and position 1 is indoor (10002).
        String[] layoutTitles = {getResources().getString(R.string.sport_sub_type_outdoor), getResources().getString(R.string.sport_sub_type_indoor)};
        outerInnerTabLayout.setTabData(layoutTitles);
        // The distance title is requested from the presenter and comes back through showSummary.
        presenter.showTotalDistanceTitle(sportsParams.getSportsType());
        userService = (UserService2) ServiceLocator.getService("user");
        // For example, with sportsType 1 and user id 42 the key becomes
        // "hide_sport_type_indoor_tip_1_42". These keys use the sportsType field, while the
        // presenter calls use sportsParams.
        hideTipKey = "hide_sport_type_indoor_tip" + "_" + sportsType + "_" + userService.getUserId();
        targetKey = "sport_type_target_setting" + "_" + sportsType + "_" + userService.getUserId();
        elapsedTimeFormat = getResources().getString(R.string.sn_elapsed_time_short_format_h_mm_ss);
        // Assigned only here, so initSportTarget returns without effect until initData has run.
        targetPreferences = getActivity().getSharedPreferences("sports_target", getActivity().MODE_PRIVATE);
        // Covers the case where the page was already visible and the view created before the keys
        // existed, so the tip reflects the now-complete keys.
        refreshTipVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Saving sportSubType lets onViewStateRestored put back the outdoor/indoor choice after
        // the fragment is recreated.
        if (outState != null) {
            outState.putInt("mSportSubType", sportSubType);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, which matches neither 10001 nor
            // 10002.
            sportSubType = savedInstanceState.getInt("mSportSubType");
            Log.d(TAG, savedInstanceState.toString());
        }
    }

    /**
     * 为状态栏和标题栏留出顶部边距
     */
    protected void adjustContentLayout() {
        // The top margin is the status bar height plus a 44dp bar. For example, a 72px status bar
        // with 132px from dpToPx gives a 204px top margin.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        int actionBarHeightPx = DensityUtils.dpToPx(44.0f);
        int result = statusBarHeight + actionBarHeightPx;
        DebugLogger.logDebug(TAG, "dealView()---statusBarHeight:" + statusBarHeight + "---result:" + actionBarHeightPx);
        // The layout params are replaced with new FrameLayout params, so the refresh layout must
        // sit inside a FrameLayout. Calling this before initViews would fail, because
        // refreshLayout would still be null.
        FrameLayout.LayoutParams refreshLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        refreshLayoutParams.setMargins(0, result, 0, 0);
        refreshLayout.setLayoutParams(refreshLayoutParams);
    }

    @Override
    public void showTotalStats(SportsTotalData totalData) {
        refreshLayout.l();
        // Both a missing total and a zero distance show "0.00". Otherwise the distance is
        // converted to double and formatted with two decimals, for example 3.456 becomes "3.46".
        if (totalData == null) {
            totalDistanceTv.setText("0.00");
        } else {
            double distance = Double.valueOf(totalData.getTotalDistance());
            if (distance == 0) {
                totalDistanceTv.setText("0.00");
            } else {
                String distanceFormat = new DecimalFormat("0.00").format(distance);
                totalDistanceTv.setText(distanceFormat);
            }
        }
    }

    @Override
    public void showHighlight(int bestRecharge, Spannable lastestRecord) {
        // bestRecharge is not used. An empty or null record keeps whatever text the tip already
        // had.
        if (!TextUtils.isEmpty(lastestRecord)) {
            lastSportsTipTv.setText(lastestRecord);
        }
    }

    @Override
    public void showSummary(CharSequence text) {
        distanceLabelTv.setText(text);
    }

    @Override
    public void showNearbyStats(NearbySportsStatisticsUIDataBean uiData) {
        refreshLayout.l();
        // A null bean leaves all three figures as they were. Each figure falls back to "0" when it
        // is not positive, so negative values also show as "0".
        if (uiData != null) {
            int totalRecord = uiData.getTotalRecord();
            if (totalRecord > 0) {
                sportTimesTv.setText(String.valueOf(totalRecord));
            } else {
                sportTimesTv.setText("0");
            }
            int time = uiData.getTotalTime();
            if (time > 0) {
                // The total time is formatted with the pattern read in initData; the calorie
                // figure uses the "#" pattern, so it is shown with no decimal part.
                String formatElapsedTime = DateUtil.formatElapsed(null, time, elapsedTimeFormat);
                sportTimeTv.setText(formatElapsedTime);
            } else {
                sportTimeTv.setText("0");
            }
            double calorie = uiData.getCalorie();
            if (calorie > 0) {
                sportTotalDataTv.setText(NumberFormatUtil.formatWithPattern("#", calorie));
            } else {
                sportTotalDataTv.setText("0");
            }
        }
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h layout) {
        // Without a context the fragment cannot check the network, so it calls l() on the layout
        // and returns.
        if (getContext() == null) {
            DebugLogger.logError(TAG, "onRefresh getContext null");
            refreshLayout.l();
            return;
        }
        boolean networkConnected = NetworkUtils.isNetworkConnected(getContext());
        DebugLogger.logDebug(TAG, "onRefresh()---networkConnected:" + networkConnected);
        if (networkConnected) {
            // The sync time is saved before the requests are issued, so onResume will not call p()
            // again within the next hour even if a request fails.
            SyncTimeManager.getInstance(appContext).saveSyncTimeNow("runningTotalSyncTimeForSportsType_" + sportsParams.getSportsType());
            presenter.syncFoodInfo();
            presenter.syncKnowledge(0);
            presenter.reloadTotalInfo(sportsParams.getSportsType());
            presenter.syncLatestSportsRecord();
            // These are the network counterparts of the loads in onResume, using the same sport
            // type and statisticDays.
            presenter.syncNearbyStatistics(sportsParams.getSportsType(), statisticDays);
        } else {
            refreshLayout.l();
        }
    }

    /**
     * Returns true when GPS is on or the session is indoor (10002). Otherwise it shows a dialog
     * whose confirm button opens the location settings and returns false, which stops
     * checkPermissionsAndStart; the user must start again after changing the setting.
     */
    public boolean checkGpsEnabled() {
        boolean result = true;
        if (!LocationUtil.isGpsEnabled(getActivity())) {
            if (sportSubType != 10002) {
                result = false;
                showConfirmDialog(0,
                        R.string.tips_location_need_open_gps,
                        R.string.title_negative,
                        R.string.tips_goto_setting, Gravity.START,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LocationUtil.openLocationSettings(getContext());
                            }
                        });
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The target layout goes through the same permission chain as the begin button, but with
        // openTargetOnStart set so that the chain ends in the target screen.
        if (vId == R.id.sport_target_ll) {
            //目标设置
            openTargetOnStart = true;
            checkPermissionsAndStart();
        } else if (vId == R.id.iv_sports_settings) {
            Intent intent = new Intent(getActivity(), SportsVoiceSettingActivity.class);
            startActivity(intent);
        } else if (vId == R.id.go2_settings_bt) {
            LocationUtil.openLocationSettings(getContext());
        } else if (vId == R.id.close_warning_tip_close_iv) {
            // The dismissal is stored under the per-type, per-user hideTipKey. saveHideTipState
            // does nothing while tipPreferences is still null, which is the case until
            // refreshTipVisibility has taken its indoor branch.
            saveHideTipState(true);
            warningTipView.setVisibility(View.INVISIBLE);
        } else if (vId == R.id.tv_total_distance) {
            //运动记录页
            Intent intent = new Intent(getContext(), SportsRecordActivity.class);
            intent.putExtra("sportsType", sportsType);
            startActivity(intent);
        } else if (vId == R.id.iv_sports_music) {
            //音乐列表页
            Intent intent = new Intent(getActivity(), MusicActivity.class);
            startActivity(intent);

        }
    }

    private void openSportsTarget() {
        Intent intent = new Intent(getActivity(), SportsTargetActivity.class);
        // The current tab choice is copied into the params before they are sent, so the target
        // screen sees the selected sub type.
        sportsParams.setSportsSubType(sportSubType);
        intent.putExtra("sports_params", sportsParams);
        startActivity(intent);
    }

    private void startSportsActivity() {
        Intent intent;
        // Running (1) and fast walking (2) take the tab's sub type. Cycling (4) and hiking (5) are
        // always sent as 10001, outdoor. Any other type returns without starting anything or
        // sending the statistics event.
        if (sportsParams.getSportsType() == 1) {
            sportsParams.setSportsSubType(sportSubType);
            intent = new Intent(getActivity(), RunningActivity.class);
        } else if (sportsParams.getSportsType() == 2) {
            sportsParams.setSportsSubType(sportSubType);
            intent = new Intent(getActivity(), FastWalkingActivity.class);
        } else if (sportsParams.getSportsType() == 4) {
            sportsParams.setSportsSubType(10001);
            intent = new Intent(getActivity(), CyclingActivity.class);//骑行
        } else if (sportsParams.getSportsType() == 5) {
            sportsParams.setSportsSubType(10001);
            intent = new Intent(getActivity(), HikingActivity.class);//徒步
        } else {
            return;
        }
        intent.putExtra("sports_params", sportsParams);
        startActivity(intent);

        // The event is reported after startActivity, with the sub type that was just written into
        // the params.
        SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_CLICK_SPORTS_START, sportsParams.getSportsType(), sportsParams.getSportsSubType());
    }

    /**
     * 提示GPS权限说明
     */
    private void showGpsPermissionDialog() {
        // Indoor sessions need no GPS statement, so no dialog is shown.
        if (sportSubType == 10002) {
            return;
        }
        showConfirmDialog(0,
                R.string.common_dialog_gps_permission_description_2,
                R.string.title_exit,
                R.string.title_confirm, Gravity.LEFT,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // gps 权限说明 已经展示过，后续不需要再弹出
                        ConfigPrefs.saveBoolean(getActivity(), "gps_permission_statement_showed", true);
                        // Confirming the statement also records map agreement, so checkAmapAgreed
                        // passes on the re-entry into checkPermissionsAndStart that follows.
                        ConfigPrefs.saveBoolean(getActivity(), "agree_use_amap", true);
                        checkPermissionsAndStart();
                    }
                });
    }

    @Override
    public void onDestroy() {
        DebugLogger.logDebug(TAG, "onDestroy");
        super.onDestroy();
        // Both refresh registrations made in initViews are cleared so the layout no longer holds
        // this fragment after destruction.
        if (refreshLayout != null) {
            refreshLayout.setRefreshCallBack(null);
            refreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        // The presenter is the only releasable; the base class decides when to release it.
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void onLoadMore() {
        // A new header is built around this fragment on each call and passed to the layout with a
        // white colour through b().
        PersistentClassicsHeader header = new PersistentClassicsHeader(getActivity(), this);
        header.b(getResources().getColor(R.color.color_FFFFFF));
        refreshLayout.a(header);
    }

    @Override
    public void onTabSelect(int position) {
        DebugLogger.logDebug(TAG, "onTabSelect()---position:" + position);
        if (position == 0) {
            // Position 0 (outdoor) immediately shows the GPS tip with a settings button when GPS
            // is off, and hides the tip when it is on. Position 1 only changes the sub type and
            // leaves the tip as it is.
            sportSubType = 10001;
            if (!LocationUtil.isGpsEnabled(getContext())) {
                closeTipView.setVisibility(View.GONE);
                goSettingsBt.setVisibility(View.VISIBLE);
                warningTipTv.setText(R.string.sports_outdoor_tip);
                showWarningTip();
            } else {
                warningTipView.setVisibility(View.INVISIBLE);
            }
        } else if (position == 1) {
            sportSubType = 10002;
        }
        // sportsParams can still be null when a tab is selected before onActivityCreated has read
        // the arguments.
        if (sportsParams != null) {
            sportsParams.setSportsSubType(sportSubType);
        }
    }

    @Override
    public void onTabReselect(int position) {
        DebugLogger.logDebug(TAG, "onTabReselect()---position:" + position);
    }

    protected void saveHideTipState(boolean hideTip) {
        // Without this check, a dismissal made before refreshTipVisibility had loaded
        // tipPreferences would throw.
        if (tipPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = tipPreferences.edit();
        editor.putBoolean(hideTipKey, hideTip);
        editor.apply();
    }

    private int getSportsColor(int sportsType) {
        // Each supported sport type maps to its own accent colour, used to colour the target
        // value. Other types give -1.
        if (sportsType == 1) {
            return appContext.getResources().getColor(R.color.color_6CA1FC);
        } else if (sportsType == 2) {
            return appContext.getResources().getColor(R.color.color_7277FF);
        } else if (sportsType == 4) {
            return appContext.getResources().getColor(R.color.color_F99E8B);
        } else if (sportsType == 5) {
            return appContext.getResources().getColor(R.color.color_FD6480);
        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one passed to PermissionManager.requestPermissions; only a result
        // of 10010 with that code continues into startSportFlow.
        if (requestCode == 3 && resultCode == 10010) {
            startSportFlow();
        }
    }

    public void scaleDownButton() {
        // The button shrinks to 80% around its centre in 100 ms. setFillAfter keeps it shrunk
        // until scaleUpButton or clearAnimation replaces the animation.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setFillAfter(true);
        beginButton.startAnimation(scaleAnim);
    }

    public void scaleUpButton() {
        Log.d(TAG, "startScaleReverseAnim: ");
        // Mirrors scaleDownButton from 80% back to full size, also with fill-after, so the button
        // settles at its normal size.
        ScaleAnimation scaleReverseAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleReverseAnim.setDuration(100);
        scaleReverseAnim.setFillAfter(true);
        beginButton.startAnimation(scaleReverseAnim);
    }

    private void playSpreadAnim() {
        int[] location = new int[2];
        beginButton.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        // Both calls write into the same array, so the centre below uses the on-screen position.
        // For example, a position of (100, 800) with a 200×120 button gives the point (200, 860).
        beginButton.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        int btnViewW = beginButton.getMeasuredWidth();
        int btnViewH = beginButton.getMeasuredHeight();
        Point btnViewPoint = new Point();
        btnViewPoint.x = location[0] + btnViewW / 2;
        btnViewPoint.y = location[1] + btnViewH / 2;
        Log.d(TAG, "spreadAnim: point.x= " + btnViewPoint.x + " point.y= " + btnViewPoint.y);
        spreadView.initAnim(btnViewPoint, sportsParams.getSportsType());
        // The session activity starts only when the spread ends. overridePendingTransition(0, 0)
        // then removes the window transition so the spread leads straight into the new screen.
        spreadView.setAnimStateChange(new StartSportSpreadView.SpreadEndListener() {
            @Override
            public void onSpreadEnd() {
                startSportsActivity();
                getActivity().overridePendingTransition(0, 0);
            }
        });
        // The fill-after scale is cleared so the button returns to its layout size before the
        // spread starts.
        beginButton.clearAnimation();
        spreadView.start();
    }

    /**
     * 检测运动权限
     */
    private void checkPermissionsAndStart() {
        // Each failed gate returns without starting. Its dialog's confirm action either calls this
        // method again (statement, map agreement) or leaves the user to retry (GPS settings). The
        // steps must stay in this order, because the statement dialog also sets the map agreement
        // flag that step 2 checks.
        if (checkGpsPermissionStatement()) {
            if (sportSubType != 10002) { // 室内跑步不需要检查gps
                //1.检查gps是否开启
                if (!checkGpsEnabled()) {
                    return;
                }
                //2.检查高德协议同意状态
                if (!checkAmapAgreed()) {
                    return;
                }
                //3.检测gps权限是否允许
                PermissionManager.requestPermissions(this, 3, "SportBaseFragment", PERMISSIONS, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startSportFlow();
                    }
                });
            } else {
                startSportFlow();
            }
        }
    }

    private boolean checkGpsPermissionStatement() {
        boolean alreadyShowedGpsStatement = ConfigPrefs.getBoolean(getActivity(), "gps_permission_statement_showed", false);
        // Both conditions must hold for the dialog to appear: the statement was never confirmed
        // and the session is not indoor.
        if (!alreadyShowedGpsStatement && sportSubType != 10002) {// 室内跑步不需要检查gps
            showGpsPermissionDialog();
            return false;
        }
        return true;
    }

    private void startSportFlow() {
        // Both branches depend on sportsParams; the flag is the one set by the last tap on the
        // begin button or the target layout.
        if (openTargetOnStart) {
            openSportsTarget();
        } else {
            playSpreadAnim();
        }
    }

    protected void refreshTipVisibility() {
        DebugLogger.logDebug(TAG, "showTip()---isViewCreated:" + viewCreated + "---isUIVisible:" + uiVisible);
        if (viewCreated && uiVisible) {
            // The GPS tip applies to the outdoor sub type and to cycling (4) and hiking (5)
            // whatever the tab. Running or walking with sportSubType still at -1 falls into the
            // indoor branch.
            if (sportSubType == 10001 || sportsType == 4 || sportsType == 5) {
                if (!LocationUtil.isGpsEnabled(getContext())) {
                    showWarningTip();
                    closeTipView.setVisibility(View.GONE);
                    goSettingsBt.setVisibility(View.VISIBLE);
                    warningTipTv.setText(R.string.sports_outdoor_tip);
                } else {
                    warningTipView.setVisibility(View.INVISIBLE);
                }
            } else {
                // 用户点击'x'关闭提示时该标识被设为true，之后不再展示提示
                tipPreferences = getActivity().getSharedPreferences("sports_running", getActivity().MODE_PRIVATE);
                if (tipPreferences.contains(hideTipKey)) {
                    hideIndoorTip = tipPreferences.getBoolean(hideTipKey, false);
                }
                if (hideIndoorTip) {
                    warningTipView.setVisibility(View.INVISIBLE);
                } else {
                    closeTipView.setVisibility(View.VISIBLE);
                    goSettingsBt.setVisibility(View.GONE);
                    warningTipTv.setText(R.string.sports_indoor_tip);
                    showWarningTip();
                }
            }
        }

    }

    protected void showWarningTip() {
        // The check before showing does not cover the animation call below it, which always uses
        // warningTipView. Every call replays the fade-in, even when the tip was already visible.
        if (warningTipView != null && warningTipView.getVisibility() != View.VISIBLE) {
            warningTipView.setVisibility(View.VISIBLE);
        }

        // The fade runs from transparent to opaque over 500 ms.
        AlphaAnimation alphaAnimation = AnimationUtil.createAlphaAnimation(0f, 1f, 500, null);
        warningTipView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    @Override
    protected void onVisible() {
        // mainPager comes from the window lookup in initViews. The visit is reported only while
        // the host pager is on item 1.
        int grandParentSelectedItem = mainPager.getCurrentItem();
        Log.d(TAG, "onFragmentVisibleToUser: grandParentSelectedItem= " + grandParentSelectedItem);
        if (grandParentSelectedItem == 1) {
            reportVisitTab();
        }
    }

    private void reportVisitTab() {
        SportsStatistics.reportSportEvent(UmengStatisticEnum.EVENT_TYPE_VISIT_SPORTS_PAGE_TAB, sportsType);
    }

    @Override
    public void onEvent2(Object o) {
        DebugLogger.logDebug(TAG, "dataChanged()---o:" + o);
        // Resetting the saved sync time to 0 makes the hour check in the next onResume pass, so
        // that resume calls p() when a network is present.
        if (o instanceof DeleteSportsRecordDataEvent) {
            SyncTimeManager.getInstance(appContext).saveSyncTime("runningTotalSyncTimeForSportsType_" + sportsParams.getSportsType(), 0L);
        }
    }

    /**
     * 检查用户是否同意高德SDK
     *
     * @return 室内跑步 返回 true
     */
    private boolean checkAmapAgreed() {
        // Indoor sessions skip the agreement. Otherwise a missing flag shows the agreement dialog
        // and returns false, which stops checkPermissionsAndStart.
        if (sportSubType == 10002) {
            return true;
        }

        boolean isAmapAgreedInSettings = ConfigPrefs.getBoolean(getActivity(), "agree_use_amap", false);
        if (!isAmapAgreedInSettings) {
            showAmapAgreementDialog();
            return false;
        }
        return true;
    }

    /**
     * Disagreeing stores false and ends the flow. Agreeing stores true and re-enters
     * checkPermissionsAndStart, which now passes this step and goes on to the permission request.
     */
    public void showAmapAgreementDialog() {
        showConfirmDialog(0,
                R.string.tips_need_use_amap,
                R.string.title_disAgree,
                R.string.title_agree, Gravity.LEFT,
                /* This is cancelListener */
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 不同意
                        ConfigPrefs.saveBoolean(getActivity(), "agree_use_amap", false);
                    }
                },
                /* This is confirmListener */
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 同意
                        ConfigPrefs.saveBoolean(getActivity(), "agree_use_amap", true);
                        checkPermissionsAndStart();
                    }
                });
    }

}
