/*
 * Configures the hiking variant of the shared sport screen. The constructor gives the base class
 * type 5, subtype 10001 and a 30-day window. adjustContentLayout swaps titles, images and colours,
 * uses metres as the unit and hides the target area. Both stats callbacks then replace the total
 * figure with the climbed height.
 */
package com.mivaro.health.running.startrun.sports;

import android.view.View;

import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.running.R;

import java.text.DecimalFormat;

public class HikingFragment extends SportBaseFragment {

    public static SportBaseFragment newInstance() {
        return new HikingFragment();
    }

    public HikingFragment() {
        // Thirty days here pairs with the sport_number_30 argument in the days title below; the
        // other sport fragments in this package do not set statisticDays.
        statisticDays = 30;
        sportsType = 5;
        sportSubType = 10001;
    }

    @Override
    protected void adjustContentLayout() {
        super.adjustContentLayout();
        sportTimesTitleTv.setText(R.string.sports_hiking_counts);
        sportTimeTitleTv.setText(R.string.sports_hiking_time);
        sportTotalDataTitleTv.setText(R.string.sports_hiking_total_elevation);
        totalDaysTv.setText(getString(R.string.sports_lasted_count_days_title,
                getString(R.string.sport_number_30)));
        dataUnitTv.setText(getString(R.string.unit_m_eng));
        // 登山目前没目标
        sportTargetLayout.setVisibility(View.INVISIBLE);
        upBgIv.setImageResource(R.drawable.bg_sports_hiking_head);
        blowBgIv.setImageResource(R.drawable.bg_sports_hiking);
        goSettingsBt.setTextColor(getResources().getColor(R.color.color_FF6681));
        beginButton.setBackgroundResource(R.drawable.bg_sports_hiking_go);
    }

    @Override
    public void showNearbyStats(NearbySportsStatisticsUIDataBean data) {
        // The base fills the other fields first, and this overwrites only the total with the
        // climbed height. Zero or negative heights show "0", and null data leaves just what the
        // base wrote.
        super.showNearbyStats(data);

        // 累计爬升高度
        if (data != null) {
            double totalHiking = data.getTotalHikingHeight();
            if (totalHiking > 0) {
                sportTotalDataTv.setText(NumberFormatUtil.formatWithPattern("#", totalHiking));
            } else {
                sportTotalDataTv.setText("0");
            }
        }
    }

    @Override
    public void showTotalStats(SportsTotalData totalData) {
        // Replaces the base handling outright, because super is never called. It puts the total
        // climbed height, not a distance, into totalDistanceTv, and null data and a zero height
        // both show "0.00".
        refreshLayout.l();

        if (totalData == null) {
            totalDistanceTv.setText("0.00");
        } else {
            double totalHiking = Double.valueOf(totalData.getTotalHikingHeight());
            if (totalHiking == 0) {
                totalDistanceTv.setText("0.00");
            } else {
                // Two fixed decimals; for example, 1234.567 is shown as "1234.57".
                DecimalFormat df = new DecimalFormat("0.00");
                String result = df.format(totalHiking);
                totalDistanceTv.setText(result);
            }
        }
    }
}
