/*
 * Runs a head-to-head (PK) running screen with two switchable panels: a PK panel that compares the
 * user with a partner, and a map panel that shows the user's own figures. onCreate binds every
 * view through hideTip and attaches listeners. dismissLastSportsDialog then reads the partner from
 * the Intent, feeds the PKRunningPresenter and starts a countdown; when the countdown ends, the
 * presenter is marked prepared and asked to start running. The presenter reports back through the
 * RunView callbacks (showTip, showFormattedInfo, showCountdown, showMessage and the onRun*
 * dialogs), and GPS listener callbacks update signal icons shared by both panels. pkPresenter, set
 * in createPresenter, must exist before dismissLastSportsDialog runs, because that method and the
 * listeners call it directly.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivaro.health.music.MusicActivity;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.view.AnimationTextView;
import com.mivaro.health.commonlib.view.CustomCircleImageView;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.running.R;
import com.mivaro.health.running.sportspkreport.SportsPKReportActivity;
import com.mivaro.health.running.sportsvoicesetting.SportsVoiceSettingActivity;
import com.mivaro.health.running.startrun.GpsStatusHelper;
import com.mivaro.health.running.startrun.customview.MessageDialog;
import com.mivaro.health.running.startrun.customview.SportsOverLongPressView;
import com.mivaro.health.running.startrun.customview.StartSportCountDownView;
import com.mivaro.health.running.startrun.customview.TipsDialog;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.PKRunningPresenter;
import com.mivaro.health.running.startrun.mvp.model.bean.PKRunningFormattedInfo;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.view.RunView;
import com.mivaro.player.view.MusicCircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PK模式跑步Activity
 */
public class PKRunningActivity extends SportingBaseActivity implements View.OnClickListener, GpsStatusHelper.GpsStateListener, RunView {
    /**
     * Log tag: a "Sports-" prefix followed by this class's simple name.
     */
    private static final String TAG = "Sports-" + PKRunningActivity.class.getSimpleName();

    private TextView pkTitle = null;
    private TextView mapTitle = null;

    private RelativeLayout mapHideLayout = null;

    //按钮
    private LinearLayout pkOverLayout = null;
    private ImageButton switchSetButton = null;
    private ImageButton switchMapButton = null;

    private ImageButton switchMainButton;
    private MusicCircleImageView musicButton;
    private CheckBox mapStateCheckBox;
    private ImageView mapDownBg;
    private LinearLayout mapTargetLayout;
    private TextView mapTargetTitle;
    private TextView mapTarget;
    private TextView mapTargetUnit;
    private TextView mapInfoMain;
    private TextView mapInfoMainTitle;
    private TextView mapInfoItemOne;
    private TextView mapInfoItemOneTitle;
    private ImageView mapInfoItemOneIcon;
    private TextView mapInfoItemTwo;
    private TextView mapInfoItemTwoTitle;
    private ImageView mapInfoItemTwoIcon;
    private TextView mapInfoItemThree;
    private TextView mapInfoItemThreeTitle;
    private ImageView mapInfoItemThreeIcon;
    private SportsOverLongPressView longPressView;
    private Button longPressTipButton;
    private View sportingMainView;

    private StartSportCountDownView countDownView;
    private UserService2 userService;
    private UserInfoBean userInfo;
    /**
     * Partner read from the "sports_pk_params" extra; it may be null, in which case the partner
     * name and icon keep their layout defaults and the report screen gets no partner nickname or
     * image.
     */
    private PKSelectablePartnerInfoRespBean partnerInfo;
    /**
     * Read from the "sports_pk_report_data_params" extra and passed to applyReportInfo as is, null
     * included.
     */
    private SportsReportInfo partnerReport;
    /**
     * The same object createPresenter returns, kept with its PK type so calls such as
     * isPKRunnerRunning and setPartnerInfo need no cast.
     */
    private PKRunningPresenter pkPresenter;
    /**
     * Last location tips dialog created; showLocationTipsDialog checks it to avoid stacking a
     * second one, and onGpsEnabled uses it to dismiss.
     */
    private TipsDialog tipsDialog;

