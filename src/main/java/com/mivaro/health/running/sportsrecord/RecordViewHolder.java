/*
 * Holds the views of one sports-record row so the adapter can fill them without repeated lookups.
 * The constructor looks each view up once by id in the inflated item layout. The adapter then
 * writes text, the thumbnail image and the divider's visibility into these public fields.
 */
package com.mivaro.health.running.sportsrecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.running.R;
import com.mivaro.mobile.commonview.shape.RoundImageView;

/**
 * 运动记录列表 item viewholder
 */

public class RecordViewHolder extends RecyclerView.ViewHolder {
    /**
     * Row root; the adapter stores the row position in its tag and makes itself the click listener
     * here.
     */
    public View rootView;
    public TextView dateText;
    public TextView timeText;
    public TextView distanceText;
    public TextView totalTimeText;
    public TextView typeText;
    public View dividerView;
    public RoundImageView thumbnail;

    public RecordViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.rl_sports_root);
        dateText = itemView.findViewById(R.id.tv_sports_date);
        timeText = itemView.findViewById(R.id.tv_sports_time);
        typeText = itemView.findViewById(R.id.tv_sports_type);
        totalTimeText = itemView.findViewById(R.id.tv_sports_total_time);
        distanceText = itemView.findViewById(R.id.tv_sports_distance);
        dividerView = itemView.findViewById(R.id.iv_sports_divider);
        thumbnail = itemView.findViewById(R.id.riv_sports_record_thumbnail);
    }
}
