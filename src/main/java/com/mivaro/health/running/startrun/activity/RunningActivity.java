/*
 * Specialises the sporting screen for running. It creates a RunningSportsPresenter, adds average
 * pace as item one on both panels, and titles the main value by target type. onCreate calls
 * hideTip before dismissLastSportsDialog, so the views exist before services start and the
 * countdown runs. onSportingReady, onSportingPaused and onCheckedChanged keep the map checkbox,
 * the control animation and the presenter state in step. showMessage opens the report screen and
 * closes this one.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;
import com.mivaro.health.running.sportsreport.SportsReportActivity;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.RunningSportsPresenter;
import com.mivaro.health.running.startrun.mvp.view.TrackView;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

public class RunningActivity extends PersonalSportingActivity implements TrackView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (exitUnnormal) {
            return;
        }
        StatusBarUtil.setImmersiveStatusBar(this, false);
        DebugLogger.logDebug(logTag, "Running On Create");
        hideTip();
        dismissLastSportsDialog();
    }

    @Override
    public BaseRunPresenter createPresenter() {
        // Stored in the shared field as well as returned, because the parent's callbacks read
        // sportingPresenter directly.
        sportingPresenter = new RunningSportsPresenter(this.getApplicationContext(), sportsParams, this);
        return sportingPresenter;
    }

    @Override
    public void hideTip() {
        super.hideTip();
        titleText.setText(getText(R.string.in_running));
        mapTitleText.setText(getText(R.string.in_running));
        // 设置item1显示平均配速
        infoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_main_average_pace);
        // Pace placeholder until showFormattedInfo supplies getAveragePace.
        infoItemOneText.setText("0'0\"");
        infoItemOneTitle.setText(getText(R.string.sporting_title_average_pace));

        mapInfoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_map_average_pace);
        mapInfoItemOneText.setText("0'0\"");
        mapInfoItemOneTitle.setText(getText(R.string.sporting_title_average_pace));
    }

    @Override
    public void dismissLastSportsDialog() {
        // super starts the countdown animation. Services, target settings and records are then
        // requested while it plays.
        super.dismissLastSportsDialog();
        sportingPresenter.startServices();
        sportingPresenter.loadTargetSetting(this);
        sportingPresenter.loadMaxRecords(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSportingReady() {
        super.onSportingReady();
        // setChecked fires onCheckedChanged only when the state actually changes, so a nested
        // onSportingReady from the listener stops at its own setChecked.
        mapStateCheckBox.setChecked(true);
        sportControlView.startExpandAnimation();
        sportingPresenter.resumeRunning();
    }

    @Override
    public void onSportingPaused() {
        super.onSportingPaused();
        mapStateCheckBox.setChecked(false);
        sportControlView.startCollapseAnimation();
        sportingPresenter.pauseRunning();
    }

    @Override//设置主界面  文字提示： 提示【总距离】/【总时间】/【总卡路里】
    public void onLocationResult(boolean available, int type, String message) {
        // The parent sets values, icons and sizes; only the main title text differs for running,
        // and it defaults to total distance when no target is available.
        super.onLocationResult(available, type, message);

        if (available) {
            if (type == 1) { //距离
                infoMainTitleText.setText(getText(R.string.running_title_main_total_distance));
            } else if (type == 2) {//时间
                infoMainTitleText.setText(getText(R.string.running_title_main_total_time));
            } else if (type == 3) {//卡路里
                infoMainTitleText.setText(getText(R.string.running_title_main_total_calorie));
            }
        } else {
            infoMainTitleText.setText(getText(R.string.running_title_main_total_distance));
        }
    }

    @Override// 更新 两个界面的条目信息
    public void showFormattedInfo(SportingFormattedInfo sportingFormattedInfo) {
        // The parent fills distance, calories and target progress; only the pace in item one is
        // added here.
        super.showFormattedInfo(sportingFormattedInfo);
        infoItemOneText.setText(sportingFormattedInfo.getAveragePace());
        mapInfoItemOneText.setText(sportingFormattedInfo.getAveragePace());
    }

    @Override
    public void showMessage(String uuid) {    // 跳转到运动报告界面 （传参）
        Intent intent = new Intent(this, SportsReportActivity.class);
        sportsParams.setUUID(uuid);
        sportsParams.setmFrom(0);
        intent.putExtra("sports_params", sportsParams);
        this.startActivity(intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 地图状态点击事件
        if (isChecked && continueLayout.getVisibility() != View.VISIBLE) {
            onSportingReady();
        }
        if (!isChecked && continueLayout.getVisibility() == View.VISIBLE) {
            onSportingPaused();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
