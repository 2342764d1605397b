/*
 * Treadmill session screen that acts as a passive view for SwmRunningPresenterImpl through
 * SwmRunningContract. Taps are forwarded to the presenter. The presenter calls back to fill in
 * metrics, switch between the pause and continue/stop controls, show confirmation dialogs and
 * finish the screen. The presenter is created in onCreate from the launching intent, and it
 * registers its network receiver only between onResume and onPause. Back presses are swallowed, so
 * the screen only closes through finishWithResult. That method returns the device and report ids
 * taken from the latest running info.
 */
package com.mivaro.health.walkingmachine.running;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.bean.SwmRunningInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SwmRunningActivity extends BaseActivity implements View.OnClickListener, SwmRunningContract.SwmRunningView {
    /**
     * Result code sent instead of RESULT_OK when finishWithResult(true) runs; that result also
     * carries the deviceId and reportId extras.
     */
    private static final int RESULTCODE_START_REPORT = 0x00001001;
    private TextView tvDistance;
    private TextView tvSpeed;
    private TextView tvTimeLasting;
    private TextView tvStepCount;
    private TextView tvCalories;
    private Button btnFixedSpeedMode;
    private Button btnAutoSpeedMode;
    private View bgPauseOperator;
    private View bgContinueOperator;
    private View bgOverOperator;
    private Group groupPause;
    private Group groupContinueOver;
    private ImageView ivSetting;

    private ProgressBar progressTarget;
    private TextView tvTargetTitle;
    private View progressLayout;
    private ImageView ivNum;
    /**
     * deviceId and reportId are copied from each non-null SwmRunningInfoBean. They stay null until
     * the first update arrives, so finishing successfully before then returns null extras.
     */
    private String deviceId;
    private String reportId;

    private SwmRunningContract.SwmRunningPresenter presenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_swm_running);
        initViews();
        initData();
    }

    private void initViews() {
        //运动过程中不可退出
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvSpeed = (TextView) findViewById(R.id.tv_speed_value);
        tvTimeLasting = (TextView) findViewById(R.id.tv_time_lasting);
        tvStepCount = (TextView) findViewById(R.id.tv_step_count);
        tvCalories = (TextView) findViewById(R.id.tv_calories);

        btnFixedSpeedMode = (Button) findViewById(R.id.btn_fixedspeed_mode);
        btnAutoSpeedMode = (Button) findViewById(R.id.btn_autospeed_mode);

        //暂停
        bgPauseOperator = findViewById(R.id.bg_sports_operator_pause);
        groupPause = (Group) findViewById(R.id.group_sports_pause);
        //继续/结束
        bgContinueOperator = findViewById(R.id.bg_sports_operator_continue);
        bgOverOperator = findViewById(R.id.bg_sports_operator_over);
        groupContinueOver = (Group) findViewById(R.id.group_sports_continue_over);

        //目标进度布局
        progressTarget = (ProgressBar) findViewById(R.id.pb_target);
        tvTargetTitle = (TextView) findViewById(R.id.tv_target_title);
        progressLayout = findViewById(R.id.group_progress_layout);
        ivNum = (ImageView) findViewById(R.id.iv_num);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);

        btnFixedSpeedMode.setOnClickListener(this);
        btnAutoSpeedMode.setOnClickListener(this);
        bgPauseOperator.setOnClickListener(this);
        bgContinueOperator.setOnClickListener(this);
        bgOverOperator.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        //显示定速模式选中状态,根据实际需求看是否默认选中自动模式
        showFixedSpeedSelected();
    }

    private void initData() {
        setTitle(R.string.wm_title_sports_swm);
        setTitleMenuVisible(false);
        Intent intent = getIntent();
        // initViews has already run, so any view callback that start triggers finds its widgets
        // bound. start receives the launching intent so the presenter can read its extras.
        presenter = new SwmRunningPresenterImpl(this);
        presenter.start(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, this keeps the network receiver active only while
        // the screen is in the foreground. Every resume registers again, so the two calls must
        // stay balanced.
        presenter.registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unregisterNetworkReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy has released the presenter (createReleasables); destroy detaches it from
        // the device buses and the view. After this the presenter is null, so view callbacks must
        // not arrive once the screen is destroyed.
        presenter.destroy();
        presenter = null;
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> list = new ArrayList<>();
        // The presenter is the only releasable. The list holds whatever the presenter field
        // contains at the moment this is called.
        list.add(presenter);
        return list;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the bound fields. Only the six views given this
        // listener reach a branch; any other view is ignored.
        if (v == ivSetting) {
            presenter.openVoiceSettings();
        } else if (v == btnFixedSpeedMode) {
            presenter.showSpeedPicker();
        } else if (v == btnAutoSpeedMode) {
            presenter.setAutoSpeedMode();
        } else if (v == bgPauseOperator) {
            presenter.pauseSports();
        } else if (v == bgContinueOperator) {
            presenter.continueSports();
        } else if (v == bgOverOperator) {
            presenter.handleStopRequest();
        }
    }


    @Override
    public void showSpeed(String speed) {
        DebugLogger.logDebug(this, " selected Speed: " + speed);
        tvSpeed.setText(speed);
    }

    @Override
    public void selectAutoSpeedMode() {
        // performClick goes through onClick, so the presenter's setAutoSpeedMode runs exactly as
        // it would for a user tap.
        btnAutoSpeedMode.performClick();
    }

    @Override
    public void showContinueOverGroup() {
        // The pause group and the continue/stop group are always toggled together, so exactly one
        // of them is visible after either call.
        groupPause.setVisibility(View.GONE);
        groupContinueOver.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPauseGroup() {
        groupPause.setVisibility(View.VISIBLE);
        groupContinueOver.setVisibility(View.GONE);
    }

    @Override
    public void showAutoSpeedSelected() {
        // This method and showFixedSpeedSelected mirror each other. Each styles one button as
        // selected and resets the other, so one mode always looks selected.
        btnAutoSpeedMode.setBackgroundResource(R.drawable.btn_walkingmachine_automatic_selected);
        btnAutoSpeedMode.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        btnFixedSpeedMode.setBackgroundResource(R.drawable.btn_walkingmachine_fixedspeed);
        btnFixedSpeedMode.setTextColor(getResources().getColor(R.color.color_666666));
    }

    @Override
    public void showFixedSpeedSelected() {
        btnFixedSpeedMode.setBackgroundResource(R.drawable.btn_walkingmachine_fixedspeed_selected);
        btnFixedSpeedMode.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        btnAutoSpeedMode.setBackgroundResource(R.drawable.btn_walkingmachine_automatic);
        btnAutoSpeedMode.setTextColor(getResources().getColor(R.color.color_666666));

    }

    @Override
    public void showRunningInfo(SwmRunningInfoBean info) {
        // A null bean is ignored, leaving the previous values and ids on screen. Distance and
        // calories go through the two-decimal formatter, and duration is narrowed to int before
        // time formatting. Speed is printed raw with a suffix, so 3.5f shows as "3.5km/h".
        if (info != null) {
            tvDistance.setText(NumberFormatUtil.formatFixedTwoDecimals(info.getDistance()));
            tvTimeLasting.setText(String.valueOf(DateUtil.formatHourMinuteSecond((int) info.getDuration())));
            tvStepCount.setText(String.valueOf(info.getStepCount()));
            tvCalories.setText(NumberFormatUtil.formatFixedTwoDecimals(info.getCalorie()));
            tvSpeed.setText(String.valueOf(info.getRealTimeSpeed()) + "km/h");
            deviceId = info.getDeviceId();
            reportId = info.getReportId();
        }
    }

    @Override
    public void finishWithResult(boolean isSuccess) {
        // A successful finish returns RESULTCODE_START_REPORT with both ids. Otherwise the result
        // is RESULT_OK with no data. The activity finishes in both cases.
        if (isSuccess) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("reportId", reportId);
            setResult(RESULTCODE_START_REPORT, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        //运动中不可退出
    }

    //--------------显示运动目标布局--------------
    @Override
    public void showProgressLayout() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateTargetProgress(int progress) {
        // The value is passed through unchanged; the bar's own maximum defines the scale.
        progressTarget.setProgress(progress);
    }

    @Override
    public void showTargetTitle(String target) {
        tvTargetTitle.setText(target);
    }

    @Override
    public void showPausedTimeoutDialog() {
        // This dialog has only a confirm button, and confirming goes through the same
        // handleStopRequest as the stop control.
        HintDialog dialog = new HintDialog(this);
        dialog.setMessageRes(R.string.tips_confirm_paused_timeout);
        dialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleStopRequest();
            }
        });
        dialog.show();
    }

    @Override
    public void showTooShortTimeDialog() {
        // OK ends the session with realSportsDone(false). Cancel has an empty handler, so the
        // session simply continues.
        HintDialog dialog = new HintDialog(this);
        dialog.setMessageRes(R.string.tips_confirm_over_time_too_short);
        dialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.realSportsDone(false);
            }
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @Override
    public void showTooShortDistanceDialog() {
        HintDialog dialog = new HintDialog(this);
        dialog.setMessageRes(R.string.tips_confirm_over_distance_too_short);
        dialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.realSportsDone(false);
            }
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @Override
    public void showConfirmOverDialog() {
        // This is the only dialog that ends the session with realSportsDone(true).
        HintDialog dialog = new HintDialog(this);
        dialog.setMessageRes(R.string.tips_confirm_over_this_sport);
        dialog.setPositiveButtonRes(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.realSportsDone(true);
            }
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Only the connection-exception dialog is stored here, so dismissDialog can close it. The
     * HintDialogs are not tracked.
     */
    CommonAlertDialog dialog;

    @Override
    public void showConnectExceptionDialog() {
        // Each call replaces the field. If an earlier instance is still showing, dismissDialog can
        // no longer reach it. Its button ends the session through finishSports.
        dialog = createDialog(0, R.string.wm_connect_exception_and_done_sports,
                false, 3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.finishSports();
                    }
                });
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        // The field is null if no connection-exception dialog was ever shown. The isShowing check
        // turns repeated calls into no-ops.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
