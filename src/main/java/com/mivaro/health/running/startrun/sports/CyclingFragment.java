/*
 * Configures the cycling variant of the shared sport screen. The constructor gives the base class
 * type 4 and subtype 10001. adjustContentLayout runs the base version first, then swaps in the
 * cycling titles, background images, settings-text colour and start-button image.
 */
package com.mivaro.health.running.startrun.sports;

import com.mivaro.health.running.R;

public class CyclingFragment extends SportBaseFragment {

    public static SportBaseFragment newInstance() {
        return new CyclingFragment();
    }

    public CyclingFragment() {
        this.sportsType = 4;
        this.sportSubType = 10001;
    }

    @Override
    protected void adjustContentLayout() {
        super.adjustContentLayout();
        sportTimesTitleTv.setText(R.string.sports_cycling_counts);
        sportTimeTitleTv.setText(R.string.sports_cycling_time);
        sportTotalDataTitleTv.setText(R.string.sports_consume_calories);
        // The seven-day label is passed as a format argument into the days title rather than
        // written into the string itself.
        totalDaysTv.setText(getString(R.string.sports_lasted_count_days_title,
                getString(R.string.sport_number_7)));

        upBgIv.setImageResource(R.drawable.bg_sports_cycling_head);
        blowBgIv.setImageResource(R.drawable.bg_sports_cycling);
        goSettingsBt.setTextColor(getResources().getColor(R.color.color_FF7777));
        beginButton.setBackgroundResource(R.drawable.bg_sports_cycling_go);
    }
}
