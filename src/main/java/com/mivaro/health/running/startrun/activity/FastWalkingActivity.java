/*
 * Runs the live fast-walking screen on top of PersonalSportingActivity, using a WalkingPresenter.
 * Unless the base flagged an abnormal exit, creation relabels the shared views for walking and
 * starts the services. Check-box toggles and the ready and pause callbacks keep the map checkbox,
 * the control view and the presenter in step. Updates put average pace into item one on both
 * panels. A finished workout's UUID arrives through showMessage and opens SportsReportActivity.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.running.R;
import com.mivaro.health.running.sportsreport.SportsReportActivity;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.WalkingPresenter;
import com.mivaro.health.running.startrun.mvp.view.TrackView;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

public class FastWalkingActivity extends PersonalSportingActivity implements TrackView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An abnormal exit recorded by the base class skips every step below, including the
        // presenter calls.
        if (exitUnnormal) {
            return;
        }
        StatusBarUtil.setImmersiveStatusBar(this, false);
        hideTip();
        dismissLastSportsDialog();

    }

    /**
     * The returned presenter is also stored in sportingPresenter. dismissLastSportsDialog,
     * onSportingReady and onSportingPaused all call through that field, so it must be set before
     * them.
     */
    @Override
    public BaseRunPresenter createPresenter() {
        sportingPresenter = new WalkingPresenter(getApplicationContext(), sportsParams, this);
        return sportingPresenter;
    }

    /**
     * Relabels the titles and item one for fast walking on both the main and map panels. Item one
     * shows average pace, whose placeholder is 0'0" in minutes and seconds form.
     */
    @Override
    public void hideTip() {
        super.hideTip();

        titleText.setText(getText(R.string.in_fast_walking));
        mapTitleText.setText(getText(R.string.in_fast_walking));

        infoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_main_average_pace);
        infoItemOneText.setText("0'0\"");
        infoItemOneTitle.setText(getText(R.string.sporting_title_average_pace));

        mapInfoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_map_average_pace);
        mapInfoItemOneText.setText("0'0\"");
        mapInfoItemOneTitle.setText(getText(R.string.sporting_title_average_pace));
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
        // Acts only when the toggle and continueLayout disagree: checked with the layout hidden
        // leads to ready, and unchecked with it shown leads to paused. Any other pairing is
        // ignored.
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

        // The map checkbox and control view are updated first, and only then does the presenter
        // resume.
        mapStateCheckBox.setChecked(true);
        sportControlView.showContinueState();

        sportingPresenter.resumeRunning();

    }

    @Override
    public void onSportingPaused() {
        super.onSportingPaused();

        // Reverses onSportingReady: the checkbox is cleared, the control view shows pause, and the
        // presenter pauses.
        mapStateCheckBox.setChecked(false);
        sportControlView.showPauseState();

        sportingPresenter.pauseRunning();

    }

    @Override
    public void onLocationResult(boolean isSuccess, int msg, String message) {
        super.onLocationResult(isSuccess, msg, message);
        // A successful result with msg 1, 2 or 3 picks the distance, time or calorie title. Other
        // codes leave the title as it is, and a failure resets it to distance.
        if (isSuccess) {
            if (msg == 1) {
                infoMainTitleText.setText(getText(R.string.fast_walking_title_main_total_distance));
            } else if (msg == 2) {
                infoMainTitleText.setText(getText(R.string.fast_walking_title_main_total_time));
            } else if (msg == 3) {
                infoMainTitleText.setText(getText(R.string.fast_walking_title_main_total_calorie));
            }
        } else {
            infoMainTitleText.setText(getText(R.string.fast_walking_title_main_total_distance));
        }
    }

    @Override
    public void showFormattedInfo(SportingFormattedInfo sportingInfo) {
        // After the base update, item one on both panels is replaced with average pace;
        // sportingInfo must be non-null.
        super.showFormattedInfo(sportingInfo);

        infoItemOneText.setText(sportingInfo.getAveragePace());
        mapInfoItemOneText.setText(sportingInfo.getAveragePace());

    }

    @Override
    public void showMessage(String message) {
        // The report reads sportsParams from the sports_params extra, with the UUID taken from
        // message and mFrom set to 0. finish() closes this screen once the report starts.
        Intent report = new Intent(this, SportsReportActivity.class);
        sportsParams.setUUID(message);
        sportsParams.setmFrom(0);
        report.putExtra("sports_params", sportsParams);
        startActivity(report);
        finish();
    }
}
