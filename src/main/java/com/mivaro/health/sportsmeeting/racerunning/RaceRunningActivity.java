/*
 * Runs one race screen that starts on a preparation page listing joined players and switches to a
 * live running view with a map once the race is underway. onCreate reads the race bean from the
 * intent, then hideTip binds the views and picks the page from role and status, and
 * dismissLastSportsDialog wires a RaceRunController, the RaceRunningPresenter built in
 * createPresenter and a RaceReadyPresenter, so that order of calls must hold. Presenter callbacks
 * push race state, player lists, formatted metrics, GPS signal and end-of-race dialogs back into
 * the views. Finishing leads to RaceReportActivity, deferred to the next onResume while the screen
 * is off, and back, disband and failure paths return to SNSportsMeetingListActivity.
 */
package com.mivaro.health.sportsmeeting.racerunning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetJoinedPlayerInfoListRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.JoinedPlayerInfoBean;
import com.mivaro.health.running.sportsvoicesetting.SportsVoiceSettingActivity;
import com.mivaro.health.running.startrun.GpsStatusHelper;
import com.mivaro.health.running.startrun.activity.SportingBaseActivity;
import com.mivaro.health.running.startrun.customview.MessageDialog;
import com.mivaro.health.running.startrun.customview.ProgressCricleView;
import com.mivaro.health.running.startrun.customview.SportControlView;
import com.mivaro.health.running.startrun.customview.SpringCheckbox;
import com.mivaro.health.running.startrun.customview.TipsDialog;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.health.sportsmeeting.createrace.CreateRaceActivity;
import com.mivaro.health.sportsmeeting.meetinglist.SNSportsMeetingListActivity;
import com.mivaro.health.sportsmeeting.racepreparing.RacePlayerAdapter;
import com.mivaro.health.sportsmeeting.racepreparing.RaceReadyContract;
import com.mivaro.health.sportsmeeting.racepreparing.RaceReadyPresenter;
import com.mivaro.health.sportsmeeting.raceqrcode.RaceQRCodeActivity;
import com.mivaro.health.sportsmeeting.racereport.RaceReportActivity;

import java.util.List;

/**
 * One object serves as click, checked-change and refresh listener and as the view for the race
 * presenters, so every widget and presenter callback lands in this class.
 */
public class RaceRunningActivity extends SportingBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        com.scwang.smartrefresh.layout.e.c, CustomSmartRefreshLayout.OnRefreshListener, RaceReadyContract.View2, RaceReportListener, RaceInfoView {
    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = "Sports-Race-" + this.getClass().getSimpleName();

    //fields for running page
    protected RaceInfoWithStateBean raceInfo;
    /**
     * Last GPS signal shown; starts at -1 so the first updateGpsSignal call, whatever its value,
     * passes the equality check and sets the icons.
     */
    private int gpsState = -1;
    /**
     * Assigned only in createPresenter; dismissLastSportsDialog and most callbacks dereference it,
     * so it must exist before they run.
     */
    protected RaceRunningPresenter sportingPresenter;
    /**
     * Holds its own race info bean, read by navigateToReport, saveRaceReport, onBackPressed and
     * the referee start button, separate from the raceInfo field.
     */
    protected RaceRunController racePresenter;

    //fields for preparation page
    protected RaceReadyPresenter racePreparingPresenter;
    private RecyclerView playerRecyclerView;
    private RacePlayerAdapter playerAdapter;
    private TextView preparingNumberText;
    private View qrcodeView;
    private View dissolutionView;
    private View startView;
    private View exitView;
    private View refereeRootView;
    private View playerRootView;
    private CustomSmartRefreshLayout refreshLayout;
    /**
     * Set with pendingUuid and pendingReportId when a report arrives while the screen is off;
     * onResume replays saveRaceReport with the stored values.
     */
    private boolean pendingReportJump;
    private PowerManager powerManager;
    private String pendingUuid;
    private String pendingReportId;
//    ------------------- sport info(Main) -----------------//
    ImageButton switchMainButton;
    ImageButton backButton;
    View raceInfoModifyView;
    LinearLayout gpsTipLayout;
    RelativeLayout mapGpsTipLayout;
    TextView gpsText;
    ImageView gpsDegreeIcon;
    TextView gpsNoneText;
    ImageView mapGpsDegreeIcon;
    TextView mapGpsNoneText;
    TextView titleText;
    TextView mapTitleText;
    TextView prepareTitleText;
    protected LinearLayout sportingMainLayout;
    protected View mapSportingMainView;
    protected LinearLayout sportingPrepareLayout;
    TextView infoMainText;
    TextView infoMainTitle;
    TextView infoMainUnit;
    TextView infoItemOne;
    TextView infoItemOneTitle;
    ImageView infoItemOneIcon;
    TextView infoItemTwo;
    TextView infoItemTwoTitle;
    ImageView infoItemTwoIcon;
    TextView infoItemThree;
    TextView infoItemThreeTitle;
    ImageView infoItemThreeIcon;
//    ----------------- sport info (Map) ------------------//
    TextView mapInfoMain;
    TextView mapInfoMainTitle;
    TextView mapInfoItemOne;
    TextView mapInfoItemOneTitle;
    ImageView mapInfoItemOneIcon;
    TextView mapInfoItemTwo;
    TextView mapInfoItemTwoTitle;
    ImageView mapInfoItemTwoIcon;
    TextView mapInfoItemThree;
    TextView mapInfoItemThreeTitle;
    ImageView mapInfoItemThreeIcon;
    ProgressCricleView targetProgress;
    LinearLayout mapTargetLayout;
    TextView mapTarget;
//    --------------state change part-----------//
    LinearLayout continueLayout;
    /**
     * Made visible when a long press on the finish control starts and invisible again when that
     * press is cancelled.
     */
    private Button longPressTipButton;
    SportControlView sportControlView;
    ImageButton voiceSetButton;
    CheckBox mapStateCheckBox;
    /**
     * Kept so showGpsTip can skip creating a second dialog while one is showing, and so
     * onGpsEnabled can dismiss it.
     */
    TipsDialog gpsTipDialog;

