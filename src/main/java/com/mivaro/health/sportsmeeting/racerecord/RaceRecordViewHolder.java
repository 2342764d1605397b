/*
 * Looks up and keeps the four views of one race record row, so the adapter can fill them without
 * searching the layout again.
 */
package com.mivaro.health.sportsmeeting.racerecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.sportsmeeting.R;

/**
 * 赛事记录
 *
 */
public class RaceRecordViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvRaceName;
    public final TextView tvPeopleCount;
    public final TextView tvStartTime;
    public final ImageView ivCover;

    /**
     * The lookups run once per inflated row; the final fields are reused each time the row is
     * recycled.
     */
    public RaceRecordViewHolder(View itemView) {
        super(itemView);
        tvRaceName = (TextView) itemView.findViewById(R.id.race_name_tv);
        tvPeopleCount = (TextView) itemView.findViewById(R.id.race_peple_count_tv);
        tvStartTime = (TextView) itemView.findViewById(R.id.race_time_tv);
        ivCover = (ImageView) itemView.findViewById(R.id.race_record_iv);
    }
}
