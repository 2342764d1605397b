/*
 * Shows distance, average pace and calories in the three value slots of
 * SportingLockScreenBaseActivity. initCustomViews writes zeroed placeholders and unit labels, and
 * showSportingInfo later overwrites only the values.
 */
package com.mivaro.health.running.startrun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

public class RunningLockScreenActivity extends SportingLockScreenBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCustomViews() {
        itemOneValue.setText("0.00");
        itemOneUnit.setText(getText(R.string.sports_share_distance_unit));
        itemTwoValue.setText("0'0\"");
        itemTwoUnit.setText(getText(R.string.average_pace));
        itemThreeValue.setText("0.0");
        itemThreeUnit.setText(getText(R.string.sports_report_kcal));
    }

    @Override
    public void showSportingInfo(SportingFormattedInfo sportingFormattedInfo) {
        DebugLogger.logDebug(logTag, "updateView sportingFormattedInfo: " + sportingFormattedInfo);
        // A null snapshot is logged and then skipped, so the previous values stay on screen.
        if (sportingFormattedInfo == null) {
            return;
        }
        itemOneValue.setText(sportingFormattedInfo.getDistance());
        itemTwoValue.setText(sportingFormattedInfo.getAveragePace());
        itemThreeValue.setText(sportingFormattedInfo.getCalories());
    }


    @Override
    public void onBackPressed() {
        DebugLogger.logDebug(logTag, "onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