    /**
     * Returns right after super.onCreate when exitUnnormal is set, so no layout, views or
     * presenters exist in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.exitUnnormal) {
            return;
        }
        setContentView(R.layout.activity_runing_race);
        // raceInfo must be read before hideTip and dismissLastSportsDialog, since both read its
        // role, status, name and race id.
        raceInfo = getIntent().getParcelableExtra("extra_race_info");
        DebugLogger.logDebug(logTag, "On Create: RaceInfoParams - " + raceInfo);
        // The map comes up before the views are bound and before the presenters start services
        // that may draw on it.
        initMapView(savedInstanceState);
        // hideTip here does the view binding and page selection, not just hiding a tip.
        hideTip();
        // Builds the race controller and preparation presenter; it needs sportingPresenter from
        // createPresenter and the views bound by hideTip.
        dismissLastSportsDialog();
    }

    /**
     * Keeps the created presenter in sportingPresenter as well as returning it, so the rest of the
     * activity can call race-specific methods on it.
     */
    @Override
    public BaseRunPresenter createPresenter() {
        DebugLogger.logDebug(logTag, "Init Sporting Presenter ");
        sportingPresenter = new RaceRunningPresenter(getApplicationContext(), sportsParams, this);
        return sportingPresenter;
    }

    /**
     * Binds every view, registers listeners, fills initial labels and shows or hides the
     * preparation page; the lookups must run after setContentView.
     */
    @Override
    public void hideTip() {
        super.hideTip();
        DebugLogger.logDebug(logTag,"InitViews");
        gpsTipLayout = (LinearLayout) findViewById(R.id.lila_gps_tip);
        mapGpsTipLayout = (RelativeLayout) findViewById(R.id.rela_map_gps_tip);
        gpsText = (TextView) findViewById(R.id.tv_gps);
        gpsDegreeIcon = (ImageView) findViewById(R.id.iv_gps_degree);
        gpsNoneText = (TextView) findViewById(R.id.tv_gps_none);
        mapGpsDegreeIcon = (ImageView) findViewById(R.id.iv_map_gps_degree);
        mapGpsNoneText = (TextView) findViewById(R.id.tv_map_gps_none);
        voiceSetButton = (ImageButton) findViewById(R.id.ivb_voice_set);
        switchMainButton = (ImageButton) findViewById(R.id.ivb_switch_main);
        backButton = (ImageButton) findViewById(R.id.ivb_back);
        raceInfoModifyView = findViewById(R.id.ivb_race_info_modify);
        titleText = (TextView) findViewById(R.id.tv_title);
        mapTitleText = (TextView) findViewById(R.id.tv_map_title);
        prepareTitleText = (TextView) findViewById(R.id.tv_prepare_title);
        sportingMainLayout = (LinearLayout) findViewById(R.id.rela_sporting_main);
        mapSportingMainView = findViewById(R.id.map_sporting_main);
        sportingPrepareLayout = (LinearLayout) findViewById(R.id.lila_sporting_prepare);
        infoMainText = (TextView) findViewById(R.id.tv_info_main);
        // Each number field gets the sports number typeface right after lookup, before any value
        // is written.
        infoMainText.setTypeface(FontUtils.getSportsNumberTypeface(this));
        infoMainTitle = (TextView) findViewById(R.id.tv_info_main_title);
        infoMainUnit = (TextView) findViewById(R.id.tv_info_main_unit);
        infoItemOne = (TextView) findViewById(R.id.tv_info_item_one);
        infoItemOne.setTypeface(FontUtils.getSportsNumberTypeface(this));
        infoItemOneTitle = (TextView) findViewById(R.id.tv_info_item_one_title);
        infoItemOneIcon = (ImageView) findViewById(R.id.iv_info_item_one_icon);
        infoItemTwo = (TextView) findViewById(R.id.tv_info_item_two);
        infoItemTwo.setTypeface(FontUtils.getSportsNumberTypeface(this));
        infoItemTwoTitle = (TextView) findViewById(R.id.tv_info_item_two_title);
        infoItemTwoIcon = (ImageView) findViewById(R.id.iv_info_item_two_icon);
        infoItemThree = (TextView) findViewById(R.id.tv_info_item_three);
        infoItemThree.setTypeface(FontUtils.getSportsNumberTypeface(this));
        infoItemThreeTitle = (TextView) findViewById(R.id.tv_info_item_three_title);
        infoItemThreeIcon = (ImageView) findViewById(R.id.iv_info_item_three_icon);
        mapInfoMain = (TextView) findViewById(R.id.tv_map_info_main);
        mapInfoMain.setTypeface(FontUtils.getSportsNumberTypeface(this));
        mapInfoMainTitle = (TextView) findViewById(R.id.tv_map_info_main_title);
        mapInfoItemOne = (TextView) findViewById(R.id.tv_map_info_item_one);
        mapInfoItemOne.setTypeface(FontUtils.getSportsNumberTypeface(this));
        mapInfoItemOneTitle = (TextView) findViewById(R.id.tv_map_info_item_one_title);
        mapInfoItemOneIcon = (ImageView) findViewById(R.id.iv_map_info_item_one_icon);
        mapInfoItemTwo = (TextView) findViewById(R.id.tv_map_info_item_two);
        mapInfoItemTwo.setTypeface(FontUtils.getSportsNumberTypeface(this));
        mapInfoItemTwoTitle = (TextView) findViewById(R.id.tv_map_info_item_two_title);
        mapInfoItemTwoIcon = (ImageView) findViewById(R.id.iv_map_info_item_two_icon);
        mapInfoItemThree = (TextView) findViewById(R.id.tv_map_info_item_three);
        mapInfoItemThree.setTypeface(FontUtils.getSportsNumberTypeface(this));
        mapInfoItemThreeTitle = (TextView) findViewById(R.id.tv_map_info_item_three_title);
        mapInfoItemThreeIcon = (ImageView) findViewById(R.id.iv_map_info_item_three_icon);
        targetProgress = (ProgressCricleView) findViewById(R.id.pb_target);
        mapTargetLayout = (LinearLayout) findViewById(R.id.lila_map_target);
        mapTarget = (TextView) findViewById(R.id.tv_map_target);
        mapTarget.setTypeface(FontUtils.getSportsNumberTypeface(this));
        continueLayout = (LinearLayout) findViewById(R.id.lila_continue);
        longPressTipButton = (Button) findViewById(R.id.btn_long_press_tip);
        sportControlView = (SportControlView) findViewById(R.id.sport_control_view);
        // The control is looked up as a SpringCheckbox but stored as a plain CheckBox, since only
        // checked state and its listener are used.
        mapStateCheckBox = (SpringCheckbox) findViewById(R.id.cb_map_state_ctrl);

        //registry event listener
        voiceSetButton.setOnClickListener(this);
        switchMainButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        raceInfoModifyView.setOnClickListener(this);
        mapStateCheckBox.setOnCheckedChangeListener(this);
        // Map switch, finish, continue and pause actions from the control view are routed to this
        // activity's helpers; the long press start and cancel only toggle the tip button.
        sportControlView.setActionCallback(new SportControlView.ActionCallback(){
            @Override
            public void onSwitchMapClicked() {
                DebugLogger.logDebug(logTag, "clickSwitchMapAction: ");
                switchToMapView();
            }

            @Override
            public void onOverConfirmed() {
                DebugLogger.logDebug(logTag, "completeSportsAction: ");
                completeSports();
            }

            @Override
            public void onContinueClicked() {
                DebugLogger.logDebug(logTag, "continueSportsAction: ");
                continueSports();
            }

            @Override
            public void onPauseClicked() {
                DebugLogger.logDebug(logTag, "pauseSportsAction: ");
                pauseSports();
            }

            @Override
            public void onOverPressStarted() {
                DebugLogger.logDebug(logTag, "onSportsFinishAnimStart: show Tip");
                longPressTipButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOverPressCancelled() {
                DebugLogger.logDebug(logTag, "onSportsFinishAnimEnd: hide tip");
                longPressTipButton.setVisibility(View.INVISIBLE);
            }
        });
        // The control view shows its switch-to-map entry, which leads to switchToMapView.
        sportControlView.setSwitchMapViewVisible(true);

        //init main view
        titleText.setText(getText(com.mivaro.health.sportsmeeting.R.string.in_running));
        mapTitleText.setText(getText(com.mivaro.health.sportsmeeting.R.string.in_running));
        infoItemOneIcon.setBackgroundResource(com.mivaro.health.sportsmeeting.R.drawable.icon_sporting_main_average_pace);
        // Placeholder average pace for both layouts until showFormattedInfo delivers real values.
        infoItemOne.setText("0'0\"");
        infoItemOneTitle.setText(getText(com.mivaro.health.sportsmeeting.R.string.sporting_title_average_pace));
        mapInfoItemOneIcon.setBackgroundResource(com.mivaro.health.sportsmeeting.R.drawable.icon_sporting_map_average_pace);
        mapInfoItemOne.setText("0'0\"");
        mapInfoItemOneTitle.setText(getText(com.mivaro.health.sportsmeeting.R.string.sporting_title_average_pace));

        /************************** 赛事准备页面初始化*****************************/
        playerRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_race_preparing_player);
        preparingNumberText = (TextView) findViewById(R.id.tv_race_preparing_number);
        qrcodeView = findViewById(R.id.iv_race_preparing_qrcode);
        dissolutionView = findViewById(R.id.btn_race_preparing_referee_dissolution);
        startView = findViewById(R.id.btn_race_preparing_referee_start);
        exitView = findViewById(R.id.btn_race_preparing_player_exit);
        refereeRootView = findViewById(R.id.ll_race_preparing_root_view_referee);
        playerRootView = findViewById(R.id.ll_race_preparing_root_view_player);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.srl_race_preparing_refresh);
        qrcodeView.setOnClickListener(this);
        dissolutionView.setOnClickListener(this);
        startView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.a(this);

