/*
 * Configures the walking variant of the shared sport screen, with type 2, subtype 10001, walking
 * titles and images, and a visible outdoor/indoor tab container. The tab indicator and settings
 * text share one walking colour. Picking the indoor tab (mode 1) reads the hide flag from the
 * "sports_running" preferences. It then either shows the indoor warning with its close view or
 * hides the warning, and onDestroy writes the flag back once it has been set.
 */
package com.mivaro.health.running.startrun.sports;

import android.content.Context;
import android.view.View;

import com.mivaro.health.running.R;

public class WalkingFragment extends SportBaseFragment {

    public static SportBaseFragment newInstance() {
        return new WalkingFragment();
    }

    public WalkingFragment() {
        this.sportSubType = 10001;
        this.sportsType = 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes the hide-tip state on destroy once the tip is dismissed, after super.onDestroy().
        if (hideIndoorTip) {
            saveHideTipState(true);
        }
    }

    @Override
    protected void adjustContentLayout() {
        super.adjustContentLayout();
        sportTimesTitleTv.setText(R.string.sports_walking_counts);
        sportTimeTitleTv.setText(R.string.sports_walking_time);
        sportTotalDataTitleTv.setText(R.string.sports_consume_calories);
        totalDaysTv.setText(getString(R.string.sports_lasted_count_days_title,
                getString(R.string.sport_number_7)));

        outerInnerContainer.setVisibility(View.VISIBLE);
        upBgIv.setImageResource(R.drawable.bg_sport_walking_head);
        blowBgIv.setImageResource(R.drawable.bg_sports_walking_outdoor);
        // The tab indicator and the settings text use the same colour.
        outerInnerTabLayout.setIndicatorColor(getResources().getColor(R.color.color_7277FF));
        goSettingsBt.setTextColor(getResources().getColor(R.color.color_7277FF));
        beginButton.setBackgroundResource(R.drawable.bg_sport_walking_go);
    }

    @Override
    public void onTabSelect(int inOutMode) {
        super.onTabSelect(inOutMode);

        if (inOutMode == 0) {
            // Outdoor only sets the outdoor tip text and does not call showWarningTip; whether the
            // warning is visible is left to the base onTabSelect.
            warningTipTv.setText(R.string.sports_outdoor_tip);
            blowBgIv.setImageResource(R.drawable.bg_sports_walking_outdoor);
        } else if (inOutMode == 1) {
            tipPreferences = getActivity().getSharedPreferences("sports_running", Context.MODE_PRIVATE);
            // A missing key leaves hideIndoorTip at its current value.
            if (tipPreferences.contains(hideTipKey)) {
                hideIndoorTip = tipPreferences.getBoolean(hideTipKey, false);
            }
            if (!hideIndoorTip) {
                closeTipView.setVisibility(View.VISIBLE);
                // The settings button is hidden, so only the close view accompanies the indoor
                // tip.
                goSettingsBt.setVisibility(View.GONE);
                warningTipTv.setText(R.string.sports_indoor_tip);
                showWarningTip();
            } else {
                warningTipView.setVisibility(View.INVISIBLE);
            }
            blowBgIv.setImageResource(R.drawable.bg_sports_walking_indoor);
        }
    }
}