    private ImageView gpsIcon = null;
    private ImageView mapGpsDegreeIcon = null;
    private TextView gpsNoneText = null;
    private TextView mapGpsNoneText = null;

    private ImageView pkTipIcon = null;
    private AnimationTextView pkTipText = null;
    private TextView pkTimeText = null;

    private ImageView sponsorIcon = null;
    private TextView sponsorName = null;
    private TextView sponsorDistance = null;
    private TextView realTimePace = null;
    private TextView leadTimes = null;
    private TextView leadDistance = null;

    private CustomCircleImageView pkerIcon = null;
    private TextView pkerName = null;
    private TextView pkerDistance = null;
    private TextView pkerDistanceUnit = null;
    private TextView pkerSpeed = null;
    private TextView pkerRealPace = null;

    /**
     * Formats the setup time for the partner-start tip as hours and minutes, e.g. 7:05 pm becomes
     * "19:05".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Last GPS level drawn by updateGpsState; -1 means nothing has been drawn yet, so the first
     * reported level, 0 included, is applied.
     */
    private int gpsState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView and every setup call below, so all view fields stay
        // null.
        if (exitUnnormal) {
            //参数异常，不进行运动
            return;
        }
        setContentView(R.layout.activity_running_pk);
        setTitleMenuVisible(false);
        StatusBarUtil.setImmersiveStatusBar(this, false);
        initMapView(savedInstanceState);
        // Order matters: hideTip binds the view fields that initListeners and
        // dismissLastSportsDialog then dereference.
        hideTip();
        initListeners();
        dismissLastSportsDialog();
    }

    @Override
    public BaseRunPresenter createPresenter() {
        // Stored in pkPresenter as well as returned, so this class can call PK-only presenter
        // methods.
        pkPresenter = new PKRunningPresenter(getApplicationContext(), sportsParams, this);
        return pkPresenter;
    }

    @Override
    public void hideTip() {
        // Besides calling the base version, binds every view field and fills both panels with zero
        // placeholders, e.g. distance "0.00", pace 0'0", time "00:00" and calories "0.0".
        super.hideTip();
        pkTitle = findViewById(R.id.tv_running_pk_title);
        mapTitle = findViewById(R.id.tv_map_title);
        mapTitle.setText(getText(R.string.in_pking));

        pkOverLayout = findViewById(R.id.lila_running_pk_over);
        switchSetButton = findViewById(R.id.btn_running_pk_switch_set);
        switchMapButton = findViewById(R.id.btn_running_pk_switch_map);

        gpsIcon = findViewById(R.id.iv_running_pk_gps);
        mapGpsDegreeIcon = findViewById(R.id.iv_map_gps_degree);
        gpsNoneText = findViewById(R.id.tv_running_gps_none);
        mapGpsNoneText = findViewById(R.id.tv_map_gps_none);

        pkTipIcon = findViewById(R.id.iv_running_pk_tip);
        pkTipText = findViewById(R.id.tv_running_pk_tip);
        pkTimeText = findViewById(R.id.tv_running_pk_time);

        sponsorIcon = findViewById(R.id.iv_running_pk_sponsor_icon);
        sponsorName = findViewById(R.id.tv_running_pk_sponsor_name);
        sponsorDistance = findViewById(R.id.tv_running_pk_sponsor_distance);
        realTimePace = findViewById(R.id.tv_running_pk_real_time_pace);
        leadTimes = findViewById(R.id.tv_running_pk_lead_times);
        leadDistance = findViewById(R.id.tv_running_pk_lead_distance);

        pkerIcon = findViewById(R.id.iv_running_pk_pker_icon);
        pkerName = findViewById(R.id.tv_running_pk_pker_name);
        pkerDistance = findViewById(R.id.tv_running_pk_pker_distance);
        pkerDistanceUnit = findViewById(R.id.tv_running_pk_pker_distance_unit);
        pkerSpeed = findViewById(R.id.tv_running_pk_pker_speed);
        pkerRealPace = findViewById(R.id.tv_running_pk_pker_real_pace_str);

        mapHideLayout = findViewById(R.id.rl_map_hide);
        switchMainButton = findViewById(R.id.ivb_switch_main);
        mapStateCheckBox = findViewById(R.id.cb_map_state_ctrl);
        // Hidden in PK mode; INVISIBLE rather than GONE, so it still takes up its layout space.
        mapStateCheckBox.setVisibility(View.INVISIBLE);
        mapDownBg = findViewById(R.id.iv_map_down_bg);
        mapDownBg.setBackgroundResource(R.drawable.icon_sporting_map_pk_down_bg);
        mapTargetLayout = findViewById(R.id.lila_map_target);
        mapTargetTitle = findViewById(R.id.tv_map_target_title);
        mapTarget = findViewById(R.id.tv_map_target);
        mapTargetUnit = findViewById(R.id.tv_map_target_unit);
        mapInfoMain = findViewById(R.id.tv_map_info_main);
        mapInfoMain.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoMainTitle = findViewById(R.id.tv_map_info_main_title);
        mapInfoItemOne = findViewById(R.id.tv_map_info_item_one);
        mapInfoItemOne.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoItemOneTitle = findViewById(R.id.tv_map_info_item_one_title);
        mapInfoItemOneIcon = findViewById(R.id.iv_map_info_item_one_icon);
        mapInfoItemTwo = findViewById(R.id.tv_map_info_item_two);
        mapInfoItemTwo.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoItemTwoTitle = findViewById(R.id.tv_map_info_item_two_title);
        mapInfoItemTwoIcon = findViewById(R.id.iv_map_info_item_two_icon);
        mapInfoItemThree = findViewById(R.id.tv_map_info_item_three);
        mapInfoItemThree.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoItemThreeTitle = findViewById(R.id.tv_map_info_item_three_title);
        mapInfoItemThreeIcon = findViewById(R.id.iv_map_info_item_three_icon);
        sportingMainView = findViewById(R.id.map_sporting_main);

        musicButton = findViewById(R.id.ivb_pk_music);

        mapInfoMainTitle.setText(getText(R.string.sporting_movement_distance));
        mapInfoMain.setText("0.00");

        // The map panel's target slot is reused to show the lead distance in metres, which
        // showFormattedInfo later fills as a whole number.
        mapTargetTitle.setText(getText(R.string.running_pk_lead_distance));
        mapTargetUnit.setText("m");
        mapTarget.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_map_average_pace);
        mapInfoItemOne.setText("0'0\"");
        mapInfoItemOneTitle.setText(getText(R.string.sporting_title_average_pace));

        mapInfoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_map_total_time);
        mapInfoItemTwo.setText("00:00");
        mapInfoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));

        mapInfoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_map_calories);
        mapInfoItemThree.setText("0.0");
        mapInfoItemThreeTitle.setText(getText(R.string.sporting_title_calories));

        longPressView = findViewById(R.id.sports_over_long_press_view);
        longPressTipButton = findViewById(R.id.btn_long_press_tip);
        ((AnimationDrawable) pkTipIcon.getBackground()).start();

        countDownView = findViewById(R.id.start_sport_321);
    }

    private void initListeners() {
        switchSetButton.setOnClickListener(this);
        switchMapButton.setOnClickListener(this);
        switchMainButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        // Ending a run needs a completed long press; the tip button shows only while a press is in
        // progress and is hidden on completion, release or cancel.
        longPressView.setProgressListener(new SportsOverLongPressView.ProgressListener() {
            @Override
            public void onPressStarted() {
                longPressTipButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLongPressCompleted() {
                DebugLogger.d(TAG, "onProgressForwardFinish");
                longPressTipButton.setVisibility(View.INVISIBLE);
                // Same end sequence as the over-layout branch in onClick: resumeRunning first,
                // then requestStop only if the presenter says the partner is no longer running.
                pkPresenter.resumeRunning();
                DebugLogger.d(TAG, "PKRunningActivity onClick pkRunningOver isPKRunnerRunning: " + pkPresenter.isPKRunnerRunning());
                if (!pkPresenter.isPKRunnerRunning()) {
                    //PK对手未在跑步，请求结束
                    pkPresenter.requestStop();
                }
            }

            @Override
            public void onPressReleased() {
                DebugLogger.d(TAG, "onProgressBackwardFinish");
                longPressTipButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPressCancelled() {
                longPressTipButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void dismissLastSportsDialog() {
        // Initialises the session once views are bound: zero lead distance, a partner-start tip
        // stamped with the current time, user and partner identity, the start countdown, and the
        // presenter's services and records.
        super.dismissLastSportsDialog();
        // The format string takes an integer argument. showFormattedInfo passes an int for the
        // same resource, so both must stay integers.
        String valueStr = String.format(getResources().getString(R.string.running_pk_lead_distance_value), 0);
        leadDistance.setText(valueStr);
        mapTarget.setText("0");
        // The tip is stamped once with the setup time, e.g. "19:05"; later only showError replaces
        // this text.
        String tipText = String.format(getResources().getString(R.string.running_pk_partner_start_tip), timeFormat.format(new Date()));
        pkTipText.setText(tipText);

        // getParcelableExtra yields null for a missing extra, so both fields may be null from here
        // on.
        partnerInfo = getIntent().getParcelableExtra("sports_pk_params");
        partnerReport = getIntent().getParcelableExtra("sports_pk_report_data_params");
        DebugLogger.d(TAG, "PKRunningActivity initData mSportsParamBean: " + sportsParams
                + "; mPKPartnerBean: " + partnerInfo + "; mPKPartnerReport: " + partnerReport);
        //设置运动记录报告录到跑步PK记录Presenter
        pkPresenter.applyReportInfo(partnerReport);
        // The user's avatar and name are filled only when the "user" service and its user info are
        // both available; a null nickname falls back to the service's user name.
        userService = (UserService2) ServiceLocator.getService("user");
        if (userService != null) {
            userInfo = userService.getUserInfo();
            if (userInfo != null) {
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.bg_opponent_portrait, userInfo.getHeadImg(), sponsorIcon);
                sponsorName.setText(userInfo.getNickname() == null ? userService.getUserName() : userInfo.getNickname());
            }
        }
        if (partnerInfo != null) {
            DebugLogger.d(TAG, "PKRunningActivity initData partner head img: " + partnerInfo.getHeadImg()
                    + "; partner nick name: " + partnerInfo.getNickname());
            // The partner goes to the presenter before the countdown and services below are
            // started.
            pkPresenter.setPartnerInfo(partnerInfo);
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.bg_opponent_portrait, partnerInfo.getHeadImg(), pkerIcon);
            pkerName.setText(partnerInfo.getNickname());
        }

        countDownView.initAnim(0, 0, 101);
        // When the countdown ends, the presenter is first marked prepared and then asked to start,
        // in that order.
        countDownView.setAnimStateChange(new StartSportCountDownView.CountDownEndListener() {
            @Override
            public void onCountDownEnd() {
                pkPresenter.setPrepared(true);
                pkPresenter.tryStartRunning();
            }
        });
        countDownView.startCountDown(500);
        //启动服务
        pkPresenter.startServices();
        pkPresenter.loadMaxRecords(getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the ifs below are not chained with else, but
        // each compares a different id, so at most one branch runs.
        super.onClick(view);
        if (view.getId() == R.id.lila_running_pk_over) {
            pkPresenter.resumeRunning();
            DebugLogger.d(TAG, "PKRunningActivity onClick pkRunningOver isPKRunnerRunning: " + pkPresenter.isPKRunnerRunning());
            if (!pkPresenter.isPKRunnerRunning()) {
                //PK对手未在跑步，请求结束
                pkPresenter.requestStop();
            }
        }
        if (view.getId() == R.id.btn_running_pk_switch_set) {
            Intent intent = new Intent(this, SportsVoiceSettingActivity.class);
            startActivity(intent);
        }
        // The two switch buttons are opposites: switch-map shows sportingMainView and hides
        // mapHideLayout, switch-main does the reverse, so one of the two is visible after either
        // tap.
        if (view.getId() == R.id.btn_running_pk_switch_map) {
            sportingMainView.setVisibility(View.VISIBLE);
            mapHideLayout.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.ivb_switch_main) {
            mapHideLayout.setVisibility(View.VISIBLE);
            sportingMainView.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.ivb_pk_music) {
            //跳转到音乐播放界面
            Intent intent = new Intent(this, MusicActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Left empty: location permission results cause no change on this screen.
     */
    @Override
    public void onLocationResult(boolean granted, int resultCode, String data) {
    }

    /**
     * Left empty: nothing on this screen changes when the run starts.
     */
    @Override
    public void onRunStart() {
    }

    public void showLocationTipsDialog() {
        // Returns while a dialog is already showing, so repeated GPS-off events don't stack
        // dialogs; otherwise a fresh dialog replaces the old reference.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        tipsDialog = new TipsDialog(this);
        tipsDialog.setTipsTextRes(R.string.tips_location_and_background);
        tipsDialog.setMessageRes(R.string.tips_location_need_gps);
        tipsDialog.setSecondMessage(R.string.tips_location_need_background);
        // The positive button only opens the system location settings; onGpsEnabled dismisses the
        // dialog once GPS comes back.
        tipsDialog.setPositiveButtonRes(R.string.tips_goto_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtil.openLocationSettings(PKRunningActivity.this);
            }
        });
        tipsDialog.show();
    }

    @Override
    public void onRunPause() {
        // Asks the user to confirm ending a run whose time is too short; OK calls finishRunning
        // and Cancel does nothing here.
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.tips_confirm_over_time_too_short);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pkPresenter.finishRunning();
            }
        });
        messageDialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        messageDialog.show();
    }

    @Override
    public void onRunResume() {
        // Same confirmation as onRunPause but for a distance that is too short; OK calls
        // finishRunning and Cancel does nothing.
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.tips_confirm_over_distance_too_short);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pkPresenter.finishRunning();
            }
        });
        messageDialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        messageDialog.show();
    }

    @Override
    public void onRunOver() {
        // Shows the "companion keeps running" message; OK calls startRunning and then
        // finishRunning on the presenter, in that order, and Cancel does nothing.
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.companions_keep_running);
        messageDialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pkPresenter.startRunning();
                pkPresenter.finishRunning();
            }
        });
        messageDialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        messageDialog.show();
    }

    @Override
    public void showTip(String time) {
        // The elapsed-time string goes to both panels, e.g. "12:34" appears in the PK time text
        // and in the map panel's total-time item.
        pkTimeText.setText(time);
        mapInfoItemTwo.setText(time);
    }

    @Override
    public void showCountdown(int processRate) {
        // Here the value is treated as a GPS signal level and handed to updateGpsState, which
        // ignores repeats.
        updateGpsState(processRate);
    }

    @Override
    public void showFormattedInfo(SportingFormattedInfo pkRunningFormattedInfo) {
        // Only the PK subtype carries partner data; any other SportingFormattedInfo is ignored,
        // leaving every field unchanged, the map panel ones below included.
        if (!(pkRunningFormattedInfo instanceof PKRunningFormattedInfo)) {
            return;
        }
        PKRunningFormattedInfo formattedBean = (PKRunningFormattedInfo) pkRunningFormattedInfo;
        sponsorDistance.setText(formattedBean.getDistance());
        realTimePace.setText(formattedBean.getPhoneRunnerRealTimePace());
        leadTimes.setText(String.valueOf(formattedBean.getPKJudgeAheadNums()));
        // The int cast truncates rather than rounds: a lead of 12.8 m shows as 12, matching the
        // integer argument the format string expects.
        int leadDistanceValue = (int) formattedBean.getPKJudgeAheadDistance();
        String valueStr = String.format(getResources().getString(R.string.running_pk_lead_distance_value), leadDistanceValue);
        leadDistance.setText(String.valueOf(valueStr));
        mapTarget.setText(String.valueOf(String.valueOf(leadDistanceValue)));
        pkerDistance.setText(formattedBean.getPKRunnerTotalDistance());
        pkerSpeed.setText(formattedBean.getPKRunnerRealTimePace());
        // Once the partner is reported as not running, the avatar turns gray and the partner texts
        // are dimmed; nothing in this class restores them, so a later running report leaves them
        // dimmed.
        if (!formattedBean.isPKRunnerRunning()) {
            pkerIcon.turnGray();
            pkerName.setTextColor(getResources().getColor(R.color.color_FFFFFF_50));
            pkerDistance.setTextColor(getResources().getColor(R.color.color_FFFFFF_50));
            pkerDistanceUnit.setTextColor(getResources().getColor(R.color.color_FFFFFF_50));
            pkerSpeed.setTextColor(getResources().getColor(R.color.color_FFFFFF_50));
            pkerRealPace.setTextColor(getResources().getColor(R.color.color_FFFFFF_50));
        }

        // The map panel shows the runner's own distance, average pace and calories. The elapsed
        // time arrives separately through showTip.
        mapInfoMain.setText(pkRunningFormattedInfo.getDistance());
        mapInfoItemOne.setText(pkRunningFormattedInfo.getAveragePace());
        mapInfoItemThree.setText(pkRunningFormattedInfo.getCalories());
    }

    @Override
    public void showMessage(String uUID) {
        // Stores the uUID and the sponsor role on the shared sportsParams, sends it to the PK
        // report screen, then closes this activity.
        Intent intent = new Intent(this, SportsPKReportActivity.class);
        sportsParams.setUUID(uUID);
        sportsParams.setmFrom(0);
        sportsParams.setRole(PKSyncRepository.ROLE_SPONSOR);
        // Partner nickname and head image go into data1 and data2 only when a partner was
        // supplied; otherwise those fields keep whatever sportsParams already held.
        if (partnerInfo != null) {
            sportsParams.setData1(partnerInfo.getNickname());
            sportsParams.setData2(partnerInfo.getHeadImg());
        }
        intent.putExtra("sports_params", sportsParams);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRunStop() {
        // Closes the screen without opening a report.
        finish();
    }

    @Override
    public void onRunFinish() {
        // Report creation failed: a short toast says so before the screen closes.
        Toast.makeText(this, getText(R.string.tips_report_create_failed), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showError(String tip) {
        // Posting through runOnUiThread lets this be called from a background thread; the text
        // replaces the partner-start tip.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pkTipText.setText(tip);
            }
        });
    }

    public void pauseSports() {
        // Calls the base onSportingReady and then the presenter's resumeRunning, in that order;
        // onGpsDisabled uses it when GPS is switched off.
        onSportingReady();
        pkPresenter.resumeRunning();
    }

    //GPS信号强度变化时更新显示
    public void updateGpsState(int process) {
        // Repeated levels are ignored, so views change only when the level does; e.g. the sequence
        // 3, 3, 2 redraws twice.
        if (gpsState == process) {
            //信号未发生变化，不进行改变
            return;
        }
        // Level 0 means no signal and shows both no-signal texts; any other level makes the PK
        // text INVISIBLE, keeping its space, and the map text GONE, freeing it.
        if (process == 0) {
            //无信号时显示GPS无信号提示
            gpsNoneText.setVisibility(View.VISIBLE);
            mapGpsNoneText.setVisibility(View.VISIBLE);
        } else {
            gpsNoneText.setVisibility(View.INVISIBLE);
            mapGpsNoneText.setVisibility(View.GONE);
        }
        // The same icon resource from GpsStatusHelper is applied to both panels, so they show the
        // same level.
        int imgId = GpsStatusHelper.getGpsIconResource(process);
        gpsIcon.setBackgroundResource(imgId);
        mapGpsDegreeIcon.setBackgroundResource(imgId);
        gpsState = process;
    }

    @Override
    public void onGpsDisabled() {
        // Sets the zero-signal look directly rather than through updateGpsState, then records 0,
        // so a following updateGpsState(0) is skipped while any non-zero level redraws.
        gpsIcon.setBackgroundResource(R.drawable.icon_running_icon_gps_zero);
        mapGpsDegreeIcon.setBackgroundResource(R.drawable.icon_running_icon_gps_zero);
        gpsNoneText.setVisibility(View.VISIBLE);
        mapGpsNoneText.setVisibility(View.VISIBLE);
        gpsState = 0;
        // pauseSports runs first, then the location tips dialog is shown.
        pauseSports();
        showLocationTipsDialog();
    }

    @Override
    public void onGpsEnabled() {
        // Only the tips dialog closes; the icons stay at zero until updateGpsState next gets a
        // non-zero level.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
