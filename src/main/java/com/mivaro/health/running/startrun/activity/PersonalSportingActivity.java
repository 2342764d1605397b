/*
 * Runs the shared in-workout screen for subclasses. onCreate inflates the layout, hideTip looks up
 * the view fields and wires the control callbacks, and dismissLastSportsDialog plays the start
 * countdown that tells the presenter to begin. The presenter in sportingPresenter calls back
 * through the TrackView methods, which fill two parallel panels: a main panel and a map panel that
 * repeat the same figures. GPS callbacks from GpsStatusHelper switch through onSportingReady and
 * onSportingPaused and open or close a settings dialog. hideTip must run before
 * dismissLastSportsDialog and before any view update, because it is what assigns the view fields.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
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

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.running.R;
import com.mivaro.health.running.sportsvoicesetting.SportsVoiceSettingActivity;
import com.mivaro.health.running.startrun.GpsStatusHelper;
import com.mivaro.health.running.startrun.customview.MessageDialog;
import com.mivaro.health.running.startrun.customview.ProgressCricleView;
import com.mivaro.health.running.startrun.customview.SportControlView;
import com.mivaro.health.running.startrun.customview.SpringCheckbox;
import com.mivaro.health.running.startrun.customview.StartSportCountDownView;
import com.mivaro.health.running.startrun.customview.TipsDialog;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.running.startrun.mvp.view.TrackView;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

/**
 * Personal Sporting Activity
 */
public abstract class PersonalSportingActivity extends SportingBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, GpsStatusHelper.GpsStateListener, TrackView {

    StartSportCountDownView countDownView;
    LinearLayout gpsTipLayout;
    RelativeLayout mapGpsTipLayout;
    TextView gpsText;
    ImageView gpsDegreeIcon;
    TextView gpsNoneText;
    ImageView mapGpsDegreeIcon;
    TextView mapGpsNoneText;
    TextView titleText;
    TextView mapTitleText;
    LinearLayout continueLayout;
    ImageButton voiceSetButton;
    ImageButton switchMainButton;
    LinearLayout sportingMainLayout;
    /**
     * Root of the map panel. It and sportingMainLayout are shown one at a time by
     * onRaceInfoLoadFailed and switchToMainView.
     */
    private View mapSportingMainView;
    SportControlView sportControlView;
    /**
     * Shown while the over button is being held and hidden again when that press is cancelled.
     */
    private Button longPressTipButton;
    // 主界面
    TextView infoMainText;
    TextView infoMainTitleText;
    TextView infoMainUnitText;
    TextView infoItemOneText;
    TextView infoItemOneTitle;
    ImageView infoItemOneIcon;
    TextView infoItemTwoText;
    TextView infoItemTwoTitle;
    ImageView infoItemTwoIcon;
    TextView infoItemThreeText;
    TextView infoItemThreeTitle;
    ImageView infoItemThreeIcon;
    // 地图界面
    TextView mapInfoMainText;
    TextView mapInfoMainTitleText;
    TextView mapInfoItemOneText;
    TextView mapInfoItemOneTitle;
    ImageView mapInfoItemOneIcon;
    TextView mapInfoItemTwoText;
    TextView mapInfoItemTwoTitle;
    ImageView mapInfoItemTwoIcon;
    TextView mapInfoItemThreeText;
    TextView mapInfoItemThreeTitle;
    ImageView mapInfoItemThreeIcon;

    /**
     * This activity is its change listener; onCheckedChanged is left to subclasses, and
     * RunningActivity also sets it from code.
     */
    CheckBox mapStateCheckBox;
    ProgressCricleView targetProgressView;
    LinearLayout mapTargetLayout;
    TextView mapTargetText;

    /**
     * At most one GPS dialog is kept here. showGpsTipDialog replaces it, and onGpsEnabled
     * dismisses it if it is showing.
     */
    TipsDialog gpsClosedDialog;
    /**
     * Not assigned in this class; RunningActivity sets it in createPresenter. Every use here
     * dereferences it without a null check, so it must be set before the countdown ends or any
     * presenter callback arrives.
     */
    BaseRunPresenter sportingPresenter;