        preparingNumberText.setTypeface(FontUtils.getCountTypeface(this));
        prepareTitleText.setText(raceInfo.getRaceName());
        // roles 4 and 2 manage the race, role 1 takes part as a player
        if (raceInfo.getRole() == 4 || raceInfo.getRole() == 2) {
            raceInfoModifyView.setVisibility(View.VISIBLE);
            // The referee and player roots are null-checked before use, so a layout without them
            // still loads; the modify button has no such check.
            if (refereeRootView != null) {
                refereeRootView.setVisibility(View.VISIBLE);
            }
        } else if (raceInfo.getRole() == 1) {
            if (playerRootView != null) {
                playerRootView.setVisibility(View.VISIBLE);
            }
        }

        //update views
        if (raceInfo.getStatus() == 1) {
            StatusBarUtil.setImmersiveMode(this, true, true);
             sportingPrepareLayout.setVisibility(View.VISIBLE);
        } else if (raceInfo.getStatus() == 2) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            sportingPrepareLayout.setVisibility(View.GONE);
        } else if (raceInfo.getStatus() == 3) {
            sportingPrepareLayout.setVisibility(View.GONE);
        } else {
            StatusBarUtil.setImmersiveMode(this, true, true);
            sportingPrepareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores its arguments and resets both layouts to zero distance, time and calories; it also
     * hides the target progress ring, which later stops showFormattedInfo from updating it.
     */
    @Override
    public void onLocationResult(boolean result, int locationType, String desc) {
        targetProgress.setAvailable(false);
        targetProgress.setVisibility(View.INVISIBLE);
        mapTargetLayout.setVisibility(View.GONE);
        // The main distance value is enlarged to 66sp, given in scaled pixels so it follows the
        // user's font size setting.
        infoMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66);
        infoMainUnit.setText(getText(com.mivaro.health.sportsmeeting.R.string.sporting_unit_total_distance));
        infoMainText.setText("0.00");
        mapInfoMain.setText("0.00");
        mapInfoMainTitle.setText(getText(com.mivaro.health.sportsmeeting.R.string.sporting_movement_distance));

        infoItemTwoIcon.setBackgroundResource(com.mivaro.health.sportsmeeting.R.drawable.icon_sporting_main_total_time);
        infoItemTwo.setText("00:00");
        infoItemTwoTitle.setText(getText(com.mivaro.health.sportsmeeting.R.string.sporting_title_total_time));
        mapInfoItemTwoIcon.setBackgroundResource(com.mivaro.health.sportsmeeting.R.drawable.icon_sporting_map_total_time);
        mapInfoItemTwo.setText("00:00");
        mapInfoItemTwoTitle.setText(getText(com.mivaro.health.sportsmeeting.R.string.sporting_title_total_time));

        infoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_main_calories);
        infoItemThree.setText("0.0");
        infoItemThreeTitle.setText(getText(R.string.sporting_title_calories));
        mapInfoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_map_calories);
        mapInfoItemThree.setText("0.0");
        mapInfoItemThreeTitle.setText(getText(R.string.sporting_title_calories));

        infoMainTitle.setText(getText(com.mivaro.health.sportsmeeting.R.string.running_title_main_total_distance));
    }

    /**
     * Order matters: the controller gets the sporting presenter before loading race info, and
     * initRaceInfo runs before startServices so services start with race data in place.
     */
    @Override
    public void dismissLastSportsDialog() {
        super.dismissLastSportsDialog();

        // Built here rather than in onCreate so it exists for onResume, which refreshes race state
        // through it.
        racePresenter = new RaceRunController(getApplicationContext(), sportsParams, raceInfo, this);

        //implement Sports Business Logic
        racePresenter.setSportingPresenter(sportingPresenter);
        racePresenter.loadRaceInfo((RaceBaseInfo) raceInfo);
        sportingPresenter.initRaceInfo(raceInfo);

        sportingPresenter.startServices();

        sportingPresenter.loadTargetSetting(this);
        sportingPresenter.loadMaxRecords(getApplicationContext());

        /************************** 赛事准备页面数据初始化*****************************/
        playerAdapter = new RacePlayerAdapter(this);
        playerRecyclerView.setAdapter(playerAdapter);
        // Players appear in a grid of four per row.
        playerRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        racePreparingPresenter = new RaceReadyPresenter(this, raceInfo.getRaceId());
        racePreparingPresenter.loadJoinedPlayers();
        // This timer runs until showRaceProgress stops it when the race begins.
        racePreparingPresenter.startTimer();

        // Forwards to updateGpsSignal with 1, so the GPS icon starts at that level instead of the
        // -1 placeholder.
        showCountdown(1);
    }

    /**
     * A report jump deferred while the screen was off takes priority; otherwise the race state is
     * refreshed each time the page returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReportJump){
            DebugLogger.logDebug(logTag, "onResume jump To RaceReportActivity");
            saveRaceReport(pendingUuid, pendingReportId);
        } else {
            racePresenter.refreshRaceState(raceInfo);
        }
    }

    /**
     * Both race presenters join the base class list, so whatever releases that list also releases
     * them.
     */
    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasableList = super.createReleasables();
        releasableList.add(racePreparingPresenter);
        releasableList.add(racePresenter);
        return releasableList;
    }

    /**
     * The new bean replaces raceInfo, but the raceInfoSource of the old bean is copied over first
     * so it is not lost on refresh.
     */
    @Override
    public void showRaceInfo(RaceInfoWithStateBean raceInfoWithStateBean) {
        raceInfoWithStateBean.setRaceInfoSource(raceInfo.getRaceInfoSource());
        raceInfo = raceInfoWithStateBean;
        prepareTitleText.setText(raceInfo.getRaceName());

        hideLoading2();
    }

    /**
     * Only clears the loading state; the result bean is not used here.
     */
    @Override
    public void showRaceResult(RaceInfoWithStateBean raceInfoWithStateBean) {
        hideLoading2();
    }

    /**
     * Moves from preparation to running: stops the player timer, hands the fresh race info to the
     * presenter, hides the preparation page, marks it prepared and tries to start.
     */
    @Override
    public void showRaceProgress(RaceInfoWithStateBean raceInfoWithStateBean) {
        if (raceInfoWithStateBean == null) {
            DebugLogger.logError(logTag, "On RaceUnderway error: on race info init raceInfoWithState null");
            return;
        }
        // Proceeds only while the run model still reports isInit; otherwise running has begun and
        // a repeated progress update is logged and ignored.
        if (!sportingPresenter.getRunModel().isInit()) {
            DebugLogger.logInfo(logTag, "On RaceUnderway tips: running has start");
            return;
        }
        StatusBarUtil.setImmersiveStatusBar(this, false);
        racePreparingPresenter.stopTimer();
        sportingPresenter.initRaceInfo(raceInfoWithStateBean);
        sportingPrepareLayout.setVisibility(View.GONE);
        sportingPresenter.setPrepared(true);
        sportingPresenter.tryStartRunning();
    }

    /**
     * Checks the map state box, expands the control view and resumes running; pauseSports and
     * onGpsDisabled both come here.
     */
    @Override
    public void onSportingReady() {
        super.onSportingReady();
        // setChecked notifies onCheckedChanged only when the state changes, and that handler
        // compares it with continueLayout visibility before acting.
        mapStateCheckBox.setChecked(true);
        sportControlView.startExpandAnimation();
        sportingPresenter.resumeRunning();
    }

    /**
     * Mirror of onSportingReady: unchecks the map box, collapses the control view and pauses
     * running; continueSports and onGpsEnabled come here.
     */
    @Override
    public void onSportingPaused() {
        super.onSportingPaused();
        mapStateCheckBox.setChecked(false);
        sportControlView.startCollapseAnimation();
        sportingPresenter.pauseRunning();
    }

    /**
     * Draws the race fence as one filled polygon on the map; lists that are null or have fewer
     * than four points are only logged.
     */
    @Override
    public void showRoute(List<LatLng> fencePointList) {
        if (fencePointList != null && fencePointList.size() >= 4) {
            PolygonOptions polygonOption = new PolygonOptions()
                    .addAll(fencePointList)
                    .fillColor(Color.parseColor("#1A6293FF"))
                    .strokeColor(Color.parseColor("#6293FF")).strokeWidth(2);
            getMap().addPolygon(polygonOption);
            DebugLogger.logDebug(logTag, "add endPoint AreaMarker");
        } else {
            DebugLogger.logError(logTag, "Add GeoFence AreaMarker fencePointList not available");
        }
    }

    /**
     * When a target of type 2 is set, the incoming text fills the main field; in every other case
     * it fills item two in both layouts.
     */
    @Override
    public void showTip(String text) {
        if (sportingPresenter.isTargetSet() && sportingPresenter.getTargetType() == 2){
            infoMainText.setText(text);
            mapInfoMain.setText(text);
        } else {
            infoItemTwo.setText(text);
            mapInfoItemTwo.setText(text);
        }
    }

    /**
     * Field placement follows the target type: type 2 puts distance in item two and calories in
     * item three, type 3 puts calories in the main field and distance in item three, and otherwise
     * distance is main and calories item three; average pace is always item one.
     */
    @Override
    public void showFormattedInfo(SportingFormattedInfo sportsInfo) {
        // The progress ring and map target text update only while the ring is visible, so after
        // onLocationResult hides it these values stay unchanged.
        if (targetProgress.getVisibility() == View.VISIBLE) {
            targetProgress.setProgress(sportsInfo.getTargetProgress());
            mapTarget.setText(String.valueOf(sportsInfo.getTargetProgress()));
        }
        if (sportingPresenter.isTargetSet() && sportingPresenter.getTargetType() == 2){
            infoItemTwo.setText(sportsInfo.getDistance());
            mapInfoItemTwo.setText(sportsInfo.getDistance());
            infoItemThree.setText(sportsInfo.getCalories());
            mapInfoItemThree.setText(sportsInfo.getCalories());
        } else if (sportingPresenter.isTargetSet() && sportingPresenter.getTargetType() == 3) {
            infoMainText.setText(sportsInfo.getCalories());
            mapInfoMain.setText(sportsInfo.getCalories());
            infoItemThree.setText(sportsInfo.getDistance());
            mapInfoItemThree.setText(sportsInfo.getDistance());
        }else {
            infoMainText.setText(sportsInfo.getDistance());
            mapInfoMain.setText(sportsInfo.getDistance());
            infoItemThree.setText(sportsInfo.getCalories());
            mapInfoItemThree.setText(sportsInfo.getCalories());
        }

        infoItemOne.setText(sportsInfo.getAveragePace());
        mapInfoItemOne.setText(sportsInfo.getAveragePace());
    }

    @Override
    public void showCountdown(int countdown) {
        updateGpsSignal(countdown);
    }

    /**
     * Skips work when the signal matches the last one shown; for example, after onGpsDisabled sets
     * gpsState to 0, a later call with 0 returns at once.
     */
    public void updateGpsSignal(int signal) {
        if (this.gpsState == signal) {
            return;
        }
        // Signal 0 shows the no-signal text on both layouts; for other signals the main text is
        // made invisible, keeping its space, while the map text is removed from layout.
        if (signal == 0) {
            gpsNoneText.setVisibility(View.VISIBLE);
            mapGpsNoneText.setVisibility(View.VISIBLE);
        } else {
            gpsNoneText.setVisibility(View.INVISIBLE);
            mapGpsNoneText.setVisibility(View.GONE);
        }
        // One icon resource from GpsStatusHelper serves both the main and map layouts.
        int gpsResId = GpsStatusHelper.getGpsIconResource(signal);
        gpsDegreeIcon.setBackgroundResource(gpsResId);
        mapGpsDegreeIcon.setBackgroundResource(gpsResId);
        this.gpsState = signal;
    }

    /**
     * Skipped entirely when sportsSubType is 10002; otherwise forces the zero-signal icons, runs
     * onSportingReady and shows the GPS settings tip.
     */
    @Override
    public void onGpsDisabled() {
        DebugLogger.logDebug(logTag, "onGpsStatusClosed mSportsSubType: " + sportsSubType);
        if (sportsSubType == 10002) {
            return;
        }
        gpsDegreeIcon.setBackgroundResource(R.drawable.icon_running_icon_gps_zero);
        mapGpsDegreeIcon.setBackgroundResource(R.drawable.icon_running_icon_gps_zero);
        gpsNoneText.setVisibility(View.VISIBLE);
        mapGpsNoneText.setVisibility(View.VISIBLE);
        // Recording 0 keeps updateGpsSignal from redrawing while the signal stays at 0.
        gpsState = 0;
        onSportingReady();
        showGpsTip();

    }

    /**
     * Skipped when sportsSubType is 10002; otherwise runs onSportingPaused and closes the GPS tip
     * dialog if one is showing.
     */
    @Override
    public void onGpsEnabled() {
        DebugLogger.logDebug(logTag, "onGpsStatusOpend mSportsSubType: " + sportsSubType);
        if (sportsSubType == 10002) {
            return;
        }
        onSportingPaused();
        if (gpsTipDialog != null && gpsTipDialog.isShowing()) {
            gpsTipDialog.dismiss();
            DebugLogger.logDebug(logTag, "onGpsStatusOpend tipGpsClosedDialog dismiss");
        }
    }

    /**
     * Unlike showRaceResultWithState, there is no dialog here, so the race ends as soon as this
     * callback arrives.
     */
    @Override
    public void showRaceProgressWithState(int mode, RaceInfoWithStateBean raceInfoWithStateBean) {
        // startRunning comes before endRace here, as in the give-up dialog.
        sportingPresenter.startRunning();
        sportingPresenter.endRace(mode,raceInfoWithStateBean);
    }

    /**
     * Nothing is shown for sportsSubType 10002 or while a tip dialog is already up; the positive
     * button opens the location settings and the dialog stays referenced in gpsTipDialog.
     */
    public void showGpsTip()  {
        if (sportsSubType == 10002 || (gpsTipDialog != null && gpsTipDialog.isShowing())) {
            return;
        }
        gpsTipDialog = new TipsDialog(this);
        gpsTipDialog.setTipsTextRes(R.string.tips_location_and_background);
        gpsTipDialog.setMessageRes(R.string.tips_location_need_gps);
        gpsTipDialog.setSecondMessage(R.string.tips_location_need_background);
        gpsTipDialog.setPositiveButtonRes(R.string.tips_goto_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtil.openLocationSettings(RaceRunningActivity.this);
            }
        });
        gpsTipDialog.show();
    }

    /**
     * Shows the paused-timeout message; its only button requests a stop from the presenter, and no
     * cancel choice is offered.
     */
    @Override
    public void onRunStart() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.tips_confirm_paused_timeout);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportingPresenter.requestStop();
            }
        });
        messageDialog.show();
    }

    /**
     * Shows the over-time-too-short message; OK calls finishRunning, while cancel's listener does
     * nothing itself.
     */
    @Override
    public void onRunPause() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.tips_confirm_over_time_too_short);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportingPresenter.finishRunning();
            }
        });
        messageDialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        messageDialog.show();
    }

    /**
     * Same dialog as onRunPause but with the over-distance-too-short message; OK finishes running.
     */
    @Override
    public void onRunResume() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.tips_confirm_over_distance_too_short);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportingPresenter.finishRunning();
            }
        });
        messageDialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        messageDialog.show();
    }

    /**
     * The mode and bean are final so the OK listener can pass them to endRace after the dialog is
     * confirmed.
     */
    @Override
    public void showRaceInfoWithState(final int mode, final RaceInfoWithStateBean raceInfoWithStateBean) {
        // onSportingReady runs before the dialog appears. The race only proceeds through endRace
        // when OK is pressed, and no cancel button is offered.
        onSportingReady();
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.tips_confirm_over_by_referee);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportingPresenter.endRace(mode, raceInfoWithStateBean);
            }
        });
        messageDialog.show();
    }

    /**
     * Give-up confirmation: OK calls startRunning and then endRace with the given mode and bean,
     * while cancel's listener does nothing itself.
     */
    @Override
    public void showRaceResultWithState(final int mode, final RaceInfoWithStateBean raceInfoWithStateBean) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.tips_confirm_over_by_give_up);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportingPresenter.startRunning();
                sportingPresenter.endRace(mode, raceInfoWithStateBean);
            }
        });
        messageDialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        messageDialog.show();
    }

    /**
     * Shows the report-create-failed toast and goes back to the race list, which also finishes
     * this activity.
     */
    @Override
    public void onRunFinish() {
        Toast.makeText(this, getText(R.string.tips_report_create_failed), Toast.LENGTH_SHORT).show();
        navigateToRaceList();
    }

    /**
     * Shows the race-cancelled message; acknowledging it navigates back to the race list.
     */
    @Override
    public void dismissLoading() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.sportsmeeting_race_preparing_cancelled_tip);
        messageDialog.setPositiveButtonRes(R.string.common_title_know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToRaceList();
            }
        });
        messageDialog.show();
    }

    /**
     * Refreshes the race state before the toast, so the page tries to resync after any presenter
     * error.
     */
    @Override
    public void showError(String info) {
        racePresenter.refreshRaceState(raceInfo);
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
    }

    /**
     * The response bean itself must be non-null; only its player list is null-checked.
     */
    @Override
    public void showJoinedPlayers(GetJoinedPlayerInfoListRespBean getJoinedPlayerInfoListRespBean) {
        refreshLayout.l();
        List<JoinedPlayerInfoBean> playerInfoBeanList = getJoinedPlayerInfoListRespBean.getUserInfo();
        // Shows the player count, for example 3 for a list of three; a null or empty list shows 0.
        if (playerInfoBeanList != null && playerInfoBeanList.size() > 0) {
            preparingNumberText.setText(String.valueOf(playerInfoBeanList.size()));
        } else {
            preparingNumberText.setText(String.valueOf(0));
        }
        // The adapter receives the list as returned, which may be null.
        playerAdapter.setPlayers(playerInfoBeanList);
        hideLoading2();
    }

    /**
     * Only ends the refresh animation; the player list and count stay as they were.
     */
    @Override
    public void onRaceInfoLoadFailed() {
        refreshLayout.l();
    }

    /**
     * A disbanded race sends everyone back to the race list.
     */
    @Override
    public void onRaceDisbanded() {
        navigateToRaceList();
    }

    /**
     * Marks the controller's race bean with status 2 first; function 1 then refreshes the race
     * state in place, and any other function value opens the report page.
     */
    @Override
    public void onActionDone(final int function) {
        racePresenter.getRaceInfo().setStatus(2);
        if (function == 1) {
            racePresenter.refreshRaceState(raceInfo);
        } else {
            navigateToReport();
        }
    }

    /**
     * Returns to the race list after the start action completes.
     */
    @Override
    public void onRaceStarted() {
        navigateToRaceList();
    }

    /**
     * A pull-to-refresh on the preparation page reloads the joined players; showJoinedPlayers or
     * onRaceInfoLoadFailed then ends the refresh.
     */
    @Override
    public void a_(h layout) {
        racePreparingPresenter.loadJoinedPlayers();
    }

    /**
     * Passes a new PersistentClassicsHeader to the refresh layout each time it is called.
     */
    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    /**
     * Finishes this activity after starting the list, so back from the list does not return here.
     */
    public void navigateToRaceList(){
        Intent intent = new Intent(this, SNSportsMeetingListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the controller's race bean, not the raceInfo field, and finishes this activity.
     */
    public void navigateToReport(){
        Intent intent = new Intent(this, RaceReportActivity.class);
        intent.putExtra("extra_race_info", racePresenter.getRaceInfo());
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the other navigation helpers this does not finish, so back from the QR code page
     * returns here.
     */
    public void navigateToQrCode(){
        Intent intent = new Intent(this, RaceQRCodeActivity.class);
        intent.putExtra("extra_race_info", raceInfo);
        startActivity(intent);
    }

    /**
     * Opens the report only while the screen is interactive; the PowerManager is fetched on every
     * call and kept in its field.
     */
    @Override
    public void saveRaceReport(String uuid, String matchReportId) {
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // the report is opened only while the screen is on, otherwise on the next resume
        if (powerManager.isInteractive()) {
            Intent intent = new Intent(this, RaceReportActivity.class);
            // The report page gets the uuid through sportsParams with mFrom set to 0.
            sportsParams.setUUID(uuid);
            sportsParams.setmFrom(0);
            intent.putExtra("sports_params", sportsParams);
            RaceInfoWithStateBean reportRaceInfo = racePresenter.getRaceInfo();
            // The match report id is written into the controller's own race bean before it is
            // sent, so that bean carries the id afterwards.
            reportRaceInfo.setMatchReportId(matchReportId);
            intent.putExtra("extra_race_info", reportRaceInfo);
            startActivity(intent);
            finish();
        }else {
            // With the screen off the values are stored and onResume calls this method again with
            // them once the screen is back on.
            pendingUuid = uuid;
            pendingReportId = matchReportId;
            pendingReportJump = true;
        }
    }

    //---------------- Only For View ------------------//

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Acts only when the box and continueLayout disagree: checked while continueLayout is
        // hidden runs onSportingReady, unchecked while it is visible runs onSportingPaused, and
        // the other two combinations do nothing.
        if (b && continueLayout.getVisibility() != View.VISIBLE){
            onSportingReady();
        }
        if (!b && continueLayout.getVisibility()== View.VISIBLE){
            onSportingPaused();
        }
    }

    /**
     * Shows the map layout, hides the main metrics layout and sets the immersive status bar flag
     * to true.
     */
    protected void switchToMapView(){
        mapSportingMainView.setVisibility(View.VISIBLE);
        sportingMainLayout.setVisibility(View.GONE);
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    /**
     * Inverse of switchToMapView, restoring the main metrics layout with the flag set to false.
     */
    protected void switchToSportingView(){
        sportingMainLayout.setVisibility(View.VISIBLE);
        mapSportingMainView.setVisibility(View.GONE);
        StatusBarUtil.setImmersiveStatusBar(this, false);
    }

    /**
     * The finish mode reported by the sporting presenter decides how the controller finishes the
     * race.
     */
    protected void completeSports(){
        int finishMode = sportingPresenter.getFinishedMode();
        DebugLogger.logDebug(logTag, "On RunningOver Triggered : curFinishMode - " + finishMode);

        racePresenter.finishRace(finishMode);
    }

    /**
     * The pause action from the control view runs onSportingReady.
     */
    protected void pauseSports(){
        onSportingReady();
    }

    /**
     * Without GPS, unless sportsSubType is 10002, only the settings tip appears and the state is
     * left unchanged; otherwise onSportingPaused runs.
     */
    protected void continueSports(){
        if (!LocationUtil.isGpsEnabled(this) && sportsSubType != 10002) {
            showGpsTip();
            return;
        }
        onSportingPaused();
    }

    /**
     * super.onClick runs first so base-class buttons still work, then the view id selects this
     * activity's own actions.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.ivb_voice_set){
            startActivity(new Intent(this, SportsVoiceSettingActivity.class));
        } else if(viewId == R.id.ivb_switch_main) {
            switchToSportingView();
        } else if (viewId == R.id.ivb_back) {
            navigateToRaceList();
        } else if (viewId == R.id.ivb_race_info_modify) {
            // Request code 1 ties this launch to the reload branch in onActivityResult.
            Intent intent = new Intent(this, CreateRaceActivity.class);
            intent.putExtra("extra_race_info", racePresenter.getRaceInfo());
            startActivityForResult(intent, 1);
        } else if (viewId == R.id.iv_race_preparing_qrcode) { //跳转二维码界面
            navigateToQrCode();
        } else if (viewId == R.id.btn_race_preparing_referee_dissolution){ //解散赛事
            showConfirmDialog(R.string.sportsmeeting_race_preparing_dissolution_tip, Gravity.CENTER, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    racePreparingPresenter.disbandRace();
                }
            });

        } else if (viewId == R.id.btn_race_preparing_referee_start) { //开始赛事
            // Without a loaded race bean on the controller, the tap only starts a reload, and the
            // referee must tap start again once it arrives.
            if (racePresenter.getRaceInfo() == null) {
                racePresenter.loadRaceInfo((RaceBaseInfo) raceInfo);
                return;
            }
            showConfirmDialog(R.string.sportsmeeting_race_preparing_start_tip, Gravity.CENTER, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmed start passes 0 and the referee's selfJoinRunning flag from the
                    // controller's bean to controlRace.
                    racePreparingPresenter.controlRace(0, racePresenter.getRaceInfo().getSelfJoinRunning());
                }
            });

        } else if (viewId == R.id.btn_race_preparing_player_exit) { //退出赛事
            showConfirmDialog(R.string.sportsmeeting_race_preparing_exit_tip, Gravity.CENTER, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit confirmation's OK calls startRace on the preparation presenter.
                    racePreparingPresenter.startRace();
                }
            });

        }
    }

    /**
     * Only an OK result from the race edit page, request code 1, triggers reloading race info and
     * players and resetting the GPS icon to 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            racePresenter.loadRaceInfo((RaceBaseInfo) raceInfo);
            racePreparingPresenter.loadJoinedPlayers();

            showCountdown(1);
        }
    }

    /**
     * super is not called, so back does nothing unless the controller's race status is 1, in which
     * case it returns to the race list.
     */
    @Override
    public void onBackPressed() {
        if (1 == racePresenter.getRaceInfo().getStatus()) {
            navigateToRaceList();
        }
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes the activity without opening another page.
     */
    @Override
    public void onRunStop() {
        finish();
    }

    /**
     * Only logs after the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag, "onDestroy");
    }
}
