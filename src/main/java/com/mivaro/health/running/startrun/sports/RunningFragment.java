/*
 * Configures the running variant of the shared sport screen, with type 1, subtype 10001, running
 * titles and images, and a visible outdoor/indoor tab container. Picking the indoor tab (mode 1)
 * reads the hide flag from the "sports_running" preferences. It then either shows the indoor
 * warning with its close view or hides the warning. onDestroy writes the flag back once it has
 * been set.
 */
package com.mivaro.health.running.startrun.sports;

import android.content.Context;
import android.view.View;

import com.mivaro.health.running.R;

public class RunningFragment extends SportBaseFragment {

    public static SportBaseFragment newInstance() {
        return new RunningFragment();
    }

    public RunningFragment() {
        this.sportSubType = 10001;
        this.sportsType = 1;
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
        sportTimesTitleTv.setText(R.string.sports_running_counts);
        sportTimeTitleTv.setText(R.string.sports_running_time);
        sportTotalDataTitleTv.setText(R.string.sports_consume_calories);
        totalDaysTv.setText(getString(R.string.sports_lasted_count_days_title,
                getString(R.string.sport_number_7)));

        outerInnerContainer.setVisibility(View.VISIBLE);
        goSettingsBt.setTextColor(getResources().getColor(R.color.color_6293FF));
        upBgIv.setImageResource(R.drawable.bg_sports_running_head);
        blowBgIv.setImageResource(R.drawable.bg_sports_running_outdoor);
        beginButton.setBackgroundResource(R.drawable.icon_sport_running_go);
    }

    @Override
    public void onTabSelect(int inOutMode) {
        super.onTabSelect(inOutMode);
        // Outdoor only swaps the background image; the warning is left as the base onTabSelect set
        // it.
        if (inOutMode == 0) {
            blowBgIv.setImageResource(R.drawable.bg_sports_running_outdoor);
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

            blowBgIv.setImageResource(R.drawable.bg_sports_running_indoor);
        }
    }
}