    /**
     * Last level drawn by updateGpsLevel. The starting value of -1 means nothing has been drawn
     * yet, so the first update with any real level repaints. onGpsDisabled sets it to 0.
     */
    private int gpsLevel = -1; // gps 信号强度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags exitUnnormal, the layout is never inflated, so nothing after
        // this may touch views. RunningActivity checks the flag again before calling hideTip.
        if (exitUnnormal) {
            return;
        }
        setContentView(R.layout.activity_sporting);
        setTitleMenuVisible(false);
        DebugLogger.logDebug(logTag, "Personal On Create");
        // The map is set up only after setContentView, and it receives the saved state.
        initMapView(savedInstanceState);
    }

    /**
     * Looks up every view field, applies the number typeface to the numeric readouts, and wires
     * listeners and control callbacks. RunningActivity calls it once from onCreate, and everything
     * else in this class depends on it having run.
     */
    @Override
    public void hideTip() {
        super.hideTip();

        countDownView = (StartSportCountDownView) findViewById(R.id.start_sport_321);
        gpsTipLayout = (LinearLayout) findViewById(R.id.lila_gps_tip);
        mapGpsTipLayout = (RelativeLayout) findViewById(R.id.rela_map_gps_tip);
        gpsText = (TextView) findViewById(R.id.tv_gps);
        gpsDegreeIcon = (ImageView) findViewById(R.id.iv_gps_degree);
        gpsNoneText = (TextView) findViewById(R.id.tv_gps_none);
        mapGpsDegreeIcon = (ImageView) findViewById(R.id.iv_map_gps_degree);
        mapGpsNoneText = (TextView) findViewById(R.id.tv_map_gps_none);
        voiceSetButton = (ImageButton) findViewById(R.id.ivb_voice_set);
        switchMainButton = (ImageButton) findViewById(R.id.ivb_switch_main);
        titleText = (TextView) findViewById(R.id.tv_title);
        mapTitleText = (TextView) findViewById(R.id.tv_map_title);

        sportingMainLayout = (LinearLayout) findViewById(R.id.rela_sporting_main);
        mapSportingMainView = findViewById(R.id.map_sporting_main);
        // 设置主界面视图
        infoMainText = (TextView) findViewById(R.id.tv_info_main);
        infoMainText.setTypeface(FontUtils.getNumberTypeface(this));
        infoMainTitleText = (TextView) findViewById(R.id.tv_info_main_title);
        infoMainUnitText = (TextView) findViewById(R.id.tv_info_main_unit);
        infoItemOneText = (TextView) findViewById(R.id.tv_info_item_one);
        infoItemOneText.setTypeface(FontUtils.getNumberTypeface(this));
        infoItemOneTitle = (TextView) findViewById(R.id.tv_info_item_one_title);
        infoItemOneIcon = (ImageView) findViewById(R.id.iv_info_item_one_icon);
        infoItemTwoText = (TextView) findViewById(R.id.tv_info_item_two);
        infoItemTwoText.setTypeface(FontUtils.getNumberTypeface(this));
        infoItemTwoTitle = (TextView) findViewById(R.id.tv_info_item_two_title);
        infoItemTwoIcon = (ImageView) findViewById(R.id.iv_info_item_two_icon);
        infoItemThreeText = (TextView) findViewById(R.id.tv_info_item_three);
        infoItemThreeText.setTypeface(FontUtils.getNumberTypeface(this));
        infoItemThreeTitle = (TextView) findViewById(R.id.tv_info_item_three_title);
        infoItemThreeIcon = (ImageView) findViewById(R.id.iv_info_item_three_icon);
        // 设置地图界面视图
        mapInfoMainText = (TextView) findViewById(R.id.tv_map_info_main);
        mapInfoMainText.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoMainTitleText = (TextView) findViewById(R.id.tv_map_info_main_title);
        mapInfoItemOneText = (TextView) findViewById(R.id.tv_map_info_item_one);
        mapInfoItemOneText.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoItemOneTitle = (TextView) findViewById(R.id.tv_map_info_item_one_title);
        mapInfoItemOneIcon = (ImageView) findViewById(R.id.iv_map_info_item_one_icon);
        mapInfoItemTwoText = (TextView) findViewById(R.id.tv_map_info_item_two);
        mapInfoItemTwoText.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoItemTwoTitle = (TextView) findViewById(R.id.tv_map_info_item_two_title);
        mapInfoItemTwoIcon = (ImageView) findViewById(R.id.iv_map_info_item_two_icon);
        mapInfoItemThreeText = (TextView) findViewById(R.id.tv_map_info_item_three);
        mapInfoItemThreeText.setTypeface(FontUtils.getNumberTypeface(this));
        mapInfoItemThreeTitle = (TextView) findViewById(R.id.tv_map_info_item_three_title);
        mapInfoItemThreeIcon = (ImageView) findViewById(R.id.iv_map_info_item_three_icon);

        targetProgressView = (ProgressCricleView) findViewById(R.id.pb_target);
        mapTargetLayout = (LinearLayout) findViewById(R.id.lila_map_target);
        mapTargetText = (TextView) findViewById(R.id.tv_map_target);
        mapTargetText.setTypeface(FontUtils.getNumberTypeface(this));

        continueLayout = (LinearLayout) findViewById(R.id.lila_continue);
        longPressTipButton = (Button) findViewById(R.id.btn_long_press_tip);
        sportControlView = (SportControlView) findViewById(R.id.sport_control_view);
        // The view is a SpringCheckbox but is held as a plain CheckBox, which is all the listener
        // code needs.
        mapStateCheckBox = (SpringCheckbox) findViewById(R.id.cb_map_state_ctrl);

        voiceSetButton.setOnClickListener(this);
        switchMainButton.setOnClickListener(this);

        mapStateCheckBox.setOnCheckedChangeListener(this);

        // Each control action is logged and then passed to a protected method, so subclasses
        // change behaviour by overriding those methods, not this callback.
        sportControlView.setActionCallback(new SportControlView.ActionCallback() {
            @Override
            public void onSwitchMapClicked() {//切换到地图界面
                DebugLogger.logDebug(logTag, "clickSwitchMapAction: ");
                // onRaceInfoLoadFailed is the method that brings the map panel to the front.
                onRaceInfoLoadFailed();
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
                // INVISIBLE rather than GONE keeps the tip's space reserved, so showing or hiding
                // it does not shift the layout.
                longPressTipButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOverPressCancelled() {
                DebugLogger.logDebug(logTag, "onSportsFinishAnimEnd: hide tip");
                longPressTipButton.setVisibility(View.INVISIBLE);
            }
        });

        // Subtype 10001 gets the switch-to-map control. Subtype 10002, which the GPS methods below
        // exempt from GPS checks, hides both GPS tip rows and the switch. Any other subtype keeps
        // the layout defaults.
        if (sportsParams.getSportsSubType() == 10001) {
            sportControlView.setSwitchMapViewVisible(true);
        } else if (sportsParams.getSportsSubType() == 10002) {
            gpsTipLayout.setVisibility(View.INVISIBLE);
            mapGpsTipLayout.setVisibility(View.INVISIBLE);
            sportControlView.setSwitchMapViewVisible(false);
        }

    }


    /**
     * Starts the pre-run countdown after the base handling. When the animation ends, the presenter
     * is marked prepared before tryStartRunning, so that call already sees the prepared flag.
     */
    @Override
    public void dismissLastSportsDialog() {
        super.dismissLastSportsDialog();
        // 初始化开始倒计时动画
        countDownView.initAnim(0, 0, sportsParams.getSportsType());
        // 设置动画监听器
        countDownView.setAnimStateChange(new StartSportCountDownView.CountDownEndListener() {
            @Override
            public void onCountDownEnd() {
                sportingPresenter.setPrepared(true);
                // 倒计时动画执行完成后调用
                sportingPresenter.tryStartRunning();
            }
        });
        countDownView.startCountDown(500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(logTag, "onResume");
    }

    // 切换到地图界面
    protected void onRaceInfoLoadFailed() {
        mapSportingMainView.setVisibility(View.VISIBLE);
        sportingMainLayout.setVisibility(View.GONE);
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    // 切换到主界面
    protected void switchToMainView() {
        sportingMainLayout.setVisibility(View.VISIBLE);
        mapSportingMainView.setVisibility(View.GONE);
        StatusBarUtil.setImmersiveStatusBar(this, false);
    }

    //结束运动
    protected void completeSports() {
        sportingPresenter.requestStop();
    }

    // 暂停运动
    protected void pauseSports() {
        onSportingReady();

    }

    //恢复运动
    protected void continueSports() {
        // GPS 已开启或为跑步机时恢复运动，否则提示开启 GPS
        if (LocationUtil.isGpsEnabled(this) || sportsSubType == 10002) {
            // onSportingPaused is the hook used for continuing, the same one onGpsEnabled calls.
            onSportingPaused();
        } else {
            showGpsTipDialog();
        }
    }

    /**
     * Lays out both panels for the presenter's target. Type 1, 2 or 3 puts distance, time or
     * calories in the main slot, with the other two in items two and three, all showing zeroed
     * placeholders. When available is false, the layout matches type 1 and the target ring and map
     * target row are hidden. An available result with any other type only shows the map target
     * row. Item one is left to subclasses.
     */
    @Override
    public void onLocationResult(boolean available, int type, String message) {

        if (available) {
            mapTargetLayout.setVisibility(View.VISIBLE);
            if (type == 1) {// 距离
                /*******************主界面中信息显示*******************************/
                infoMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66);
                infoMainUnitText.setText(getText(R.string.sporting_unit_total_distance));
                infoMainText.setText("0.00");
                // 设置距离标题
                mapInfoMainText.setText("0.00");
                mapInfoMainTitleText.setText(getText(R.string.sporting_movement_distance));
                // 设置item2和item3
                infoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_main_total_time);
                infoItemTwoText.setText("00:00");
                infoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));
                // 设置地图界面信息为时间和卡路里
                mapInfoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_map_total_time);
                mapInfoItemTwoText.setText("00:00");
                mapInfoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));
                infoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_main_calories);
                infoItemThreeText.setText("0.0");
                infoItemThreeTitle.setText(getText(R.string.sporting_title_calories));
                mapInfoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_map_calories);
                mapInfoItemThreeText.setText("0.0");
                mapInfoItemThreeTitle.setText(getText(R.string.sporting_title_calories));

            } else if (type == 2) {// 时间
                // 设置主界面信息
                infoMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                infoMainText.setText("00:00");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoMainTitleText.getLayoutParams();
                // Moves the main title 50dp down by changing its existing layout params in place.
                // The other branches leave this margin as it is.
                params.setMargins(0, DensityUtils.dpToPx(this, 50.0F), 0, 0);
                // Time has no unit line, so the unit text is blanked.
                infoMainUnitText.setText("");
                // 设置时间标题
                mapInfoMainText.setText("00:00");
                mapInfoMainTitleText.setText(getText(R.string.sporting_movement_time));
                infoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_main_distance);
                infoItemTwoText.setText("0.00");
                infoItemTwoTitle.setText(getText(R.string.sporting_title_total_distance));
                // 设置地图界面信息为距离和卡路里
                mapInfoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_map_distance);
                mapInfoItemTwoText.setText("0.00");
                mapInfoItemTwoTitle.setText(getText(R.string.sporting_title_total_distance));
                infoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_main_calories);
                infoItemThreeText.setText("0.0");
                infoItemThreeTitle.setText(getText(R.string.sporting_title_calories));
                mapInfoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_map_calories);
                mapInfoItemThreeText.setText("0.0");
                mapInfoItemThreeTitle.setText(getText(R.string.sporting_title_calories));

            } else if (type == 3) {// 卡路里
                // 设置主界面信息
                infoMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66);
                infoMainUnitText.setText(getText(R.string.sporting_unit_total_calorie));
                infoMainText.setText("0.0");
                // 设置卡路里标题
                mapInfoMainText.setText("0.0");
                mapInfoMainTitleText.setText(getText(R.string.sporting_movement_calorie));
                // 设置地图界面信息为时间和距离
                mapInfoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_map_total_time);
                mapInfoItemTwoText.setText("00:00");
                mapInfoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));
                mapInfoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_map_distance);
                mapInfoItemThreeText.setText("0.00");
                mapInfoItemThreeTitle.setText(getText(R.string.sporting_title_total_distance));
                // 设置item 2  3
                infoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_main_total_time);
                infoItemTwoText.setText("00:00");
                infoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));
                infoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_main_distance);
                infoItemThreeText.setText("0.00");
                infoItemThreeTitle.setText(getText(R.string.sporting_title_total_distance));
            }
        } else {
            // Marking the ring unavailable and hiding it also stops showFormattedInfo from writing
            // progress, because that method checks the ring's visibility.
            targetProgressView.setAvailable(false);
            targetProgressView.setVisibility(View.INVISIBLE);
            mapTargetLayout.setVisibility(View.GONE);

            infoMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66);
            infoMainUnitText.setText(getText(R.string.sporting_unit_total_distance));
            infoMainText.setText("0.00");
            // 设置距离标题
            mapInfoMainText.setText("0.00");
            mapInfoMainTitleText.setText(getText(R.string.sporting_movement_distance));

            infoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_main_total_time);
            infoItemTwoText.setText("00:00");
            infoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));
            // 设置地图界面信息为时间和卡路里
            mapInfoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_map_total_time);
            mapInfoItemTwoText.setText("00:00");
            mapInfoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));
            infoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_main_calories);
            infoItemThreeText.setText("0.0");
            infoItemThreeTitle.setText(getText(R.string.sporting_title_calories));
            mapInfoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_map_calories);
            mapInfoItemThreeText.setText("0.0");
            mapInfoItemThreeTitle.setText(getText(R.string.sporting_title_calories));
        }

    }

    /**
     * Pass-through hooks; RunningActivity overrides both to drive the presenter, the checkbox and
     * the control animation.
     */
    @Override
    public void onSportingReady() {
        super.onSportingReady();
    }

    @Override
    public void onSportingPaused() {
        super.onSportingPaused();
    }

    // 更新GPS信号强度
    public void updateGpsLevel(int level) {
        int iconResouce;
        if (gpsLevel == level) {
            return;
        }
        // 设置文字显示
        if (level == 0) {
            gpsNoneText.setVisibility(View.VISIBLE);
            mapGpsNoneText.setVisibility(View.VISIBLE);
        } else {
            gpsNoneText.setVisibility(View.INVISIBLE);
            mapGpsNoneText.setVisibility(View.GONE);
        }
        iconResouce = GpsStatusHelper.getGpsIconResource(level);
        gpsDegreeIcon.setBackgroundResource(iconResouce);
        mapGpsDegreeIcon.setBackgroundResource(iconResouce);

        gpsLevel = level;
    }

    @Override
    public void onGpsDisabled() {
        DebugLogger.logDebug(logTag, "onGpsStatusClosed mSportsSubType: " + sportsSubType);
        // 如果为跑步机，就不做任何处理
        if (sportsSubType == 10002) {
            return;
        }
        // 设置视图状态
        gpsDegreeIcon.setBackgroundResource(R.drawable.icon_running_icon_gps_zero);
        mapGpsDegreeIcon.setBackgroundResource(R.drawable.icon_running_icon_gps_zero);
        gpsNoneText.setVisibility(View.VISIBLE);
        mapGpsNoneText.setVisibility(View.VISIBLE);
        gpsLevel = 0;
        onSportingReady();
        //  弹出提示框
        showGpsTipDialog();
    }

    // GPS Enable
    @Override
    public void onGpsEnabled() {
        DebugLogger.logDebug(logTag, "onGpsStatusOpend mSportsSubType: " + sportsSubType);
        // 如果为跑步机，就不做任何处理
        if (sportsSubType == 10002) {
            return;
        }
        // 状态更改
        onSportingPaused();
        // 移除弹框
        if (gpsClosedDialog != null && gpsClosedDialog.isShowing()) {
            gpsClosedDialog.dismiss();
            DebugLogger.logDebug(logTag, "onGpsStatusOpend tipGpsClosedDialog dismiss");
        }
    }

    /**
     * && binds tighter than ||, so this returns for subtype 10002 or while a dialog is already
     * showing. Otherwise a fresh dialog replaces the field, so repeated GPS loss never stacks two
     * dialogs.
     */
    public void showGpsTipDialog() {
        if (sportsSubType == 10002 || gpsClosedDialog != null
                && gpsClosedDialog.isShowing()) {
            return;
        }
        gpsClosedDialog = new TipsDialog(this);
        gpsClosedDialog.setTipsTextRes(R.string.tips_location_and_background);
        gpsClosedDialog.setMessageRes(R.string.tips_location_need_gps);
        gpsClosedDialog.setSecondMessage(R.string.tips_location_need_background);
        // The only button opens the system location settings; no negative button is set.
        gpsClosedDialog.setPositiveButtonRes(R.string.tips_goto_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtil.openLocationSettings(PersonalSportingActivity.this);
            }
        });
        gpsClosedDialog.show();
    }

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

    @Override
    public void onRunPause() {// 运动记录时间太短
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

    // 更新运动时长显示
    @Override
    public void showTip(String info) {
        if (sportingPresenter.isTargetSet() && sportingPresenter.getTargetType() == 2) {
            infoMainText.setText(info);
            mapInfoMainText.setText(info);
        } else {
            infoItemTwoText.setText(info);
            mapInfoItemTwoText.setText(info);
        }
    }

    @Override
    public void showFormattedInfo(SportingFormattedInfo info) {
        // 目标进度
        if (targetProgressView.getVisibility() == View.VISIBLE) {
            targetProgressView.setProgress(info.getTargetProgress());
            mapTargetText.setText(String.valueOf(info.getTargetProgress()));
        }
        // 主界面设置
        if (sportingPresenter.isTargetSet() && sportingPresenter.getTargetType() == 2) {// 时间
            infoItemTwoText.setText(info.getDistance());
            mapInfoItemTwoText.setText(info.getDistance());
            infoItemThreeText.setText(info.getCalories());
            mapInfoItemThreeText.setText(info.getCalories());
        } else if (sportingPresenter.isTargetSet() && sportingPresenter.getTargetType() == 3) {// 卡路里
            infoMainText.setText(info.getCalories());
            mapInfoMainText.setText(info.getCalories());
            infoItemThreeText.setText(info.getDistance());
            mapInfoItemThreeText.setText(info.getDistance());
        } else {// 距离
            infoMainText.setText(info.getDistance());
            mapInfoMainText.setText(info.getDistance());
            infoItemThreeText.setText(info.getCalories());
            mapInfoItemThreeText.setText(info.getCalories());
        }

    }

    @Override
    public void showCountdown(int countdown) {
        updateGpsLevel(countdown);
    }

    @Override
    public void onRunFinish() {
        Toast.makeText(this, getText(R.string.tips_report_create_failed), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRunStop() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivb_voice_set) {
            startActivity(new Intent(this, SportsVoiceSettingActivity.class));
        } else if (id == R.id.ivb_switch_main) {
            switchToMainView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag, "onDestroy");
    }

}
