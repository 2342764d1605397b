/*
 * Runs the live hiking screen on top of PersonalSportingActivity with a HikingPresenter. Unlike
 * the other sports, the main figure becomes total climb and the target progress views are hidden.
 * Item two takes its text from showTip, and item three shows altitude. Formatted updates skip the
 * base handler, so only the fields written here change. A finished workout's UUID arrives through
 * showMessage and opens HikingReportActivity.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.running.R;
import com.mivaro.health.running.sportsreport.HikingReportActivity;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.HikingPresenter;
import com.mivaro.health.running.startrun.mvp.view.TrackView;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

public class HikingActivity extends PersonalSportingActivity implements TrackView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flagged an abnormal exit, setup and the service start below are
        // skipped.
        if (exitUnnormal) {
            return;
        }
        StatusBarUtil.setImmersiveStatusBar(this, false);
        hideTip();
        dismissLastSportsDialog();
    }

    /**
     * The presenter is also kept in sportingPresenter, which the lifecycle and pause or resume
     * calls below use. It must be assigned before they run.
     */
    @Override
    public BaseRunPresenter createPresenter() {
        sportingPresenter = new HikingPresenter(getApplicationContext(), sportsParams, this);
        return sportingPresenter;
    }

    @Override
    public void hideTip() {
        super.hideTip();
        titleText.setText(getText(R.string.in_hiking));
        mapTitleText.setText(getText(R.string.in_hiking));

        // INVISIBLE hides both target views but keeps their space in the layout. It also makes the
        // progress branch in showFormattedInfo skip unless something shows the view again.
        targetProgressView.setVisibility(View.INVISIBLE);
        mapTargetLayout.setVisibility(View.INVISIBLE);

        // The main figure is shown at 66sp on the main panel only; the map copy keeps its size.
        infoMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66.0F);
        infoMainText.setText("0");
        infoMainTitleText.setText(getText(R.string.hiking_title_total_hiking_up));
        infoMainUnitText.setText(getText(R.string.sporting_unit_total_hiking_up));

        mapInfoMainText.setText("0");
        mapInfoMainTitleText.setText(getText(R.string.sporting_movement_hiking_up));


        infoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_main_average_pace);
        infoItemOneText.setText("0'0\"");
        infoItemOneTitle.setText(getText(R.string.sporting_title_average_pace));

        mapInfoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_map_average_pace);
        mapInfoItemOneText.setText("0'0\"");
        mapInfoItemOneTitle.setText(getText(R.string.sporting_title_average_pace));

        // Item two on both panels starts at 00:00 as total time, and showTip later overwrites this
        // text.
        infoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_main_total_time);
        infoItemTwoText.setText("00:00");
        infoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));

        mapInfoItemTwoIcon.setBackgroundResource(R.drawable.icon_sporting_map_total_time);
        mapInfoItemTwoText.setText("00:00");
        mapInfoItemTwoTitle.setText(getText(R.string.sporting_title_total_time));

        // Item three is altitude here, starting at 0 on both panels.
        infoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_main_altitude);
        infoItemThreeText.setText("0");
        infoItemThreeTitle.setText(getText(R.string.sporting_title_altitude));

        mapInfoItemThreeIcon.setBackgroundResource(R.drawable.icon_sporting_map_altitude);
        mapInfoItemThreeText.setText("0");
        mapInfoItemThreeTitle.setText(getText(R.string.sporting_title_altitude));
    }

    @Override
    public void dismissLastSportsDialog() {
        super.dismissLastSportsDialog();
        // Services start before the target setting is loaded, and max records load last.
        sportingPresenter.startServices();
        sportingPresenter.loadTargetSetting(this);
        sportingPresenter.loadMaxRecords(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle triggers ready only when checked with continueLayout hidden, and pause only
        // when unchecked with it shown. Other combinations do nothing.
        if (isChecked && continueLayout.getVisibility() != View.VISIBLE) {
            onSportingReady();
        }
        if (!isChecked && continueLayout.getVisibility() == View.VISIBLE) {
            onSportingPaused();
        }
    }

    @Override
    public void onSportingReady() {
        super.onSportingReady();

        // The map checkbox and the control view change before the presenter resumes.
        mapStateCheckBox.setChecked(true);
        sportControlView.showContinueState();

        sportingPresenter.resumeRunning();

    }

    @Override
    public void onSportingPaused() {
        super.onSportingPaused();

        // The checkbox is cleared and the control view shows pause before the presenter pauses.
        mapStateCheckBox.setChecked(false);
        sportControlView.showPauseState();

        sportingPresenter.pauseRunning();

    }

    /**
     * super is not called either, so the main title set in hideTip is never replaced by a location
     * result.
     */
    @Override
    public void onLocationResult(boolean isSuccess, int msg, String message) {
        // Location results are ignored while hiking.
    }

    /**
     * Tip text is written into item two, the total-time slot, on both panels, replacing the 00:00
     * placeholder from hideTip.
     */
    @Override
    public void showTip(String tipStr) {
        infoItemTwoText.setText(tipStr);

        mapInfoItemTwoText.setText(tipStr);
    }

    /**
     * No super call, so only the climb, target progress, average pace and altitude change here;
     * item two is left to showTip. sportingInfo must be non-null.
     */
    @Override
    public void showFormattedInfo(SportingFormattedInfo sportingInfo) {


        infoMainText.setText(sportingInfo.getHikingUp());
        mapInfoMainText.setText(sportingInfo.getHikingUp());

        // This block runs only while targetProgressView is visible. mapTargetText then gets the
        // same progress as plain text, so a progress of 45 shows as "45".
        if (targetProgressView.getVisibility() == View.VISIBLE) {
            targetProgressView.setProgress(sportingInfo.getTargetProgress());
            mapTargetText.setText(String.valueOf(sportingInfo.getTargetProgress()));
        }

        infoItemOneText.setText(sportingInfo.getAveragePace());
        mapInfoItemOneText.setText(sportingInfo.getAveragePace());

        infoItemThreeText.setText(sportingInfo.getRealTimeAltitude());
        mapInfoItemThreeText.setText(sportingInfo.getRealTimeAltitude());

    }

    @Override
    public void showMessage(String message) {
        // The UUID comes from message, mFrom is set to 0, and the params travel under
        // sports_params. finish() closes this screen after the report starts.
        Intent report = new Intent(this, HikingReportActivity.class);
        sportsParams.setUUID(message);
        sportsParams.setmFrom(0);
        report.putExtra("sports_params", sportsParams);
        startActivity(report);
        finish();
    }
}
