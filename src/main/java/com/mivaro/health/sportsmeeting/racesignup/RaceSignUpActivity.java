/*
 * Collects a name and work number for the race passed in the intent, submits them through the
 * presenter, and on success opens the race-running screen. onCreate inflates the layout, binds the
 * views and click listeners, then reads the race and builds the presenter. A submit click runs the
 * network check, then presenter validation, then signUp, and only then shows the loading dialog.
 * The presenter answers through onSignUpSuccess or showErrorMessage, and both hide that dialog.
 * Both the back icon and the system back key open the meeting list and close this screen.
 */
package com.mivaro.health.sportsmeeting.racesignup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.health.sportsmeeting.meetinglist.SNSportsMeetingListActivity;
import com.mivaro.health.sportsmeeting.racerunning.RaceRunningActivity;

import java.util.ArrayList;
import java.util.List;

public class RaceSignUpActivity extends BaseActivity implements View.OnClickListener, RaceSignUpContract.SignUpView {

    private ImageView backButton;
    private EditText nameEdit;
    private EditText workNoEdit;
    private Button submitButton;

    private RaceSignUpContract.SignUpPresenter presenter;
    /**
     * Race read from the intent extra "extra_race_info". It stays null if the intent or the extra
     * is absent.
     */
    private RaceInfoWithStateBean raceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_sign_up);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) this.findViewById(R.id.iv_race_sign_up_back);
        nameEdit = (EditText) this.findViewById(R.id.et_race_sign_up_name);
        workNoEdit = (EditText) this.findViewById(R.id.et_race_sign_up_work_number);
        submitButton = (Button) this.findViewById(R.id.btn_race_sign_up_submit);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Reads the race from the intent and creates the presenter. It must run before any click can
     * reach onClick.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            raceInfo = intent.getParcelableExtra("extra_race_info");
        }
        presenter = new SignUpPresenterImpl(this);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        // The presenter is the only releasable. Releasing it sets its view to null, so server
        // replies that arrive afterwards never reach this activity.
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.iv_race_sign_up_back == id) {
            backToMeetingList();
        } else if (R.id.btn_race_sign_up_submit == id) {
            String name = nameEdit.getText().toString();
            String workNo = workNoEdit.getText().toString();
            // Each check must pass before the next one runs. A failed network check or failed
            // validation ends the submit with no request sent.
            if (checkNetworkConnected(true)) {
                if (presenter.validateInput(name, workNo)) {
                    // With no race from the intent, valid input is not sent and no message is
                    // shown.
                    if (raceInfo != null) {
                        presenter.signUp(name, workNo, raceInfo.getRaceId());
                        showLoadingDialogRes(1);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        backToMeetingList();
    }

    @Override
    public void showErrorRes(int resId) {
        showShortToastRes(resId);
    }

    @Override
    public void onSignUpSuccess() {
        // Closes the loading dialog that onClick opened after calling signUp.
        hideLoading2();
        // The race bean's role is changed before it is forwarded, so the running screen receives
        // the updated bean.
        raceInfo.setRole(1);
        SportsParamBean sportsParams = new SportsParamBean();
        sportsParams.setSportsType(1);
        sportsParams.setSportsSubType(10001);

        Intent intent = new Intent(this, RaceRunningActivity.class);
        // Same extra key this screen reads in initData, so the running screen can read the race
        // the same way.
        intent.putExtra("extra_race_info", raceInfo);
        intent.putExtra("sports_params", sportsParams);
        startActivity(intent);

        // Finishing keeps the sign-up form off the back stack once sign-up has succeeded.
        finish();
    }

    @Override
    public void showErrorMessage(String message) {
        // The failure path also has to close the loading dialog, or it would stay on screen.
        hideLoading2();
        showShortToast(message);
    }

    public void backToMeetingList() {
        startActivity(new Intent(this, SNSportsMeetingListActivity.class));
        finish();
    }
}
