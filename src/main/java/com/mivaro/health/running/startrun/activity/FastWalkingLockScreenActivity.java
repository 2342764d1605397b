/*
 * Shows fast-walking figures on the shared lock-screen layout. Its slots are distance, step count
 * and calories, starting as placeholders and then overwritten by each formatted update.
 */
package com.mivaro.health.running.startrun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

public class FastWalkingLockScreenActivity extends SportingLockScreenBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCustomViews() {
        // Placeholders stand until the first update: distance uses two decimals, steps show a bare
        // 0 and calories one decimal.
        itemOneValue.setText("0.00");
        itemOneUnit.setText(getText(R.string.sports_share_distance_unit));

        itemTwoValue.setText("0");
        itemTwoUnit.setText(getText(R.string.step_count));

        itemThreeValue.setText("0.0");
        itemThreeUnit.setText(getText(R.string.sports_report_kcal));
    }


    @Override
    public void showSportingInfo(SportingFormattedInfo sportingFormattedInfo) {
        DebugLogger.logDebug(logTag, "updateView sportingFormattedInfo: " + sportingFormattedInfo);
        // A null update is logged and then ignored, so the last values stay visible.
        if (sportingFormattedInfo == null) return;

        itemOneValue.setText(sportingFormattedInfo.getDistance());
        itemTwoValue.setText(sportingFormattedInfo.getStepCount());
        itemThreeValue.setText(sportingFormattedInfo.getCalories());
    }

    /**
     * Without a super call, neither the base class nor the default Activity back handling runs, so
     * back is only logged.
     */
    @Override
    public void onBackPressed() {
        DebugLogger.logDebug(logTag, "onBackPressed");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
