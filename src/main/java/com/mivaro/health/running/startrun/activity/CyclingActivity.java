/*
 * Drives the live cycling screen on top of PersonalSportingActivity. Unless the base flagged an
 * abnormal exit, onCreate sets the status bar, relabels the shared widgets for cycling and starts
 * the workout through a RunningPresenter. User toggles and the ready and pause callbacks go to
 * that presenter. Formatted updates fill the speed slot on both the main panel and the map panel.
 * When the presenter reports a finished workout through showMessage, its text becomes the record
 * UUID and the screen hands over to CyclingReportActivity.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.running.R;
import com.mivaro.health.running.sportsreport.CyclingReportActivity;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.RunningPresenter;
import com.mivaro.health.running.startrun.mvp.view.TrackView;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

public class CyclingActivity extends PersonalSportingActivity implements TrackView {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class set exitUnnormal, setup stops here, so neither the relabelling nor
        // the service start below runs for that launch.
        if (exitUnnormal) {
            return;
        }
        StatusBarUtil.setImmersiveStatusBar(this, false);
        hideTip();
        dismissLastSportsDialog();

    }

    /**
     * Builds the presenter from the application context and sportsParams and also keeps it in
     * sportingPresenter. That field is read by dismissLastSportsDialog and by the ready and pause
     * handlers, so it must be assigned before any of them runs.
     */
    @Override
    public BaseRunPresenter createPresenter() {
        sportingPresenter = new RunningPresenter(getApplicationContext(), sportsParams, this);
        return sportingPresenter;
    }

    /**
     * After the base reset, relabels both title bars and item one of the main and map panels for
     * cycling. Item one shows real-time speed with a 0.00 placeholder until the first
     * showFormattedInfo arrives.
     */
    @Override
    public void hideTip() {
        super.hideTip();

        titleText.setText(getText(R.string.in_cycling));
        mapTitleText.setText(getText(R.string.in_cycling));

        infoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_main_ride_speed);
        infoItemOneText.setText("0.00");
        infoItemOneTitle.setText(getText(R.string.sporting_title_real_speed));

        mapInfoItemOneIcon.setBackgroundResource(R.drawable.icon_sporting_map_ride_speed);
        mapInfoItemOneText.setText("0.00");
        mapInfoItemOneTitle.setText(getText(R.string.sporting_title_real_speed));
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
        // Both tests read continueLayout's visibility, so the toggle acts only when it disagrees
        // with the layout. Checked while the layout is hidden calls onSportingReady, and unchecked
        // while it is shown calls onSportingPaused. The other two combinations do nothing.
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

        // The map checkbox and the control view are switched first, and only then is the presenter
        // told to resume.
        mapStateCheckBox.setChecked(true);
        sportControlView.showContinueState();

        sportingPresenter.resumeRunning();

    }

    @Override
    public void onSportingPaused() {
        super.onSportingPaused();

        // Mirrors onSportingReady: the checkbox is cleared and the control view shows its pause
        // state, then the presenter pauses.
        mapStateCheckBox.setChecked(false);
        sportControlView.showPauseState();

        sportingPresenter.pauseRunning();

    }


    @Override
    public void onLocationResult(boolean isSuccess, int msg, String message) {
        super.onLocationResult(isSuccess, msg, message);
        // On success, msg picks the main title: 1 is distance, 2 is time and 3 is calories, and
        // any other code keeps the current title. A failure always falls back to the distance
        // title.
        if (isSuccess) {
            if (msg == 1) {
                infoMainTitleText.setText(getText(R.string.cycling_title_main_total_distance));
            } else if (msg == 2) {
                infoMainTitleText.setText(getText(R.string.cycling_title_main_total_time));
            } else if (msg == 3) {
                infoMainTitleText.setText(getText(R.string.cycling_title_main_total_calorie));
            }
        } else {
            infoMainTitleText.setText(getText(R.string.cycling_title_main_total_distance));
        }
    }

    @Override
    public void showFormattedInfo(SportingFormattedInfo sportingInfo) {
        // The base fills the shared fields first, and only item one is then overwritten with
        // real-time speed on both panels. sportingInfo must not be null.
        super.showFormattedInfo(sportingInfo);

        infoItemOneText.setText(sportingInfo.getRealTimeSpeed());
        mapInfoItemOneText.setText(sportingInfo.getRealTimeSpeed());

    }

    @Override
    public void showMessage(String message) {


        // message is taken as the UUID of the finished record and mFrom is set to 0. The whole
        // sportsParams travels under the sports_params key, so the report screen has to read that
        // key. finish() removes this screen, so going back from the report does not return here.
        Intent report = new Intent(this, CyclingReportActivity.class);
        sportsParams.setUUID(message);
        sportsParams.setmFrom(0);
        report.putExtra("sports_params", sportsParams);
        startActivity(report);
        finish();

    }


}
